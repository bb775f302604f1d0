/*
 * Models a bank that offers installment plans, holding its identity, a logo address, its list of
 * Installment options, extra-installment settings and a visibility flag. It is built either from a
 * JSON object, whose installments array is handed to Installment.fromJsonToInstallmentList, or
 * from a Parcel. InstallmentBankList turns a JSON array into a list of banks. Reading and writing
 * a Parcel must keep the same field order.
 */
package com.norrivex.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallmentBank implements Parcelable {

    public static final Creator<InstallmentBank> CREATOR = new Creator<InstallmentBank>() {
        @Override
        public InstallmentBank createFromParcel(Parcel in) {
            return new InstallmentBank(in);
        }

        @Override
        public InstallmentBank[] newArray(int size) {
            return new InstallmentBank[size];
        }
    };

    private long id;
    private String name;
    private String slug;
    private String logoUrl;
    private ArrayList<Installment> installments;
    private int extraInstallment;
    private int extraInstallmentMinAmount;
    private boolean show;

    public InstallmentBank(@NonNull JSONObject json) {
        this.id = json.optLong("id");
        // Missing string keys become empty strings through optString, not null.
        this.name = json.optString("name");
        this.slug = json.optString("slug");
        this.logoUrl = json.optString("logoUrl");
        // A missing or non-array installments value yields an empty list, not null.
        this.installments = Installment.fromJsonToInstallmentList(json.optJSONArray("installments"));
        this.extraInstallment = json.optInt("extraInstallment");
        this.extraInstallmentMinAmount = json.optInt("extraInstallmentMinAmount");
        this.show = json.optBoolean("show");
    }

    public InstallmentBank(Parcel in) {
        id = in.readLong();
        name = in.readString();
        slug = in.readString();
        logoUrl = in.readString();
        // The nested list is rebuilt with Installment.CREATOR, matching writeTypedList in
        // writeToParcel.
        installments = in.createTypedArrayList(Installment.CREATOR);
        extraInstallment = in.readInt();
        extraInstallmentMinAmount = in.readInt();
        show = in.readByte() != 0;
    }

    public static ArrayList<InstallmentBank> InstallmentBankList(JSONArray installments) {

        // Returns null for a null or empty array, so callers must handle null rather than an empty
        // list.
        if (installments == null || installments.length() == 0) return null;

        ArrayList<InstallmentBank> parsed = new ArrayList<>();

        for (int i = 0; i < installments.length(); i++) {
            try {
                // getJSONObject throws for any element that is not an object. That makes the whole
                // result null and discards the banks already parsed.
                JSONObject jsonObject = installments.getJSONObject(i);
                parsed.add(new InstallmentBank(jsonObject));
            } catch (JSONException je) {
                return null;
            }
        }

        return parsed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(slug);
        dest.writeString(logoUrl);
        // Written after the three strings and before the two ints; any reordering here needs the
        // same change in the Parcel constructor.
        dest.writeTypedList(installments);
        dest.writeInt(extraInstallment);
        dest.writeInt(extraInstallmentMinAmount);
        dest.writeByte((byte) (show ? 1 : 0));
    }

    public int getExtraInstallment() {
        return extraInstallment;
    }

    public int getExtraInstallmentMinAmount() {
        return extraInstallmentMinAmount;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this bank.
     */
    public List<Installment> getInstallments() {
        return installments;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isShow() {
        return show;
    }

    public void setExtraInstallment(int extraInstallment) {
        this.extraInstallment = extraInstallment;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInstallments(ArrayList<Installment> installments) {
        this.installments = installments;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    @Override
    public String toString() {
        return name;
    }
}
