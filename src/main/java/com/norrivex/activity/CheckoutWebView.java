/*
 * Builds the checkout page URL and opens it in RPWebViewActivity. create asks RemoteProcedureProxy
 * for a marketplace token through MarketplaceTokenFetcher, whose callback stores the token in
 * Session and calls openCheckout, so launchCheckout runs only after the token is saved.
 * launchCheckout calls buildQuery, which turns currency, language, shipping country, token,
 * customer and feature-flag values from Session and SharedSingleton into query parameters, then
 * appends the analytics dimensions from buildDimensions as further key-value pairs.
 */
package com.norrivex.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class CheckoutWebView {
    public final String checkoutUrl = "https://www.shop.example/rsecure/checkout";
    public final String devCheckoutUrl = "https://web-dev.shop.example/rsecure/checkout";
    public final String siteName = "shop";
    /**
     * Shipping country ids checked by buildDimensions; a match sets dimension65 to Yes.
     */
    public final  List<Integer> flaggedCountryIds = Arrays.asList(38, 2, 22, 7, 10, 34, 1, 47);

    /**
     * Overwritten by the constructor; zero means no tracking id and keeps dimension20 out of the
     * map.
     */
    public Integer trackingId = 0;

    public CheckoutWebView(int trackingId){
        this.trackingId = trackingId;
    }

    /**
     * Collects analytics custom dimensions, keyed dimension1 to dimension65, from Session and
     * SharedSingleton; buildQuery appends each entry to the URL.
     */
    public final HashMap<String, String> buildDimensions() throws JSONException {
        // Raw map: dimension20 holds the Integer tracking id
        HashMap dimensions = new HashMap<>();

        final Session session = Session.INSTANCE;

        if (session.getAuthToken() != null) {
            dimensions.put("dimension1", "Member");
            dimensions.put("dimension14", "existing_member");
        } else if (SharedSingleton.INSTANCE.getString("UserSessionValue","") != "") {
            dimensions.put("dimension1", "Half-Member");
            dimensions.put("dimension14", "existing_member");
        } else {
            dimensions.put("dimension1", "Visitor");
            dimensions.put("dimension14", "not_existing_member");
        }

        // dimension2 is TR for primary zone 100 and ZONE+ followed by the zone otherwise, e.g.
        // zone 7 gives ZONE+7; with no zone the key is left out.
        if (session.getPrimaryZone() != null && "100".equals(session.getPrimaryZone())) {
            dimensions.put("dimension2", "TR");
        } else if (session.getPrimaryZone() != null) {
            dimensions.put("dimension2", "ZONE+" + session.getPrimaryZone());
        }
        //set cookie hash for custom dimension
        try {
            // The stored session value is parsed as JSON; a parse failure is logged to Crashlytics
            // and only dimension3 is lost, while the remaining dimensions are still set.
            if (SharedSingleton.INSTANCE.getString("UserSessionValue","") != "") {
                JSONObject sessionObject = new JSONObject(SharedSingleton.INSTANCE.getString("UserSessionValue", ""));

                if (sessionObject.has("cookieHash"))
                    dimensions.put("dimension3", sessionObject.getString("cookieHash"));
            }
        } catch(Exception e){
            FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " error occurred while getting cookie hash for dimension" + e.toString());
        }

        if (session.getHasOrder()) {
            dimensions.put("dimension13", "existing_customer");
        } else {
            dimensions.put("dimension13", "new_buyer");
        }

        if (SharedSingleton.INSTANCE.getString("loginType","") != "")
            dimensions.put("dimension16", SharedSingleton.INSTANCE.getString("loginType",""));

        if(this.trackingId != 0)
            dimensions.put("dimension20", this.trackingId);

        if (session.getCurrentLanguage() != "") {
            dimensions.put("dimension35", session.getCurrentLanguage());
        }

        if (session.getDisplayCurrency() != "") {
            dimensions.put("dimension36", session.getDisplayCurrency());
        }
        // The e-mail goes into dimension64 as its Utils.md5 hash, not as plain text.
        if (session.getUser().getEmail() != "") {            dimensions.put("dimension64", com.norrivex.util.Utils.md5(session.getUser().getEmail()));
        }

        // The shipping country id must be numeric or empty, since it is parsed before the
        // flagged-country lookup. The flag has a dimension of its own, beside the e-mail hash.
        if(session.getShippingCountryId() != "" && flaggedCountryIds.contains(Integer.parseInt(session.getShippingCountryId()))){
            // For example, shipping country id 38 is in the list and gives Yes, while id 5 gives
            // No.
            dimensions.put("dimension65", "Yes");
        } else {
            dimensions.put("dimension65", "No");
        }

        return dimensions;
    }

    /**
     * The result starts with a question mark so it can be appended straight to a base checkout
     * URL; values are inserted by %s formatting in the fixed parameter order below.
     */
    public final String buildQuery(){
        String query;
        // Defaults used when Session has no country or shipping country id: an empty name and id
        // 0.
        String countryName = "";
        Integer shippingCountryId = 0;
        final Session session = Session.INSTANCE;

        if (session.getCountry() != null) {
            countryName = session.getCountry().getName();
        }

        if(session.getShippingCountryId() != "") {
            shippingCountryId = Integer.parseInt(session.getShippingCountryId());
        }

        // checkout_version is v2 when the isMultiwarehouseEnabled flag is true and v1 otherwise,
        // and the same flag is also sent as true or false in is_multiwarehouse_enabled.
        query = String.format(
            "?currency=%s&language=%s&shipping_country=%s&shipping_country_id=%s&shipping_country_code=%s" +
            "&shipping_country_code_alpha2=%s&shipping_currency=%s&token=%s&home_page_url=%s&customer_id=%s" +
            "&checkout_version=%s&client_username=%s&is_multiwarehouse_enabled=%s&webView=%s",
            session.getDisplayCurrency(), //currency
            session.getCurrentLanguage(), //language
            countryName, //shipping_country
            shippingCountryId, //shipping_country_id
            session.getShippingCountryCodeAlpha3(), //shipping_country_code
            session.getShippingCountryCode(), //shipping_country_code_alpha2
            session.getShippingCurrency(), //shipping_currency
            session.getAuthToken(), //token
            "www.mobile-dev-or-prod", //home_page_url
            session.getUser().getId(), //customer_id
            SharedSingleton.INSTANCE.getBoolean("isMultiwarehouseEnabled", false) ? "v2" : "v1", //checkout_version
            siteName, //client_username
            SharedSingleton.INSTANCE.getBoolean("isMultiwarehouseEnabled", false), //is_multiwarehouse_enabled
            "android" //webView
        );

        if (SharedSingleton.INSTANCE.getString("affilateId","default") != "default" && SharedSingleton.INSTANCE.getString("value","default") != "default" && SharedSingleton.INSTANCE.getString("list_id","default") != "default") {
            // Adds three affiliate parameters read from the affilateId, value and list_id entries.
            query += String.format("&affiliateID=%s&affiliateValue=%s&affiliateListID=%s",
                    SharedSingleton.INSTANCE.getString("affilateId","default"), //affiliateID
                    SharedSingleton.INSTANCE.getString("value","default"), //affiliateValue
                    SharedSingleton.INSTANCE.getString("list_id","default") //affiliateListID
            );
        }
        //add custom dimension to checkout url
        try {
            // Dimensions follow the fixed parameters in HashMap iteration order, which is
            // unspecified; if a JSONException escapes, it is logged and the query is returned
            // without them.
            HashMap<String, String> dimensions = buildDimensions();

            for (Map.Entry<String, ?> dimension : dimensions.entrySet()) {

                query += String.format("&%s=%s", dimension.getKey(), dimension.getValue());
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " error occurred while getting dimension on creating checkout webview" + e.toString());
        }

        return query;
    }

    /**
     * Only fetches a marketplace token; the launch happens later from MarketplaceTokenCallback,
     * not in this method.
     */
    public void create(@NonNull final Context context){
        RemoteProcedureProxy.makeRequest(context, new MarketplaceTokenFetcher(this, context));
    }

    public final void launchCheckout(@NonNull final Context context) {
        // The query is built at launch time, so it picks up the token the callback has just stored
        // in Session.
        final String query = buildQuery();
        final Intent webViewIntent = new Intent(context, RPWebViewActivity.class);

        // Debug builds open the dev checkout host and other builds the production one; since the
        // query begins with a question mark, it is simply concatenated.
        if (Utils.isDebug()) {
            webViewIntent.putExtra("page_url", String.format("%s%s", devCheckoutUrl, query));
        } else {
            webViewIntent.putExtra("page_url", String.format("%s%s", checkoutUrl, query));
        }

        webViewIntent.putExtra("isFullPage", true);
        webViewIntent.putExtra("screenName", "/checkout");
        // CheckoutWebViewMethods travels as an intent extra, which is how RPWebViewActivity
        // receives it.
        webViewIntent.putExtra("RPWebViewMethods", new CheckoutWebViewMethods());

        context.startActivity(webViewIntent);
    }

    @NonNull
    public Object getRequestTag(){
        return this;
    }

    /**
     * Static bridge that MarketplaceTokenCallback uses to launch the checkout for a given view.
     */
    public static void openCheckout(@NonNull CheckoutWebView view, @NonNull final Context context){
        view.launchCheckout(context);
    }
}
