/*
 * Turns app actions into analytics events and sends them to Firebase Analytics, Adjust, Facebook
 * App Events, TikTok, Criteo (through Adjust), AdWords and the DornetraManager SDK. The bundle
 * builders produce GA4-style Bundles. The send methods log those bundles, and
 * buildTikTokContentsEvent converts some of them for TikTok. Session.INSTANCE supplies country,
 * currency, language and login state, and RemoteConfig.INSTANCE flags choose the payload shape in
 * many methods. For a finished order, completeCheckout reports to the ad networks and then calls
 * logPurchaseEvents only when needOrder is true.
 */
package com.norrivex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.criteo.AdjustCriteo;
import com.adjust.sdk.criteo.CriteoProduct;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrivex.Norrivex;
import com.norrivex.loginsignup.LoginSignupWith;
import com.norrivex.model.Product;
import com.norrivex.model.ShoppingCart;
import com.norrivex.model.ShoppingItem;
import com.norrivex.rest.model.OrderResponse;
import com.norrivex.rest.model.OrderResponse.OrderProduct;
import com.norrivex.services.models.Country;
import com.norrivex.services.models.User;
import com.norrivex.services.models.banners.BaseBanner;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.dornetra.segmentifyandroidsdk.DornetraManager;
import com.dornetra.segmentifyandroidsdk.model.BasketModel;
import com.dornetra.segmentifyandroidsdk.model.CheckoutModel;
import com.dornetra.segmentifyandroidsdk.model.CustomEventModel;
import com.dornetra.segmentifyandroidsdk.model.InteractionModel;
import com.dornetra.segmentifyandroidsdk.model.PageModel;
import com.dornetra.segmentifyandroidsdk.model.ProductModel;
import com.dornetra.segmentifyandroidsdk.model.ProductRecommendationModel;
import com.dornetra.segmentifyandroidsdk.model.DornetraObject;
import com.dornetra.segmentifyandroidsdk.model.UserModel;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.contents.TTAddToCartEvent;
import com.tiktok.appevents.contents.TTContentParams;
import com.tiktok.appevents.contents.TTContentsEvent;
import com.tiktok.appevents.contents.TTContentsEventConstants;
import com.tiktok.appevents.contents.TTPurchaseEvent;
import com.tiktok.appevents.contents.TTViewContentEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class AnalyticsUtil {

    public static UserModel dornetraUser = new UserModel();


    /**
     * Single-unit shortcut for addToCart(Product, int), so Adjust, Facebook and Firebase each see
     * a quantity of 1.
     */
    public static void addToCart(Product product) {
        AnalyticsUtil.addToCart(product, 1);
    }


    /**
     * Single-unit shortcut for removeFromCart(ShoppingItem, int), which reaches only Firebase.
     */
    public static void removeFromCart(ShoppingItem shoppingItem) {
        AnalyticsUtil.removeFromCart(shoppingItem, 1);
    }


    /**
     * Single-unit shortcut for dornetraAddToBasket(Product, int).
     */
    public static void dornetraAddToBasket(Product product) {
        AnalyticsUtil.dornetraAddToBasket(product, 1);
    }


    /**
     * Single-unit shortcut for dornetraRemoveFromBasket(Product, int), which still depends on that
     * method's remote config gate.
     */
    public static void dornetraRemoveFromBasket(Product product) {
        AnalyticsUtil.dornetraRemoveFromBasket(product, 1);
    }


    /**
     * A null cart sends nothing. Otherwise the shared checkout bundle is logged as BEGIN_CHECKOUT,
     * the same payload that sendAddShippingInfoEvent and sendAddPaymentInfoEvent start from.
     */
    public static void beginCheckout(ShoppingCart cart) {

        if (cart == null) {
            return;
        }

        boolean isLoggedIn = Session.INSTANCE.isLoggedIn();
        Bundle bundle = getECommerceCheckoutBundle(cart);

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);

    }


    @NotNull
    public static Bundle cartItemBundle(ShoppingItem shoppingItem) {
        // Reaches the product through the line's variant, so a line without a variant or product
        // cannot be turned into a bundle.
        Product product = shoppingItem.getProductVariant().getProduct();

        Bundle itemBundle = productItemBundle(product, true);
        // Overwrites the item_variant that productItemBundle filled from the product's selected
        // variant with the variant this cart line actually holds.
        itemBundle.putString("item_variant", String.valueOf(shoppingItem.getProductVariant().getVariantId()));

        return itemBundle;
    }


    /**
     * Builds the per-item GA4 bundle used by cart, listing, detail and checkout events. The name
     * prefers getNameTR and falls back to getName when that is null. Price is getUnitPrice clamped
     * so that negatives become 0, for example -5 becomes 0 and 19.9 stays 19.9. No quantity is set
     * here; each caller adds its own.
     */
    @NotNull
    public static Bundle productItemBundle(Product product, boolean isAddToCart) {
        Bundle itemBundle = new Bundle();
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(product.getId()));
        // String.valueOf keeps the value non-null: when both names are null the stored name is the
        // text "null".
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.valueOf(product.getNameTR() != null ? product.getNameTR() : product.getName()));
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, product.getBrandName());
        itemBundle.putString("item_variant", String.valueOf(product.getSelectedVariantId()));

        double price = (product.getUnitPrice() > 0) ? product.getUnitPrice() : 0;
        itemBundle.putDouble(FirebaseAnalytics.Param.PRICE, price);
        return itemBundle;
    }


    /**
     * Produces one entry of the Facebook content JSON. For example, ("12", 2) becomes
     * {"id":"12","quantity":2}.
     */
    public static JsonObject getJsonObjectForContent(String productVariantId, int quantity) {
        JsonObject jsonObjectFor = new JsonObject();
        jsonObjectFor.addProperty("id", productVariantId);
        jsonObjectFor.addProperty("quantity", quantity);
        return jsonObjectFor;
    }


    /**
     * Builds the payload shared by the checkout-step events. Cart lines are grouped by product id
     * and each group becomes one item with QUANTITY set to the number of lines, not the lines' own
     * quantities. The item bundle comes from the group's first line. The cart value excludes
     * shipping and is rounded to two decimals. Item order follows HashMap iteration and is not
     * fixed.
     */
    public static Bundle getECommerceCheckoutBundle(ShoppingCart shoppingCart) {
        HashMap<Long, List<ShoppingItem>> itemMap = new HashMap<>();

        for (ShoppingItem shoppingItem : shoppingCart.getItems()) {

            // Lines that show a gift image and are not clickable are left out, so they affect
            // neither the item list nor the per-product line counts.
            if (shoppingItem.getProductVariantSettings() != null && shoppingItem.getProductVariantSettings().isShowGiftImage() && !shoppingItem.isClickable()) {
                continue;
            }
            Product product = shoppingItem.getProductVariant().getProduct();
            // Keys on product id rather than variant: lines A(variant 1), A(variant 2) and B give
            // two items, with A counted as 2 and labelled with variant 1.
            List<ShoppingItem> shoppingItemList = itemMap.get(product.getId());
            if (shoppingItemList == null) {
                shoppingItemList = new ArrayList<>();
            }

            shoppingItemList.add(shoppingItem);
            itemMap.put(product.getId(), shoppingItemList);


        }

        ArrayList<Bundle> itemBundleList = new ArrayList<>();

        for (List<ShoppingItem> shoppingItems : itemMap.values()) {
            ShoppingItem shoppingItem = shoppingItems.get(0);

            Bundle itemBundle = cartItemBundle(shoppingItem);
            // For that example, the A item carries quantity 2 even if each of its lines holds
            // several units.
            itemBundle.putLong(FirebaseAnalytics.Param.QUANTITY, shoppingItems.size());

            itemBundleList.add(itemBundle);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemBundleList);

        // Uses the payment total when it is positive and falls back to the plain total otherwise.
        // A payment total of 0 with a total of 150 takes 150.
        double value = shoppingCart.getTotalPaymentPrice() > 0 ? shoppingCart.getTotalPaymentPrice() : shoppingCart.getTotalPrice();

        // Shipping is removed from whichever total was chosen. For example, 150 minus 19.5 gives
        // 130.5.
        double processedValue = value - shoppingCart.getShippingPrice();

        String finalValue = "0";
        // Locale.ENGLISH forces a dot decimal separator so that parseDouble can read the text
        // back. 130.5 becomes "130.50" and parses as 130.5, and 12.345 rounds to "12.35". The
        // try/catch falls back to 0 if parsing fails.
        finalValue = String.format(Locale.ENGLISH, "%.2f", processedValue);
        double doubleValue = 0;
        try {
            doubleValue = Double.parseDouble(finalValue);

        } catch (Exception e) {
            doubleValue = 0;
        }

        bundle.putDouble(FirebaseAnalytics.Param.VALUE, doubleValue);

        // The plain "currency" key is the same key as FirebaseAnalytics.Param.CURRENCY, so
        // buildTikTokContentsEvent picks it up. The coupon is never null and becomes an empty
        // string when the cart has none.
        bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());
        bundle.putString("currency", Session.INSTANCE.getCurrentCurrency());
        bundle.putString(FirebaseAnalytics.Param.COUPON, shoppingCart.getCouponCode() == null ? "" : shoppingCart.getCouponCode());

        return bundle;
    }


    /**
     * Builds a TikTok contents event from a GA4 event bundle.
     */
    public static <T extends TTContentsEvent.Builder> TTContentsEvent buildTikTokContentsEvent(Bundle bundle, T builder) {

        // Only a String currency is used. It is upper-cased and passed to Enum.valueOf, which
        // throws IllegalArgumentException when no TikTok currency constant has that name.
        if (bundle.containsKey(FirebaseAnalytics.Param.CURRENCY)
                && bundle.get(FirebaseAnalytics.Param.CURRENCY) instanceof String) {
            TTContentsEventConstants.Currency currency = TTContentsEventConstants.Currency.valueOf(((String) bundle.get(FirebaseAnalytics.Param.CURRENCY)).toUpperCase());
            builder.setCurrency(currency);
        }

        // getDouble returns 0 when VALUE holds something other than a double.
        if (bundle.containsKey(FirebaseAnalytics.Param.VALUE)) {
            builder.setValue(bundle.getDouble(FirebaseAnalytics.Param.VALUE, 0));
        }

        // Items are converted only when ITEMS holds a List, such as the ArrayList from
        // putParcelableArrayList. A Parcelable[] fails the instanceof check, so no contents are
        // set.
        if (bundle.containsKey(FirebaseAnalytics.Param.ITEMS) &&
                bundle.get(FirebaseAnalytics.Param.ITEMS) instanceof List<?>) {

            List<Bundle> items = (List<Bundle>) bundle.get(FirebaseAnalytics.Param.ITEMS);

            int i = 0;
            // The array is sized from the list and filled in list order, with i as the write
            // position.
            TTContentParams[] contents = new TTContentParams[items.size()];

            for (Bundle item : items) {

                String itemId = item.getString(FirebaseAnalytics.Param.ITEM_ID, "");
                String itemName = item.getString(FirebaseAnalytics.Param.ITEM_NAME, "");
                String itemBrand = item.getString(FirebaseAnalytics.Param.ITEM_BRAND, "");
                String itemCategory = item.getString(FirebaseAnalytics.Param.ITEM_CATEGORY, "");
                // Missing keys fall back to defaults: empty strings for text, 1 for quantity and 0
                // for price, so each content entry is fully populated.
                int quantity = item.getInt(FirebaseAnalytics.Param.QUANTITY, 1);
                double price = item.getDouble(FirebaseAnalytics.Param.PRICE, 0);

                TTContentParams.Builder contentBuilder = TTContentParams.newBuilder();
                contentBuilder.setContentId(itemId);
                contentBuilder.setContentName(itemName);
                contentBuilder.setBrand(itemBrand);
                contentBuilder.setContentCategory(itemCategory);
                contentBuilder.setQuantity(quantity);
                // TikTok takes a float price, so the double is narrowed here and may lose
                // precision beyond float range or digits.
                contentBuilder.setPrice((float) price);

                contents[i] = contentBuilder.build();
                i++;
            }

            builder.setContents(contents);
        }

        return builder.build();
    }


    /**
     * A null cart sends nothing; otherwise the checkout bundle is logged unchanged as
     * ADD_SHIPPING_INFO.
     */
    public static void sendAddShippingInfoEvent(ShoppingCart cart) {

        if (cart == null) {
            return;
        }

        boolean isLoggedIn = Session.INSTANCE.isLoggedIn();
        Bundle bundle = getECommerceCheckoutBundle(cart);

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_SHIPPING_INFO, bundle);

    }


    /**
     * Same as sendAddShippingInfoEvent but logged as ADD_PAYMENT_INFO, with payment_type added to
     * the shared bundle. A null cart sends nothing.
     */
    public static void sendAddPaymentInfoEvent(ShoppingCart cart, String paymentType) {

        if (cart == null) {
            return;
        }

        boolean isLoggedIn = Session.INSTANCE.isLoggedIn();

        Bundle bundle = getECommerceCheckoutBundle(cart);
        bundle.putString("payment_type", paymentType);

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, bundle);

    }


    /**
     * Reads the five campaign fields from push extras stored under the com.norrivex.* keys. Absent
     * keys come back null and are turned into empty strings downstream.
     */
    public static void sendPushUtmAnalytics(Bundle bundle) {
        String source = bundle.getString("com.norrivex.source");
        String medium = bundle.getString("com.norrivex.medium");
        String campaign = bundle.getString("com.norrivex.campaign");
        String term = bundle.getString("com.norrivex.term");
        String content = bundle.getString("com.norrivex.content");

        sendUtmAnalytics(source, medium, campaign, term, content);

    }


    /**
     * Logs the custom campaign_details event. The bundle comes from utmCampaignBundle, so all five
     * keys are always present.
     */
    public static void sendUtmAnalytics(String source, String medium, String campaign, String term, String content) {
        Bundle bundle = utmCampaignBundle(source, medium, campaign, term, content);
        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent("campaign_details", bundle);
    }


    /**
     * Replaces each null argument with an empty string so the event always carries source, medium,
     * campaign, term and content.
     */
    public static Bundle utmCampaignBundle(String source, String medium, String campaign, String term, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source == null ? "" : source);
        bundle.putString("medium", medium == null ? "" : medium);
        bundle.putString("campaign", campaign == null ? "" : campaign);
        bundle.putString("term", term == null ? "" : term);
        bundle.putString("content", content == null ? "" : content);
        return bundle;
    }


    /**
     * Syncs the Firebase user identity with Session. It should be called again after login, logout
     * or a change of currency, language or country, because the values are copied at call time.
     */
    public static void setFirebaseUserProperties() {
        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        User user = Session.INSTANCE.getUser();
        // The user id is the cookie hash only when both logged in and a user exists. Otherwise it
        // is set to null, which clears any earlier id.
        if (Session.INSTANCE.isLoggedIn() && user != null) {
            firebaseAnalytics.setUserId(user.getCookieHash());
        } else {
            firebaseAnalytics.setUserId(null);
        }

        firebaseAnalytics.setUserProperty("cd_display_currency", Session.INSTANCE.getDisplayCurrency());

        firebaseAnalytics.setUserProperty("cd_user_language", Session.INSTANCE.getCurrentLanguage());


        // With no country in Session the property is written as an empty string rather than left
        // at its previous value.
        String countryVal = "";
        Country country = Session.INSTANCE.getCountry();
        if (country != null) {
            countryVal = country.getCode();
        }

        firebaseAnalytics.setUserProperty("cd_shipping_country", countryVal);
    }


    /**
     * Logs Firebase ADD_TO_CART for one product. VALUE is unit price times quantity, for example
     * 49.9 × 2 = 99.8. The remote flag picks between a GA4 items array and a flat legacy payload.
     * Both payloads carry currency and selected_country from Session.
     */
    public static void logAddToCartFirebase(Product product, int quantity) {
        Bundle itemBundle = productItemBundle(product, true);
        double price = itemBundle.getDouble(FirebaseAnalytics.Param.PRICE, 0);

        // New format: the item bundle gets the quantity and is nested under ITEMS as a
        // Parcelable[], while VALUE and currency stay at the top level.
        if (RemoteConfig.INSTANCE.isNewCheckoutFirebaseLogs()) {

            itemBundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity);

            Bundle bundle = new Bundle();

            bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, Session.INSTANCE.getCurrentCurrency());
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, price * quantity);

            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{itemBundle});

            android.util.Log.d("AnalyticsUtil", "[Google Firebase] ADD_TO_CART event: " + bundle);

            FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
        } else {
            // Legacy format: item fields are copied flat onto the event bundle instead of being
            // nested in ITEMS.
            Bundle bundle = new Bundle();

            bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(itemBundle.get(FirebaseAnalytics.Param.ITEM_ID)));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.valueOf(itemBundle.get(FirebaseAnalytics.Param.ITEM_NAME)));
            bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, String.valueOf(itemBundle.get(FirebaseAnalytics.Param.ITEM_BRAND)));
            // In this branch PRICE is sent as text from String.valueOf(Double), for example
            // "49.9", while VALUE stays numeric.
            bundle.putString(FirebaseAnalytics.Param.PRICE, String.valueOf(itemBundle.get(FirebaseAnalytics.Param.PRICE)));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, Session.INSTANCE.getCurrentCurrency());
            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity);
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, price * quantity);

            android.util.Log.d("AnalyticsUtil", "[Google Firebase] ADD_TO_CART event: " + bundle);

            FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
        }
    }


    /**
     * Logs Firebase REMOVE_FROM_CART for a cart line with the given quantity. Price comes from the
     * line's product unit price, clamped at 0, so VALUE is that price times quantity. The remote
     * flag picks between the nested items layout and the flat legacy layout, as in
     * logAddToCartFirebase.
     */
    public static void logRemoveFromCartFirebase(ShoppingItem shoppingItem, int quantity) {
        Product product = shoppingItem.getProductVariant().getProduct();

        // cartItemBundle sets item_variant from the line's own variant. The top-level item_variant
        // below comes from the product's selected variant instead.
        Bundle itemBundle = AnalyticsUtil.cartItemBundle(shoppingItem);

        double price = itemBundle.getDouble(FirebaseAnalytics.Param.PRICE, 0);

        if (RemoteConfig.INSTANCE.isNewCheckoutFirebaseLogs()) {

            Bundle bundle = new Bundle();
            bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, Session.INSTANCE.getCurrentCurrency());
            // Unlike the add-to-cart new format, this payload also puts QUANTITY and item_variant
            // at the top level next to ITEMS.
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, price * quantity);

            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity);
            bundle.putString("item_variant", String.valueOf(product.getSelectedVariantId()));

            itemBundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity);

            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{itemBundle});

            android.util.Log.d("AnalyticsUtil", "[Google Firebase] REMOVE_FROM_CART event: " + bundle);

            Norrivex.getInstance().getFirebaseAnalytics()
                    .logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, bundle);

        } else {

            Bundle bundle = new Bundle();
            bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(itemBundle.get(FirebaseAnalytics.Param.ITEM_ID)));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.valueOf(itemBundle.get(FirebaseAnalytics.Param.ITEM_NAME)));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, String.valueOf(itemBundle.get(FirebaseAnalytics.Param.ITEM_CATEGORY)));
            bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, String.valueOf(itemBundle.get(FirebaseAnalytics.Param.ITEM_BRAND)));
            bundle.putString(FirebaseAnalytics.Param.PRICE, String.valueOf(itemBundle.get(FirebaseAnalytics.Param.PRICE)));
            bundle.putString("item_variant", String.valueOf(product.getSelectedVariantId()));

            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, Session.INSTANCE.getCurrentCurrency());
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, price * quantity);

            android.util.Log.d("AnalyticsUtil", "[Google Firebase] REMOVE_FROM_CART event: " + bundle);

            Norrivex.getInstance().getFirebaseAnalytics()
                    .logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, bundle);
        }
    }


    /**
     * Sends VIEW_CART with one item per cart line and no grouping, each carrying the line's own
     * quantity. A line with quantity 3 shows as one item with quantity 3. This differs from
     * getECommerceCheckoutBundle, which counts lines per product.
     */
    public static void viewCartEvent(ShoppingCart cart) {

        Bundle viewCartBundle = new Bundle();

        ArrayList<Bundle> itemBundleList = new ArrayList<>();

        for (ShoppingItem shoppingItem : cart.getItems()) {

            Product product = shoppingItem.getProductVariant().getProduct();
            int quantity = shoppingItem.getQuantity();

            Bundle itemBundle = productItemBundle(product, true);
            itemBundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity);

            Log.d("ProductVariantIdViewCartBundle: " + itemBundle.toString());
            itemBundleList.add(itemBundle);
        }

        viewCartBundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemBundleList);
        viewCartBundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());
        viewCartBundle.putString(FirebaseAnalytics.Param.CURRENCY, Session.INSTANCE.getCurrentCurrency());

        // VALUE is the cart's items total, taken as is, without the shipping subtraction or
        // rounding done for checkout events.
        double value = cart.getItemsTotalPrice();

        viewCartBundle.putDouble(FirebaseAnalytics.Param.VALUE, value);

        android.util.Log.d("AnalyticsUtil", "[Google Firebase] VIEW_CART event: " + viewCartBundle);

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_CART, viewCartBundle);

    }


    /**
     * Logs Firebase LOGIN with the method and user id. A successful login carries no reason.
     */
    public static void login(String method, String userId, boolean success, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());
        bundle.putString("method", method);
        bundle.putString("cd_user_id", userId);
        // On failure the numeric code is stored under "reason". Code -1 then overwrites it with a
        // string under the same key, so the event carries either an int or the text, never both.
        // For example, code 5 gives reason 5.
        if (!success) {
            bundle.putInt("reason", code);

            if (code == -1) {
                bundle.putString("reason", "connection error");
            }
        }

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }


    /**
     * Logs Firebase SIGN_UP with an analytics method name derived from loginWith. A Facebook
     * completed-registration event is logged only when success is true.
     */
    public static void signUp(LoginSignupWith loginWith, String userId, boolean success, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());

        String method = LoginSignupWith.Companion.getAnalytics(loginWith);
        bundle.putString("method", method);
        bundle.putString("cd_user_id", userId);

        if (success) {

            AppEventsLogger facebookAppEventLogger = AppEventsLogger
                    .newLogger(Norrivex.getAppContext());
            facebookAppEventLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);


        } else {

            // Code -1 becomes the text "connection error" and any other failure code is stored as
            // an int, so exactly one "reason" entry is written.
            if (code == -1) {
                bundle.putString("reason", "connection error");
            } else {
                bundle.putInt("reason", code);
            }
        }

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);

    }


    /**
     * Unlike the other overload, this logs the Facebook completed-registration event
     * unconditionally and never adds a reason, whatever success holds.
     */
    public static void signUp(String method, String userId, boolean success) {
        AppEventsLogger facebookAppEventLogger = AppEventsLogger
                .newLogger(Norrivex.getAppContext());
        facebookAppEventLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);

        Bundle bundle = new Bundle();
        bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());
        bundle.putString("method", method);
        bundle.putString("cd_user_id", userId);

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);

    }


    /**
     * Logs Firebase SHARE, using the product's category name as content_type and the product id as
     * text.
     */
    public static void share(String method, Product product) {
        Bundle bundle = new Bundle();

        bundle.putString("content_type", product.getCategoryName());
        bundle.putString("item_id", "" + product.getId());
        bundle.putString("method", method);

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }


    /**
     * Reports a screen view as a SCREEN_VIEW event rather than through a current-screen setter.
     * The activity's local class name serves as the screen class.
     */
    public static void setCurrentScreen(@NonNull Activity activity, String screenName) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getLocalClassName());

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }


    /**
     * Product screens also carry the product id as item_id.
     */
    public static void setCurrentScreen(@NonNull Activity activity, String screenName, long productId) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getLocalClassName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(productId));

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }


    /**
     * Maps three GA4 event names to their TikTok event builders: ADD_TO_CART, VIEW_ITEM and
     * PURCHASE. Any other name sends nothing. The bundle is read, not changed.
     */
    public static void sendTiktokEventWithGA4Data(String eventName, Bundle bundle) {
        switch (eventName) {
            case FirebaseAnalytics.Event.ADD_TO_CART: {
                TTAddToCartEvent.Builder addToCartEventBuilder = TTAddToCartEvent.newBuilder();
                TTContentsEvent event = buildTikTokContentsEvent(bundle, addToCartEventBuilder);
                TikTokBusinessSdk.trackTTEvent(event);
            }
            break;

            case FirebaseAnalytics.Event.VIEW_ITEM: {
                TTViewContentEvent.Builder viewContentEventBuilder = TTViewContentEvent.newBuilder();
                TTContentsEvent event = buildTikTokContentsEvent(bundle, viewContentEventBuilder);
                TikTokBusinessSdk.trackTTEvent(event);
            }
            break;

            case FirebaseAnalytics.Event.PURCHASE: {
                TTPurchaseEvent.Builder purchaseEventBuilder = TTPurchaseEvent.newBuilder();
                TTContentsEvent event = buildTikTokContentsEvent(bundle, purchaseEventBuilder);
                TikTokBusinessSdk.trackTTEvent(event);
            }
            break;
        }
    }


    /**
     * Builds the Firebase item for one order line. The price is the original-price field and the
     * affiliation is a fixed string. No quantity is set here; logPurchaseEvents adds it after
     * grouping.
     */
    @NotNull
    public static Bundle purchaseItemBundle(OrderProduct purchaseItem) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(purchaseItem.getProductId()));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, purchaseItem.getProductNameTr());
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, purchaseItem.getProductPriceOrg());
        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, purchaseItem.getProductBrand());
        bundle.putString("item_variant", purchaseItem.getProductVariantDescription());

        bundle.putString(FirebaseAnalytics.Param.AFFILIATION, "ExampleShop");
        return bundle;
    }


    /**
     * Reports a finished order to the ad networks and only forwards to logPurchaseEvents when
     * needOrder is true. When the order has no products, no Adjust, AdWords or Facebook purchase
     * is sent. The empty-currency report, first-purchase event and lastOrderCurrency write happen
     * in every case. The price parameter is handed through unchanged.
     */
    public static void completeCheckout(OrderResponse orderResponse, String paymentType, String coupon, boolean needOrder, int price) {

        Context context = Norrivex.getAppContext();

        // One Adjust purchase event is built up across both branches, with revenue from the
        // original-price total and the order's currency. It is tracked only inside the non-empty
        // branch.
        AdjustEvent purchaseEvent = new AdjustEvent("uo816a");
        purchaseEvent.setRevenue(orderResponse.getTotalPriceOrg(), orderResponse.getCurrency());

        List<OrderProduct> purchaseItems = orderResponse.getOrderProducts();
        if (!purchaseItems.isEmpty()) {
            // This flag picks between two Facebook purchase payloads. When on, content ids are
            // product ids and the payload adds item count, currency and optional content JSON.
            // When off, content ids are order-line ids and only order id and content type are
            // added.
            if (RemoteConfig.INSTANCE.is_fb_events_fix_enabled()) {

                List<CriteoProduct> criteoProductList = new ArrayList<>();

                List<JSONObject> contentsForTiktok = new ArrayList<>();

                JsonArray productIdList = new JsonArray();
                JsonArray jsonContentArray = new JsonArray();

                for (OrderProduct purchaseItem : purchaseItems) {

                    String id = String.valueOf(purchaseItem.getProductId());

                    double itemPrice = purchaseItem.getProductPriceOrg();
                    JSONObject content = new JSONObject();

                    // Criteo gets the original price, or the current price when the original is
                    // exactly 0. For example, org 0 and price 39.9 gives 39.9. Each line is
                    // counted with quantity 1.
                    if (itemPrice == 0) {
                        itemPrice = purchaseItem.getProductPrice();
                    }

                    criteoProductList.add(new CriteoProduct((float) itemPrice, 1, id));

                    UtilsAdWordsRemarketingReporter.purchase(context,
                            purchaseItem.getProductCategory(),
                            purchaseItem.getProductBrand(),
                            id,
                            purchaseItem.getProductName(),
                            purchaseItem.getProductPriceOrg(),
                            orderResponse.getCurrency());

                    // JSONObject.put throws a checked JSONException, which is swallowed here; a
                    // failure would leave that entry as an empty object.
                    try {
                        content.put("content_id", String.valueOf(id));
                    } catch (Exception ignored) {
                    }

                    contentsForTiktok.add(content);
                    productIdList.add(id);
                    jsonContentArray.add(getJsonObjectForContent(id, 1));
                }

                // The hashed customer id is passed only for logged-in users. Guests send null.
                String customerIdHashed = null;

                if (criteoProductList.size() > 0) {
                    if (Session.INSTANCE.isLoggedIn()) {
                        customerIdHashed = Session.INSTANCE.getCustomerIDHashed();
                    }

                    AdjustCriteo.injectTransactionConfirmedIntoEvent(purchaseEvent,
                            criteoProductList,
                            orderResponse.getId() + "",
                            customerIdHashed);
                }

                // Add tiktok event
                if (RemoteConfig.INSTANCE.getRemoteConfigForTiktokAppEventUpdate()) {
                    // The partner parameter is the list's toString, for example
                    // [{"content_id":"12"}, {"content_id":"34"}].
                    purchaseEvent.addPartnerParameter("tiktok_contentid", String.valueOf(contentsForTiktok));
                }

                Adjust.trackEvent(purchaseEvent);


                AdWordsConversionReporter.reportWithConversionId(context,
                        "YOUR_CONVERSION_ID",
                        "YOUR_CONVERSION_LABEL",
                        orderResponse.getTotalPriceTRY() + "",
                        true);

                Bundle bundle = new Bundle();
                // The content id is the Gson array text of product ids, such as ["12","34"], and
                // NUM_ITEMS counts order lines, duplicates included.
                bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productIdList.toString());

                bundle.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, String.valueOf(orderResponse.getId()));

                bundle.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, productIdList.size());

                bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");

                bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, orderResponse.getCurrency());

                if (RemoteConfig.INSTANCE.is_fb_c_pass_enabled()) {
                    // Adds content JSON such as [{"id":"12","quantity":1}] only when this second
                    // flag is on.
                    bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, jsonContentArray.toString());
                }

                String currencyForFacebook = orderResponse.getCurrency();

                // This reads the same flag that chose this branch. While it returns true, Facebook
                // gets the session's current currency instead of the order currency.
                // Currency.getInstance throws for a code it does not know.
                if (RemoteConfig.INSTANCE.is_fb_events_fix_enabled()) {
                    currencyForFacebook = Session.INSTANCE.getCurrentCurrency();
                }

                AppEventsLogger.newLogger(context).logPurchase(
                        BigDecimal.valueOf(orderResponse.getTotalPriceOrg()),
                        Currency.getInstance(currencyForFacebook),
                        bundle
                );

            } else {

                // Legacy branch: the Bundle is created before the loop so that content ids can be
                // written after it. The TikTok parameter here is added before the Criteo
                // injection, which is the reverse of the other branch's order.
                List<CriteoProduct> criteoProductList = new ArrayList<>();

                List<JSONObject> contentsForTiktok = new ArrayList<>();

                JsonArray jsonElements = new JsonArray();

                Bundle bundle = new Bundle();


                for (OrderProduct purchaseItem : purchaseItems) {

                    String id = String.valueOf(purchaseItem.getProductId());

                    double itemPrice = purchaseItem.getProductPriceOrg();
                    JSONObject content = new JSONObject();

                    if (itemPrice == 0) {
                        itemPrice = purchaseItem.getProductPrice();
                    }

                    criteoProductList.add(new CriteoProduct((float) itemPrice, 1, id));
                    UtilsAdWordsRemarketingReporter.purchase(context,
                            purchaseItem.getProductCategory(),
                            purchaseItem.getProductBrand(),
                            id,
                            purchaseItem.getProductName(),
                            purchaseItem.getProductPriceOrg(),
                            orderResponse.getCurrency());

                    try {
                        content.put("content_id", String.valueOf(id));
                    } catch (Exception ignored) {
                    }

                    contentsForTiktok.add(content);
                    // Content ids here are order-line ids from getId(), not product ids, so the
                    // two branches report different identifiers for the same order.
                    jsonElements.add(purchaseItem.getId() + "");
                }


                bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, jsonElements.toString());

                if (RemoteConfig.INSTANCE.getRemoteConfigForTiktokAppEventUpdate()) {
                    purchaseEvent.addPartnerParameter("tiktok_contentid", String.valueOf(contentsForTiktok));
                }

                String customerIdHashed = null;

                if (criteoProductList.size() > 0) {
                    if (Session.INSTANCE.isLoggedIn()) {
                        customerIdHashed = Session.INSTANCE.getCustomerIDHashed();
                    }

                    AdjustCriteo.injectTransactionConfirmedIntoEvent(purchaseEvent,
                            criteoProductList,
                            orderResponse.getId() + "",
                            customerIdHashed);
                }

                Adjust.trackEvent(purchaseEvent);

                AdWordsConversionReporter.reportWithConversionId(context,
                        "YOUR_CONVERSION_ID",
                        "YOUR_CONVERSION_LABEL",
                        orderResponse.getTotalPriceTRY() + "",
                        true);

                bundle.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, orderResponse.getId() + "");

                bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");

                AppEventsLogger.newLogger(context).logPurchase(
                        BigDecimal.valueOf(orderResponse.getTotalPriceOrg()),
                        Currency.getInstance(orderResponse.getCurrency()),
                        bundle
                );
            }
        }

        // An empty currency string is reported to Crashlytics as a non-fatal, tagged with the
        // order id in the log.
        if (orderResponse.getCurrency().equals("")) {
            FirebaseCrashlytics.getInstance().log("order id : " + orderResponse.getId());
            FirebaseCrashlytics.getInstance().recordException(new Throwable("currency null"));
        }

        // First orders also get a custom Facebook "firstPurchase" event valued at the
        // original-price total. Any exception is swallowed so the rest of the method still runs.
        if (orderResponse.getFirstOrder()) {

            try {
                AppEventsLogger facebookAppEventLogger = AppEventsLogger
                        .newLogger(Norrivex.getAppContext());
                Bundle bundle = new Bundle();
                bundle.putString("fb_currency", orderResponse.getCurrency());
                facebookAppEventLogger.logEvent("firstPurchase", orderResponse.getTotalPriceOrg(), bundle);
            } catch (Exception ignored) {
            }
        }

        // Stores this order's currency in SharedSingleton under lastOrderCurrency on every call,
        // before the needOrder check.
        SharedSingleton.INSTANCE.putString("lastOrderCurrency", orderResponse.getCurrency());

        // The Firebase, Dornetra and TikTok purchase events go out only when the caller asks.
        // This keeps a second call for the same order from repeating them.
        if (needOrder) {
            logPurchaseEvents(orderResponse, paymentType, coupon, price);
        }
    }


    /**
     * Send purchase events to Firebase, Dornetra and TikTok
     */
    public static void logPurchaseEvents(OrderResponse orderResponse, String paymentType, String coupon, int price) {

        // A null order sends nothing. Dornetra gets one product per order line with quantity 1
        // and the line's getId(). Firebase items are grouped by product id with quantity equal to
        // the line count. Lines A, A, B give three Dornetra products but two Firebase items with
        // quantities 2 and 1.
        if (orderResponse == null) {
            return;
        }

        // Each Dornetra product carries the display currency and current language from Session.
        // The checkout model set up below uses the same pair.
        ArrayList<ProductModel> productModelList = new ArrayList<>();
        final HashMap<Long, List<OrderProduct>> itemMap = new HashMap<>();
        final Session session = Session.INSTANCE;

        for (OrderProduct purchasedItem : orderResponse.getOrderProducts()) {

            ProductModel dornetraProdModel = new ProductModel();
            dornetraProdModel.setPrice(purchasedItem.getProductPrice());
            // Dornetra receives the order-line id here, while the Firebase grouping below keys on
            // the product id.
            dornetraProdModel.setProductId(String.valueOf(purchasedItem.getId()));
            dornetraProdModel.setLang(session.getCurrentLanguage());
            dornetraProdModel.setCurrency(session.getDisplayCurrency());
            dornetraProdModel.setQuantity(1.0);

            productModelList.add(dornetraProdModel);

            List<OrderProduct> items = itemMap.get(purchasedItem.getProductId());

            if (items == null) {
                items = new ArrayList<>();
            }

            items.add(purchasedItem);
            itemMap.put(purchasedItem.getProductId(), items);
        }

        ArrayList<Bundle> itemBundleList = new ArrayList<>();

        // For the three-line example A, A, B, this loop produces two bundles, with A's bundle
        // built from its first line.
        for (List<OrderProduct> shoppingItems : itemMap.values()) {

            int quantity = shoppingItems.size();
            OrderProduct shoppingItem = shoppingItems.get(0);

            Bundle itemBundle = purchaseItemBundle(shoppingItem);
            itemBundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity);

            itemBundleList.add(itemBundle);
        }

        CheckoutModel dornetraCheckoutModel = new CheckoutModel();
        dornetraCheckoutModel.setTotalPrice(orderResponse.getTotalPriceOrg()); // total price of cart
        dornetraCheckoutModel.setProductList(productModelList); // purchase products list
        dornetraCheckoutModel.setOrderNo(String.valueOf(orderResponse.getId())); // order id
        dornetraCheckoutModel.setCurrency(session.getDisplayCurrency());
        dornetraCheckoutModel.setLang(session.getCurrentLanguage());

        // The Dornetra purchase is sent before the Firebase event. Its callback ignores the
        // response.
        DornetraManager.INSTANCE.sendPurchase(dornetraCheckoutModel, AnalyticsUtil::onOrderPurchaseSent);

        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemBundleList);
        bundle.putString("selected_country", session.getShippingCountryCode());
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, String.valueOf(orderResponse.getId()));
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, orderResponse.getTotalPriceOrg());
        // TAX is always 0. The service fee is added only when the cash-on-delivery price is
        // positive, so a zero fee leaves the key absent.
        bundle.putDouble(FirebaseAnalytics.Param.TAX, 0); // Tax amount.

        if (orderResponse.getCashOnDeliveryPriceOrg() > 0) {
            bundle.putDouble("service_fee", orderResponse.getCashOnDeliveryPriceOrg());
        }

        bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, orderResponse.getCargoPriceOrg());
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, orderResponse.getCurrency());
        bundle.putString(FirebaseAnalytics.Param.COUPON, coupon);
        bundle.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, paymentType);

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);

        // The same PURCHASE bundle feeds TikTok. Its ITEMS list, VALUE and CURRENCY become the
        // TikTok purchase contents, value and currency.
        sendTiktokEventWithGA4Data(FirebaseAnalytics.Event.PURCHASE, bundle);

    }


    public static void paymentUnsuccessful(String paymentType) {
        // Tracks a fixed Adjust event with no parameters.
        AdjustEvent event = new AdjustEvent("xobuxq");
        Adjust.trackEvent(event);
    }


    /**
     * Sends a Dornetra basket "add" step with the quantity being added, not the new basket total.
     * Price is the unit price clamped at 0. Language, currency and app version come from
     * applyCommonDornetraFields.
     */
    public static void dornetraAddToBasket(Product product, int quantity) {

        BasketModel basketModel = new BasketModel();
        basketModel.setStep("add");
        basketModel.setProductId(String.valueOf(product.getId()));
        basketModel.setQuantity((double) quantity); // Add product-v quantity not basket count
        double price = (product.getUnitPrice() > 0) ? product.getUnitPrice() : 0;
        basketModel.setPrice(price); // Add product-v price.

        applyCommonDornetraFields(basketModel);

        android.util.Log.d("AnalyticsUtil", "[Dornetra] ADD_TO_BASKET event: " + basketModel);
        DornetraManager.INSTANCE.sendAddOrRemoveBasket(basketModel);

    }


    public static void dornetraRemoveFromBasket(Product product, int quantity) {

        // Removal is reported to Dornetra only while this remote config flag is on.
        if (!RemoteConfig.INSTANCE.isAppDornetraRemoveFromCart()) {
            return;
        }

        // Mirrors dornetraAddToBasket with step "remove", using the quantity being removed and the
        // same price clamp.
        BasketModel basketModel = new BasketModel();
        basketModel.setStep("remove");
        basketModel.setProductId(String.valueOf(product.getId()));
        basketModel.setQuantity((double) quantity); // Remove product-v quantity not basket count
        double price = (product.getUnitPrice() > 0) ? product.getUnitPrice() : 0;
        basketModel.setPrice(price); // Product-v price

        applyCommonDornetraFields(basketModel);

        android.util.Log.d("AnalyticsUtil", "[Dornetra] REMOVE_FROM_BASKET event: " + basketModel);
        DornetraManager.INSTANCE.sendAddOrRemoveBasket(basketModel);

    }


    public static void dornetraUpdateUserInfo(User user) {
    }


    /**
     * Sends a Dornetra page view for whichever of category and subCategory is non-null. When both
     * are null, it returns before the common fields are applied or anything is sent.
     */
    public static void dornetraPageView(String category, String subCategory) {

        PageModel pageModel = new PageModel();

        if (category != null) {
            pageModel.setCategory(category);
        }

        if (subCategory != null) {
            pageModel.setSubCategory(subCategory);
        }

        if (category == null && subCategory == null) {
            return;
        }

        applyCommonDornetraFields(pageModel);

        DornetraManager.INSTANCE.sendPageView(pageModel, AnalyticsUtil::onPageViewSent);
    }


    public static void dornetraBasketView(List<ShoppingItem> items, Double price) {
    }


    public static void dornetraCheckoutPaymentPage(ShoppingCart cart) {
        android.util.Log.d("AnalyticsUtil", "[Dornetra] Checkout payment page event: " +
                (cart != null ? cart.getItems().size() + " items" : "null cart"));
    }


    /**
     * Dornetra purchase event.
     * Send all purchased products to dornetra.
     */
    public static void dornetraPurchaseSuccess(OrderResponse orderResponse) {

        // Both branches first send a "Checkout Success Page" page view and then a purchase.
        // Products carry each line's product id and quantity. This flag picks a lean payload that
        // puts region on the checkout model, or a full payload with categories, color, image,
        // title, old price and per-product region.
        if (RemoteConfig.INSTANCE.isAppDornetraPurchaseEventFix()) {
            dornetraPageView("Checkout Success Page", null);

            ArrayList<ProductModel> productModelList = new ArrayList<>();

            for (OrderProduct purchasedItem : orderResponse.getOrderProducts()) {

                ProductModel productModel = new ProductModel();
                productModel.setPrice(purchasedItem.getProductPrice());
                productModel.setQuantity((double) purchasedItem.getQuantity());
                productModel.setProductId(String.valueOf(purchasedItem.getProductId()));

                productModelList.add(productModel);

            }
            CheckoutModel checkoutModel = new CheckoutModel();
            checkoutModel.setProductList(productModelList);
            checkoutModel.setTotalPrice(orderResponse.getTotalPrice());
            checkoutModel.setOrderNo(String.valueOf(orderResponse.getId())); // order id

            final Session session = Session.INSTANCE;
            // Region is set only when Session has a country and the shipping code is not "TR". The
            // value comes from the session country's code.
            if (session.getCountry() != null && !session.getShippingCountryCode().equals("TR")) {
                checkoutModel.setRegion(session.getCountry().getCode());
            }

            applyCommonDornetraFields(checkoutModel);
            DornetraManager.INSTANCE.sendPurchase(checkoutModel, AnalyticsUtil::onPurchaseWithFixSent);

        } else {
            dornetraPageView("Checkout Success Page", null);

            ArrayList<ProductModel> productModelList = new ArrayList<>();

            for (OrderProduct purchasedItem : orderResponse.getOrderProducts()) {

                ArrayList<String> categories = new ArrayList<>();
                if (purchasedItem.getCategoriesTR() != null) {
                    categories.addAll(purchasedItem.getCategoriesTR());
                }

                ProductModel productModel = new ProductModel();
                productModel.setPrice(purchasedItem.getProductPrice());
                productModel.setQuantity((double) purchasedItem.getQuantity());
                productModel.setCategories(categories);
                productModel.setColors(new ArrayList<>(Collections.singletonList(purchasedItem.getProductColor())));
                productModel.setImage(purchasedItem.getThumbnail());
                productModel.setProductId(String.valueOf(purchasedItem.getProductId()));
                productModel.setTitle(purchasedItem.getProductName());

                final Session session = Session.INSTANCE;
                if (session.getCountry() != null && !session.getShippingCountryCode().equals("TR")) {
                    productModel.setRegion(session.getCountry().getCode());
                }

                // Old price is the alternate price when its rate is positive. Otherwise it repeats
                // the current price.
                if (purchasedItem.getAltPriceRate() > 0) {
                    productModel.setOldPrice(purchasedItem.getPriceAlt()); // old price
                } else {
                    productModel.setOldPrice(purchasedItem.getProductPrice()); // old price
                }

                productModelList.add(productModel);

            }

            CheckoutModel checkoutModel = new CheckoutModel();
            checkoutModel.setProductList(productModelList);
            checkoutModel.setTotalPrice(orderResponse.getTotalPrice());
            checkoutModel.setOrderNo(String.valueOf(orderResponse.getId())); // order id
            applyCommonDornetraFields(checkoutModel);

            DornetraManager.INSTANCE.sendPurchase(checkoutModel, AnalyticsUtil::onPurchaseSent);
        }

    }


    /**
     * Sends a Dornetra custom event listing the recommended products under keys product-1,
     * product-2 and so on, in list order, then a widget view. The
     * isOpportunityProductsDornetraEvent flag picks the value form and the widget-view call; an
     * empty list sends an event with no params.
     */
    public static void dornetraSetOpportunityProductsView(ArrayList<ProductRecommendationModel> products, String opportunityId, String opportunityInteractionKey) {
        if (RemoteConfig.INSTANCE.isOpportunityProductsDornetraEvent()) {
            Map<String, Object> trackParamsMap = new HashMap<>();
            for (int i = 0; i < products.size(); i++) {
                ProductModel productModel = new ProductModel();
                productModel.setPrice(products.get(i).getPrice());
                productModel.setQuantity(1.0);
                productModel.setCategories(products.get(i).getCategories());
                productModel.setColors(products.get(i).getColors());
                productModel.setImage(products.get(i).getImage());
                productModel.setProductId(String.valueOf(products.get(i).getProductId()));
                productModel.setTitle(products.get(i).getName());

                final Session session = Session.INSTANCE;
                if (session.getCountry() != null && !session.getShippingCountryCode().equals("TR")) {
                    productModel.setRegion(session.getCountry().getCode());
                }

                // This branch stores the value of Utils.convertObjToString(productModel), while
                // the other branch stores the ProductModel object itself.
                trackParamsMap.put("product-" + (i + 1), Utils.convertObjToString(productModel));
            }

            CustomEventModel customEventModel = new CustomEventModel();
            customEventModel.setParams(trackParamsMap);
            customEventModel.setType("Opportunity Products View");

            final Session session = Session.INSTANCE;
            if (session.getCountry() != null && !session.getShippingCountryCode().equals("TR")) {
                customEventModel.setRegion(session.getCountry().getCode());
            }

            applyCommonDornetraFields(customEventModel);

            DornetraManager.INSTANCE.sendCustomEvent(customEventModel, AnalyticsUtil::onOpportunityViewSent);

            // A second flag chooses between the InteractionModel form, which can carry region, and
            // the plain two-string form of sendWidgetView.
            if (RemoteConfig.INSTANCE.isNewDornetraInteractionEvent()) {
                InteractionModel interactionModel = new InteractionModel();
                interactionModel.setInstanceId(opportunityId);
                interactionModel.setInteractionId(opportunityInteractionKey);
                if (session.getCountry() != null && !session.getShippingCountryCode().equals("TR")) {
                    interactionModel.setRegion(session.getCountry().getCode());
                }
                DornetraManager.INSTANCE.sendWidgetView(interactionModel);
            } else {
                DornetraManager.INSTANCE.sendWidgetView(opportunityId, opportunityInteractionKey);
            }
        } else {
            Map<String, Object> trackParamsMap = new HashMap<>();
            for (int i = 0; i < products.size(); i++) {
                ProductModel productModel = new ProductModel();
                productModel.setPrice(products.get(i).getPrice());
                productModel.setQuantity(1.0);
                productModel.setCategories(products.get(i).getCategories());
                productModel.setColors(products.get(i).getColors());
                productModel.setImage(products.get(i).getImage());
                productModel.setProductId(String.valueOf(products.get(i).getProductId()));
                productModel.setTitle(products.get(i).getName());

                final Session session = Session.INSTANCE;
                if (session.getCountry() != null && !session.getShippingCountryCode().equals("TR")) {
                    productModel.setRegion(session.getCountry().getCode());
                }

                trackParamsMap.put("product-" + (i + 1), productModel);
            }

            CustomEventModel customEventModel = new CustomEventModel();
            customEventModel.setParams(trackParamsMap);
            customEventModel.setType("Opportunity Products View");

            final Session session = Session.INSTANCE;
            if (session.getCountry() != null && !session.getShippingCountryCode().equals("TR")) {
                customEventModel.setRegion(session.getCountry().getCode());
            }

            applyCommonDornetraFields(customEventModel);
            DornetraManager.INSTANCE.sendCustomEvent(customEventModel, AnalyticsUtil::onOpportunityViewFallbackSent);

            // In this branch the widget view depends on a different flag,
            // isAppDornetraPurchaseEventFix, and is skipped when either id is null.
            if (RemoteConfig.INSTANCE.isAppDornetraPurchaseEventFix() && opportunityId != null && opportunityInteractionKey != null) {
                DornetraManager.INSTANCE.sendWidgetView(opportunityId, opportunityInteractionKey);
            }
        }
    }


    public static void dornetraSetOpportunityProductAddToCart(ProductRecommendationModel product) {


        // This flag picks the event type. The basket event uses the recommendation's own currency
        // and never calls applyCommonDornetraFields, so it carries no app version. The other
        // branch sends a custom event with the product in its params.
        if (RemoteConfig.INSTANCE.isAppDornetraRemoveFromCart()) {
            BasketModel basketModel = new BasketModel();
            basketModel.setPrice(product.getPrice());
            basketModel.setQuantity(1.0);
            basketModel.setProductId(String.valueOf(product.getProductId()));
            basketModel.setStep("add");

            final Session session = Session.INSTANCE;
            if (session.getCountry() != null && !session.getShippingCountryCode().equals("TR")) {
                basketModel.setRegion(session.getCountry().getCode());
            }

            basketModel.setCurrency(product.getCurrency());
            basketModel.setLang(session.getCurrentLanguage());

            DornetraManager.INSTANCE.sendAddOrRemoveBasket(basketModel);
        } else {
            Map<String, Object> trackParamsMap = new HashMap<>();
            ProductModel productModel = new ProductModel();
            productModel.setPrice(product.getPrice());
            productModel.setQuantity(1.0);
            productModel.setCategories(product.getCategories());
            productModel.setColors(product.getColors());
            productModel.setImage(product.getImage());
            productModel.setProductId(String.valueOf(product.getProductId()));
            productModel.setTitle(product.getName());

            final Session session = Session.INSTANCE;
            if (session.getCountry() != null && !session.getShippingCountryCode().equals("TR")) {
                productModel.setRegion(session.getCountry().getCode());
            }

            trackParamsMap.put("product", productModel);

            CustomEventModel customEventModel = new CustomEventModel();
            customEventModel.setParams(trackParamsMap);
            customEventModel.setType("Opportunity Product Add To Cart");

            if (session.getCountry() != null && !session.getShippingCountryCode().equals("TR")) {
                customEventModel.setRegion(session.getCountry().getCode());
            }

            applyCommonDornetraFields(customEventModel);
            DornetraManager.INSTANCE.sendCustomEvent(customEventModel, AnalyticsUtil::onOpportunityAddToCartSent);
        }
    }


    /**
     * Always sends the detail-view custom event. The click event follows only when both the
     * product id and the opportunity id are non-null.
     */
    public static void dornetraOpportunityProductClick(ProductRecommendationModel product, String opportunityId, String opportunityInteractionKey) {
        CustomEventModel customEventModel = new CustomEventModel();
        customEventModel.setType("Opportunity Product Detail View");

        final Session session = Session.INSTANCE;
        if (session.getCountry() != null && !session.getShippingCountryCode().equals("TR")) {
            customEventModel.setRegion(session.getCountry().getCode());
        }

        applyCommonDornetraFields(customEventModel);
        DornetraManager.INSTANCE.sendCustomEvent(customEventModel, AnalyticsUtil::onOpportunityClickSent);

        if (product.getProductId() != null && opportunityId != null) {
            if (RemoteConfig.INSTANCE.isNewDornetraInteractionEvent()) {
                InteractionModel interactionModel = new InteractionModel();
                interactionModel.setInstanceId(opportunityId);
                interactionModel.setInteractionId(opportunityInteractionKey);

                if (session.getCountry() != null && !session.getShippingCountryCode().equals("TR")) {
                    interactionModel.setRegion(session.getCountry().getCode());
                }
                DornetraManager.INSTANCE.sendClickView(interactionModel);
            } else {
                DornetraManager.INSTANCE.sendClickView(opportunityId, product.getProductId());
            }
        }
    }


    /**
     * Fills language and the current currency from Session, plus the app version, on any Dornetra
     * model before it is sent. Callers that need their own currency set it after this call or skip
     * it.
     */
    public static void applyCommonDornetraFields(DornetraObject dornetraObject) {
        dornetraObject.setLang(Session.INSTANCE.getCurrentLanguage());
        dornetraObject.setCurrency(Session.INSTANCE.getCurrentCurrency());

        // If the package lookup fails, the stack trace is printed and the version is left unset,
        // but the event is still sent.
        try {
            dornetraObject.setAppVersion(Utils.getAppVersionName(Norrivex.getAppContext()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    // Dornetra response callbacks; the returned lists are not used.

    public static void onOpportunityClickSent(ArrayList list) {
    }


    public static void onPageViewSent(ArrayList list) {
    }


    public static void onPurchaseWithFixSent(ArrayList list) {
    }


    public static void onPurchaseSent(ArrayList list) {
    }


    public static void onOpportunityAddToCartSent(ArrayList list) {
    }


    public static void onOpportunityViewSent(ArrayList list) {
    }


    public static void onOpportunityViewFallbackSent(ArrayList list) {
    }


    public static void onOrderPurchaseSent(ArrayList list) {
    }


    public static void dornetraUserLogin(User user) {
        android.util.Log.d("AnalyticsUtil", "[Dornetra] User login event: " +
                (user != null ? user.getEmail() : "null"));
    }


    public static void dornetraUserRegister(User user) {
        android.util.Log.d("AnalyticsUtil", "[Dornetra] User register event: " +
                (user != null ? user.getEmail() : "null"));
    }


    public static void dornetraUserLogOut() {
        android.util.Log.d("AnalyticsUtil", "[Dornetra] User logout event");
    }


    public static void dornetraPurchasePaymentInformation(ShoppingCart cart) {
        android.util.Log.d("AnalyticsUtil", "[Dornetra] Purchase payment information event: " +
                (cart != null ? cart.getItems().size() + " items" : "null cart"));
    }


    public static void sendCheckoutSelectAddressEvent(ShoppingCart cart) {

        if (cart == null) {
            return;
        }

        Bundle bundle = getECommerceCheckoutBundle(cart);

        if (RemoteConfig.INSTANCE.isNewCheckoutFirebaseLogs()) {
            bundle.putString("shipping_tier", cart.getShippingCountryName());

            FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_SHIPPING_INFO, bundle);
        } else {
            FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_SHIPPING_INFO, bundle);
        }
    }


    public static void sendAddressInfoAdding(int addressCount) {

    }


    /**
     * Sends add to cart or remove from cart events when the user edits the product quantity.
     * delta > 0 ? add to cart events : remove from cart events
     *
     * @param product  - modified product.
     * @param oldValue - old quantity value.
     * @param newValue - new quantity value.
     */
    public static void sendQuantityChangeEvent(Product product, int oldValue, int newValue) {

        // For example, old 1 and new 4 gives delta 3, which adds 3. Old 3 and new 1 gives delta
        // -2, which removes 2. Equal values send nothing.
        int delta = newValue - oldValue;

        if (delta > 0) {
            addToCart(product, delta);
            android.util.Log.d("AnalyticsUtil",  "[Analytics] Quantity increased: productId=" + product.getId() + ", delta=+"+delta +" (added " + delta + ")");

        } else if (delta < 0) {
            int quantity = -delta;

            // There is no real cart line here, so a ShoppingItem is built from JSON. The product
            // sits under productVariant, the path that logRemoveFromCartFirebase follows through
            // getProductVariant().getProduct().
            JSONObject productJson = new JSONObject();
            try {
                productJson.put("id", product.getId());
                productJson.put("name", product.getName());
                productJson.put("price", product.getPrice());
                productJson.put("gtmPrice", product.getGtmPrice());
                productJson.put("unitPrice", product.getUnitPrice());
            }catch (Exception ignored){}

            JSONObject productVariant = new JSONObject();
            try {
                productVariant.put("id", product.getSelectedVariantId());
                productVariant.put("product", productJson);
            }catch (Exception ignored){}


            JSONObject shoppingItemJson = new JSONObject();
            try {
                shoppingItemJson.put("id", product.getId());
                shoppingItemJson.put("quantity", quantity);
                shoppingItemJson.put("productVariant", productVariant);

            }catch (Exception ignored){}



            // The JSON puts the product id in both the line id and the product id, and the removed
            // amount as its quantity.
            ShoppingItem shoppingItem = new ShoppingItem(shoppingItemJson);

            removeFromCart(shoppingItem, quantity);
            android.util.Log.d("AnalyticsUtil", "[Analytics] Quantity decreased: productId=" + product.getId() + ", delta=-"+quantity +" (removed " + quantity + ")");
        }
    }

    /**
     * Adds to the cart across three channels in a fixed order: the Adjust event is tracked first,
     * then Facebook, then Firebase through logAddToCartFirebase. Because the Facebook call is
     * wrapped in try/catch, a failure there does not stop the Firebase log.
     */
    public static void addToCart(Product product, int quantity) {
        AdjustEvent addToCartEvent = new AdjustEvent("ym22i3");

        // The TikTok content id is attached to the Adjust event as a partner parameter only while
        // this flag is on.
        if (RemoteConfig.INSTANCE.getRemoteConfigForTiktokAppEventUpdate()) {
            addToCartEvent.addPartnerParameter("tiktok_content_id", String.valueOf(product.getId()));
        }
        Adjust.trackEvent(addToCartEvent);

        Bundle bundle = new Bundle();
        double price = product.getPrice();

        // With the flag on, the Facebook value uses the unit price clamped at 0 and the current
        // currency. With it off, it uses getPrice with the display currency and adds the product
        // name and id. For example, unit price 49.9 and quantity 2 gives 99.8.
        if (RemoteConfig.INSTANCE.is_fb_events_fix_enabled()) {
            price = (product.getUnitPrice() > 0) ? product.getUnitPrice() : 0;
            bundle.putString("fb_currency", Session.INSTANCE.getCurrentCurrency());
        } else {
            bundle.putString("productName", product.getName());
            bundle.putLong("productId", product.getId());
            bundle.putString("fb_currency", Session.INSTANCE.getDisplayCurrency());
        }

        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(product.getId()));
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");

        if (RemoteConfig.INSTANCE.is_fb_c_pass_enabled()) {
            JsonArray jsonElements = new JsonArray();
            jsonElements.add(getJsonObjectForContent(String.valueOf(product.getId()), quantity));
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, jsonElements.toString());
        }

        try {
            AppEventsLogger
                    .newLogger(Norrivex.getAppContext())
                    .logEvent(
                            AppEventsConstants.EVENT_NAME_ADDED_TO_CART,
                            price * quantity,
                            bundle);
        } catch (Exception ignored) {
        }

        // Firebase prices from the unit price in both flag states, so its VALUE can differ from
        // the Facebook value when the flag is off.
        AnalyticsUtil.logAddToCartFirebase(product, quantity);

    }

    /**
     * Removal is reported only to Firebase, not to Adjust or Facebook.
     */
    public static void removeFromCart(ShoppingItem shoppingItem, int quantity){
            AnalyticsUtil.logRemoveFromCartFirebase(shoppingItem, quantity);

    }

    /**
     * Logs a free-form event under the caller's name with category, action and label. The caller
     * must supply a name Firebase accepts.
     */
    public static void sendFirebaseEvent(String eventName, String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", action);
        bundle.putString("label", label);

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(eventName, bundle);
    }


    /**
     * Same as sendFirebaseEvent, with the product id added as ITEM_ID text.
     */
    public static void sendFirebaseEventWithProductId(String eventName, String category, String action, String label, long productId) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", action);
        bundle.putString("label", label);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(productId));

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(eventName, bundle);
    }


    /**
     * Logs the caller's bundle as is under the given name, with no Session fields added.
     */
    public static void sendCustomFirebaseEvent(String eventName, Bundle bundle) {
        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(eventName, bundle);
    }


    /**
     * Logs the named event with only the shipping country and current language.
     */
    public static void sendRecommendedProductsEventWithParams(String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());
        bundle.putString("language", Session.INSTANCE.getCurrentLanguage());

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(eventName, bundle);
    }


    /**
     * Sets a Firebase user property directly. setFirebaseUserProperties can later overwrite the
     * properties it manages.
     */
    public static void setUserProperty(String name, String value) {
        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.setUserProperty(name, value);
    }


    /**
     * Logs Firebase SEARCH with the keyword and the shipping country.
     */
    public static void search(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, keyword);

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
    }


    /**
     * Logs VIEW_ITEM_LIST with only a list name and no items. The SparseArray overloads below send
     * the items.
     */
    public static void viewItemList(String listName) {
        Bundle bundle = new Bundle();
        bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, listName);

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
    }


    /**
     * Uses "Listing" as the list name.
     */
    public static void sendECommerceProductImpressionLog(SparseArray<Product> products) {
        sendECommerceProductImpressionLog(products, "Listing");
    }


    /**
     * The SparseArray keys are the list positions, sent as each item's index. An empty array
     * sends nothing.
     */
    public static void sendECommerceProductImpressionLog(SparseArray<Product> products, String listName) {
        if (products.size() == 0) {
            return;
        }

        ArrayList<Bundle> itemBundleList = new ArrayList<>();

        // SparseArray iterates in ascending key order, so keys 0, 3 and 7 give items with index 0,
        // 3 and 7 in that order.
        for (int i = 0; i < products.size(); i++) {
            Bundle itemBundle = productItemBundle(products.valueAt(i), false);
            itemBundle.putLong(FirebaseAnalytics.Param.INDEX, products.keyAt(i));
            itemBundleList.add(itemBundle);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemBundleList);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, listName);
        bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
    }


    /**
     * Uses "Listing" as the list name.
     */
    public static void sendECommerceProductClickLog(int position, Product product) {
        sendECommerceProductClickLog(position, product, "Listing");
    }


    /**
     * Logs SELECT_ITEM with a one-item list whose index is the clicked position.
     */
    public static void sendECommerceProductClickLog(int position, Product product, String listName) {
        Bundle itemBundle = productItemBundle(product, false);
        itemBundle.putLong(FirebaseAnalytics.Param.INDEX, position);

        ArrayList<Bundle> itemBundleList = new ArrayList<>();
        itemBundleList.add(itemBundle);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemBundleList);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, listName);
        bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle);
    }


    /**
     * Logs VIEW_ITEM and forwards the same bundle to TikTok as a view-content event.
     */
    public static void sendECommerceProductDetailViewLog(Product product) {
        Bundle itemBundle = productItemBundle(product, false);

        ArrayList<Bundle> itemBundleList = new ArrayList<>();
        itemBundleList.add(itemBundle);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemBundleList);
        bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, Session.INSTANCE.getCurrentCurrency());
        // VALUE is the item's clamped unit price. No quantity is set, so TikTok falls back to its
        // default of 1.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, itemBundle.getDouble(FirebaseAnalytics.Param.PRICE, 0));

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        sendTiktokEventWithGA4Data(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }


    /**
     * Builds a GA4 promotion entry from a banner, using the banner id as text, its item name, and
     * its image URL as the creative name.
     */
    @NotNull
    public static Bundle promotionBundle(BaseBanner banner) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.PROMOTION_ID, String.valueOf(banner.getId()));
        bundle.putString(FirebaseAnalytics.Param.PROMOTION_NAME, banner.getItemName());
        bundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, banner.getImageUrl());
        return bundle;
    }


    /**
     * The SparseArray keys are the banner positions, sent as each promotion's creative slot. An
     * empty array sends nothing.
     */
    public static void sendECommercePromoImpressionLog(SparseArray<? extends BaseBanner> banners) {
        if (banners.size() == 0) {
            return;
        }

        ArrayList<Bundle> promotionBundleList = new ArrayList<>();

        for (int i = 0; i < banners.size(); i++) {
            Bundle promotion = promotionBundle(banners.valueAt(i));
            // CREATIVE_SLOT is the SparseArray key written as text. For example, key 2 becomes
            // "2".
            promotion.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, String.valueOf(banners.keyAt(i)));
            promotionBundleList.add(promotion);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, promotionBundleList);
        bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_PROMOTION, bundle);
    }


    /**
     * Logs SELECT_PROMOTION with the banner's fields at the top level rather than inside an ITEMS
     * list.
     */
    public static void sendECommercePromoClickLog(BaseBanner banner) {
        Bundle bundle = promotionBundle(banner);
        bundle.putString("selected_country", Session.INSTANCE.getShippingCountryCode());

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_PROMOTION, bundle);
    }


    /**
     * Logs the custom call_center_dialed event with language, country id and source, exactly as
     * given.
     */
    public static void callCenterDialed(String languageCode, String countryId, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("language", languageCode);
        bundle.putString("country_id", countryId);
        bundle.putString("source", source);

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent("call_center_dialed", bundle);
    }


    /**
     * Logs the custom email_support event with language and country id.
     */
    public static void emailSupport(String languageCode, String countryId) {
        Bundle bundle = new Bundle();
        bundle.putString("language", languageCode);
        bundle.putString("country_id", countryId);

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent("email_support", bundle);
    }


    /**
     * Logs the custom everflow_sales event. Every field is sent as text, including the amount.
     */
    public static void sendEverFlowSales(String transactionId, String orderId, String amount, String currency, String listId, String affiliateId) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);
        bundle.putString("order_id", orderId);
        bundle.putString("amount", amount);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putString("list_id", listId);
        bundle.putString("affiliate_id", affiliateId);

        FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
        firebaseAnalytics.logEvent("everflow_sales", bundle);
    }

}
