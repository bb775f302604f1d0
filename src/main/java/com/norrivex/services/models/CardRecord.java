/*
 * Holds one saved payment card as string fields plus a numeric bank id and an optional installment
 * list, and converts it to and from JSON. The constructor reads each field with org.json opt
 * getters, so missing keys become empty strings or 0 instead of throwing. toJsonObject writes the
 * fields back under the same key names and hands installments to Installment. The static list
 * helpers apply these per-record conversions to a JSON array string, skip null or non-object
 * entries, and swallow JSONException, so callers get partial output or null rather than an
 * exception.
 */
package com.norrivex.services.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrivex.model.Installment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardRecord {

    private String id;
    private String cardNo;
    private String expirationDate;
    private String holderName;
    private String type;
    private String bank;
    private long bankId;
    private String program;
    private String internalBankName;
    private String tokenExpirationDate;
    /**
     * Nullable because it is filled from Installment.fromJsonToInstallmentList, which is handed
     * null when the JSON has no installments array, and because setInstallments accepts null.
     */
    @Nullable
    private List<Installment> installments;
    private String paymentMethod;


    public CardRecord(@NonNull JSONObject cardRecordJSON) {
        id = cardRecordJSON.optString("id");
        cardNo = cardRecordJSON.optString("cardNo");
        expirationDate = cardRecordJSON.optString("expirationDate");
        holderName = cardRecordJSON.optString("holderName");
        type = cardRecordJSON.optString("type");
        bank = cardRecordJSON.optString("bank");
        // optLong yields 0 when bankId is missing or not numeric, so a stored 0 cannot be told
        // apart from an absent id.
        bankId = cardRecordJSON.optLong("bankId");
        program = cardRecordJSON.optString("program");
        internalBankName = cardRecordJSON.optString("internalBankName");
        tokenExpirationDate = cardRecordJSON.optString("tokenExpirationDate");
        // optJSONArray gives null for a missing or non-array value, and that null is passed
        // straight to Installment.
        installments = Installment.fromJsonToInstallmentList(cardRecordJSON.optJSONArray("installments"));
        paymentMethod = cardRecordJSON.optString("paymentMethod");
    }

    /**
     * Returns an empty string for a null list but "[]" for an empty list. fromJsonToCardRecordList
     * cannot parse an empty string and turns it into null, so a null list round-trips to null.
     */
    public static String cardRecordListToJson(@Nullable List<CardRecord> cardRecordList) {
        if (cardRecordList == null) {
            return "";
        }

        JSONArray jsonArray = new JSONArray();

        for (CardRecord cardRecord : cardRecordList) {
            // Null elements and records whose toJsonObject throws are dropped silently, so the
            // output array can be shorter than the input list.
            if (cardRecord != null) {
                try {
                    jsonArray.put(cardRecord.toJsonObject());
                } catch (JSONException e) {
                    // do nothing
                }
            }
        }

        return jsonArray.toString();
    }

    /**
     * Returns null for null input, for text that is not a JSON array (an empty string included)
     * and for an empty array. Non-object elements are skipped, so "[1,2]" yields an empty,
     * non-null list.
     */
    @Nullable
    public static List<CardRecord> fromJsonToCardRecordList(@Nullable String cardRecordListJson) {
        List<CardRecord> cardRecordList = null;

        if (cardRecordListJson == null) {
            return null;
        }

        try {
            JSONArray jsonArray = new JSONArray(cardRecordListJson);
            int jsonArrayLength = jsonArray.length();

            if (jsonArrayLength > 0) {
                cardRecordList = new ArrayList<>();

                for (int i = 0; i < jsonArrayLength; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                    if (jsonObject != null) {
                        cardRecordList.add(new CardRecord(jsonObject));
                    }
                }
            }
        } catch (JSONException e) {
            // do nothing
        }

        return cardRecordList;
    }

    /**
     * putOpt leaves out any key whose value is null, so fields nulled through setters are omitted.
     * bankId uses put because a primitive long is never null and is always written.
     */
    private JSONObject toJsonObject() throws JSONException {
        return new JSONObject()
                .putOpt("id", id)
                .putOpt("cardNo", cardNo)
                .putOpt("expirationDate", expirationDate)
                .putOpt("holderName", holderName)
                .putOpt("type", type)
                .putOpt("bank", bank)
                .put("bankId", bankId)
                .putOpt("program", program)
                .putOpt("internalBankName", internalBankName)
                .putOpt("tokenExpirationDate", tokenExpirationDate)
                .putOpt("installments", Installment.installmentListToJsonArray(installments))
                .putOpt("paymentMethod", paymentMethod);
    }

    public String getBank() {
        return bank;
    }

    public long getBankId() {
        return bankId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public List<Installment> getInstallments() {
        return installments;
    }

    public String getInternalBankName() {
        return internalBankName;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getProgram() {
        return program;
    }

    public String getTokenExpirationDate() {
        return tokenExpirationDate;
    }

    public String getType() {
        return type;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstallments(@Nullable List<Installment> installments) {
        this.installments = installments;
    }

    public void setInternalBankName(String internalBankName) {
        this.internalBankName = internalBankName;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setTokenExpirationDate(String tokenExpirationDate) {
        this.tokenExpirationDate = tokenExpirationDate;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Turns a JSONException from toJsonObject into an empty string, the same fallback
     * cardRecordListToJson uses for a null list.
     */
    public String toJson() {
        try {
            return toJsonObject().toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
