/*
 * Models one installment option of a payment plan: a count of payments, a per-payment price, a
 * total and an interest-free flag. It also moves that option between forms. JSON objects are read
 * by the JSONObject constructor and in batches through fromJsonToInstallmentList, and are written
 * back by toJsonObject and installmentListToJsonArray. Android parcels go through writeToParcel
 * and the Parcel constructor, which must read the fields in the same order.
 */
package com.norrivex.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Installment implements Parcelable {

    public static final Creator<Installment> CREATOR = new Creator<Installment>() {
        @Override
        public Installment createFromParcel(Parcel in) {
            return new Installment(in);
        }

        @Override
        public Installment[] newArray(int size) {
            return new Installment[size];
        }
    };

    private long id;
    /**
     * The JSON key "installment" maps to count, both here for Gson and in the org.json reader and
     * writer below.
     */
    @SerializedName("installment")
    private int count;
    private double price;
    private double totalPrice;
    private boolean interestFree;

    public Installment(@NonNull JSONObject json) {
        this.id = json.optLong("id");
        this.count = json.optInt("installment");
        // A missing or non-numeric price or total falls back to 0 rather than NaN.
        this.price = json.optDouble("price", 0d);
        this.totalPrice = json.optDouble("totalPrice", 0d);
        this.interestFree = json.optBoolean("interestFree");
    }

    /**
     * Returns null when the string is not a JSON array; otherwise it hands the parsed array to the
     * JSONArray overload.
     */
    public static ArrayList<Installment> fromJsonToInstallmentList(String jsonString) {
        try {
            return fromJsonToInstallmentList(new JSONArray(jsonString));
        } catch (JSONException e) {
        }
        return null;
    }

    @Nullable
    public static ArrayList<Installment> fromJsonToInstallmentList(@Nullable JSONArray jsonArray) {
        ArrayList<Installment> items = new ArrayList<>();
        if (jsonArray == null) {
            return items;
        }
        int length = jsonArray.length();
        if (length > 0) {
            items = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject itemJson = jsonArray.optJSONObject(i);
                if (itemJson != null) {
                    items.add(new Installment(itemJson));
                }
            }
        }
        return items;
    }

    public Installment(long id, int count, double price, double totalPrice, boolean interestFree) {
        this.id = id;
        this.count = count;
        this.price = price;
        this.totalPrice = totalPrice;
        this.interestFree = interestFree;
    }

    /**
     * Reads in the exact order that writeToParcel writes: a long, an int, two doubles, then one
     * byte for the flag.
     */
    public Installment(Parcel in) {
        id = in.readLong();
        count = in.readInt();
        price = in.readDouble();
        totalPrice = in.readDouble();
        interestFree = in.readByte() != 0;
    }

    /**
     * Null entries are skipped. An entry whose toJsonObject throws, such as one holding a NaN or
     * infinite price, is left out without failing the whole array.
     */
    public static JSONArray installmentListToJsonArray(@Nullable List<Installment> installmentList) {
        JSONArray array = new JSONArray();
        if (installmentList != null) {
            for (Installment installment : installmentList) {
                if (installment != null) {
                    try {
                        array.put(installment.toJsonObject());
                    } catch (JSONException e) {
                        // do nothing.
                    }
                }
            }
        }
        return array;
    }

    /**
     * Writes the same keys that the JSON constructor reads, so an object written here parses back
     * to the same field values.
     */
    private JSONObject toJsonObject() throws JSONException {
        return new JSONObject()
                .put("id", id)
                .put("installment", count)
                .putOpt("price", price)
                .putOpt("totalPrice", totalPrice)
                .putOpt("interestFree", interestFree);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(count);
        dest.writeDouble(price);
        dest.writeDouble(totalPrice);
        // The boolean is stored as a byte, 1 or 0, because the Parcel constructor tests it with !=
        // 0.
        dest.writeByte((byte) (interestFree ? 1 : 0));
    }

    public int getCount() {
        return count;
    }

    public long getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public boolean isInterestFree() {
        return interestFree;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInterestFree(boolean interestFree) {
        this.interestFree = interestFree;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Passes the JSONException on to the caller, unlike installmentListToJsonArray, which drops
     * failing entries.
     */
    public String toJson() throws JSONException {
        return toJsonObject().toString();
    }
}
