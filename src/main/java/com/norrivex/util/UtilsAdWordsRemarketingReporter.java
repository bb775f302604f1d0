/*
 * Sends remarketing pings through the AdWords reporter under one conversion id. The screen helpers
 * each build a fresh map of event fields and pass it to reportRemarketing, which adds the
 * session's language and login flag before sending. sendRemarketingPingWithCrmId skips that step
 * and sends a hashed CRM id with a screen name instead.
 */
package com.norrivex.util;

import android.content.Context;
import android.util.Base64;

import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.norrivex.singletons.Session;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class UtilsAdWordsRemarketingReporter {
    /**
     * MD5 of the default-charset bytes, encoded URL-safe Base64 without padding or wrapping, so
     * the 16-byte digest becomes 22 characters instead of 24. Null only if MD5 is unavailable; a
     * null input throws.
     */
    public static String md5Base64(String s) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            return Base64.encodeToString(messageDigest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }
    private static final String conversionId = "YOUR_CONVERSION_ID";

    /**
     * Writes into the caller's map, so it must be mutable, and overwrites any language or abc
     * entry; abc is 1 when logged in, else 0.
     */
    public static void reportRemarketing(Context context, Map<String, Object> parameters) {
        Session session = Session.INSTANCE;
        parameters.put("language", session.getCurrentLanguage());
        parameters.put("abc", session.isLoggedIn() ? 1 : 0);
        AdWordsRemarketingReporter.reportWithConversionId(context, conversionId, parameters);
    }


    public static void sendRemarketingPingWithCrmId(Context context, String crmId, String actionName) {
        Map<String, Object> parameters = new HashMap<>();
        // Only the hash enters the map; a null crmId throws inside md5Base64.
        parameters.put("_google_crm_id", md5Base64(crmId));
        parameters.put("screen_name", actionName);
        AdWordsRemarketingReporter.reportWithConversionId(context, conversionId, parameters);
    }

    public static void homepage(Context context) {
        Session session = Session.INSTANCE;
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("action_name", "home");
        parameters.put("language", session.getCurrentLanguage());
        // reportRemarketing replaces this Boolean with the Integer 1 or 0 and sets language again.
        parameters.put("abc", session.isLoggedIn());
        reportRemarketing(context, parameters);
    }

    public static void productDetail(Context context, String category, String productId, String productName, double value) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("action_name", "product");
        parameters.put("category", category);
        parameters.put("product_id", productId);
        parameters.put("product_name", productName);
        parameters.put("value", value);
        reportRemarketing(context, parameters);
    }

    public static void brand(Context context, String brandName) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("action_name", "brand");
        parameters.put("brand", brandName);
        reportRemarketing(context, parameters);
    }

    public static void basket(Context context, String category, String brandId, String productId, String productName, double value, String sizeId) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("action_name", "basket");
        parameters.put("category", category);
        parameters.put("brand", brandId);
        parameters.put("product_id", productId);
        parameters.put("product_name", productName);
        parameters.put("value", value);
        parameters.put("size", sizeId);
        reportRemarketing(context, parameters);
    }

    public static void purchase(Context context,
                                    String category, String brandId,
                                    String productId, String productName, double value,
                                    String currency) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("action_name", "purchase");
        // Category goes under product_category here, unlike the category key that productDetail
        // and basket use.
        parameters.put("product_category", category);
        parameters.put("brand", brandId);
        parameters.put("product_id", productId);
        parameters.put("product_name", productName);
        parameters.put("value", value);
        parameters.put("currency", currency);
        reportRemarketing(context, parameters);
    }

}
