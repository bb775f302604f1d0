/*
 * Holds one coupon parsed from a JSON object, and jsonToList turns a JSON array into a list of
 * coupons. Fields are read with opt getters, so missing keys become empty strings or 0. The id is
 * kept both as a long and as its decimal text, and setId keeps the two in step.
 */
package com.norrivex.services.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Coupon {

    private long id;
    private String idString;
    private String couponCode;
    private String expirationDate;
    private String description;
    private String discount;
    private String discountType;
    private String couponCurrency;

    public Coupon(@NonNull JSONObject couponJSONObject) {
        id = couponJSONObject.optLong("id");
        // Derived from the parsed long rather than the raw JSON value, so a missing id gives "0".
        idString = String.valueOf(couponJSONObject.optLong("id"));
        couponCode = couponJSONObject.optString("couponCode");
        expirationDate = couponJSONObject.optString("expirationDate");
        description = couponJSONObject.optString("description");
        discount = couponJSONObject.optString("discount");
        discountType = couponJSONObject.optString("discountType");
        couponCurrency = couponJSONObject.optString("couponCurrency");
    }

    public Coupon() {

    }

    /**
     * Every path returns a list: null or empty input gives an empty one, and non-object elements
     * are skipped, so [1, {...}] yields one coupon.
     */
    @Nullable
    public static ArrayList<Coupon> jsonToList(@Nullable JSONArray couponArray) {

        if (couponArray == null) {
            return new ArrayList<>();
        }

        ArrayList<Coupon> coupons = new ArrayList<>();
        int length = couponArray.length();
        if (length <= 0) {
            return coupons;
        }
        for (int i = 0; i < length; i++) {

            JSONObject couponJson = couponArray.optJSONObject(i);

            if (couponJson != null) {

                Coupon coupon = new Coupon(couponJson);

                coupons.add(coupon);
            }
        }
        return coupons;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponCurrency() {
        return couponCurrency;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscount() {
        return discount;
    }

    public int getDiscountType() {

        // Parsed on every call. A missing type is stored as "", and Integer.parseInt then throws
        // NumberFormatException, as it does for any non-integer text.
        return Integer.parseInt(discountType);
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public long getId() {
        return id;
    }

    public String getIdString() {
        return idString;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponCurrency(String couponCurrency) {
        this.couponCurrency = couponCurrency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setId(long id) {
        this.id = id;
        this.idString = String.valueOf(id);
    }

    public void setIdString(String id) {
        // Changes only the text form, so id keeps its old value; setId updates both fields.
        this.idString = id;
    }
}
