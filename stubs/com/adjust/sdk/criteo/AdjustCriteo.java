// Stand-in for Adjust's Criteo plugin AdjustCriteo (not the vendor's library).
// Tracking is a no-op: nothing is added to the events. Only the customer id and hashed email the
// app hands over are kept.
package com.adjust.sdk.criteo;

import android.net.Uri;

import com.adjust.sdk.AdjustEvent;

import java.util.List;

public class AdjustCriteo {

    private static String customerId;
    private static String hashedEmail;

    public static void injectCustomerIdIntoCriteoEvents(String customerId) {
        AdjustCriteo.customerId = customerId;
    }

    public static void injectHashedEmailIntoCriteoEvents(String hashedEmail) {
        AdjustCriteo.hashedEmail = hashedEmail;
    }

    public static void injectViewListingIntoEvent(AdjustEvent event, List<String> productIds) {
    }

    public static void injectViewProductIntoEvent(AdjustEvent event, String productId) {
    }

    public static void injectCartIntoEvent(AdjustEvent event, List<CriteoProduct> products) {
    }

    public static void injectTransactionConfirmedIntoEvent(AdjustEvent event, List<CriteoProduct> products,
                                                           String transactionId, String newCustomerId) {
    }

    public static void injectDeeplinkIntoEvent(AdjustEvent event, Uri url) {
    }

    public static void injectCustomEvent2IntoEvent(AdjustEvent event, String uiData2, long uiData3) {
    }
}
