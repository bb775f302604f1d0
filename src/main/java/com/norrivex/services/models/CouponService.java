package com.norrivex.services.models;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The customer's coupons answer: a JSON object whose "coupons" field holds the array. coupons is
 * never null.
 */
public class CouponService {

    private ArrayList<Coupon> coupons;

    public CouponService(@NonNull JSONObject obj) {
        coupons = Coupon.jsonToList(obj.optJSONArray("coupons"));
    }

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }
}
