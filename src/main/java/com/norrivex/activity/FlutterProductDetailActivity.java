/*
 * Opens the product detail Flutter page on the cached Flutter engine and serves its callbacks.
 * onCreate gathers session, locale, auth and request-header values, adds the analytics map from
 * buildTrackingDimensions as gtmObject, and hands everything to the "flutter_product_detail"
 * route. Two method channels on the engine's messenger then link the two sides. Back presses go to
 * Dart, which returns control to the default handling only on error, and product events from Dart
 * are dispatched in handleMethodCall.
 */
package com.norrivex.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.norrivex.R;
import com.norrivex.rest.model.OauthToken;
import com.norrivex.services.RPPStringRequest;
import com.norrivex.services.models.Country;
import com.norrivex.services.models.ShippingAddress;
import com.norrivex.services.models.User;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.URLTranslationUtil;
import com.norrivex.util.Utils;
import com.norrivex.util.telnenix.TelnenixScreen;
import com.norrivex.util.telnenix.TelnenixUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FlutterProductDetailActivity extends AppCompatActivity {

    /**
     * Intent extra keys. onCreate reads only PRODUCT_ID, as a long.
     */
    public static final String PRODUCT_URL = "productUrl";
    public static final String NAVIGATED_FROM = "navigatedFrom";
    public static final String PRODUCT_ID = "productId";

    public MethodChannel backNavigationChannel;
    public MethodChannel productEventChannel;


    /**
     * Builds the analytics dimension map from the session, the user and stored flags, and returns
     * a new mutable HashMap on each call. Every listed key starts as an empty string, then login,
     * currency and zone values overwrite some of them, and the mn* keys are added with null
     * values.
     */
    public final Map<String, Object> buildTrackingDimensions() {
        User user = Session.INSTANCE.getUser();
        // Collectors.toMap throws on a null value or a repeated key, so these defaults must stay
        // non-null and unique. Keys that need null are added later with put on the HashMap copy,
        // which accepts nulls.
        Map<String, Object> gtmObject = new HashMap<>(

                Stream.of(new AbstractMap.SimpleEntry<String, Object>("user_id", ""),
                        new AbstractMap.SimpleEntry<String, Object>("mnBirthday", ""),
                        new AbstractMap.SimpleEntry<String, Object>("mnCtype", ""),
                        new AbstractMap.SimpleEntry<String, Object>("cd_login_type", ""),
                        new AbstractMap.SimpleEntry<String, Object>("gender", ""),
                        new AbstractMap.SimpleEntry<String, Object>("city", ""),
                        new AbstractMap.SimpleEntry<String, Object>("mnDisplayCurrency", ""),
                        new AbstractMap.SimpleEntry<String, Object>("cd_orderCurrency", ""),
                        new AbstractMap.SimpleEntry<String, Object>("T1", ""),
                        new AbstractMap.SimpleEntry<String, Object>("ZONE", ""),
                        new AbstractMap.SimpleEntry<String, Object>("cd_user_language", ""),
                        new AbstractMap.SimpleEntry<String, Object>("cd_session_language", ""),
                        new AbstractMap.SimpleEntry<String, Object>("cd_shipping_country", ""),
                        new AbstractMap.SimpleEntry<String, Object>("cd_last_checkout_type", ""),
                        new AbstractMap.SimpleEntry<String, Object>("registeredCard", ""),
                        new AbstractMap.SimpleEntry<String, Object>("TopCountries", "")


                ).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));

        // Visitors and a null user keep "" for these keys. For a logged-in user, a missing gender
        // is written as null over the default.
        if (Session.INSTANCE.isLoggedIn() && user != null) {
            gtmObject.put("user_id", user.getCookieHash());
            gtmObject.put("mnBirthday", user.getBirthdayStr());
            gtmObject.put("mnCtype", user.getCtype());
            gtmObject.put("cd_login_type", SharedSingleton.INSTANCE.getString("loginType", null));
            gtmObject.put("gender", user.getGender() != null ? user.getGender().getName() : null);
            ShippingAddress shippingAddress = user.getShippingAddress();

            // city is written only when the address, its city and the city name all exist, and
            // otherwise stays "".
            if (shippingAddress != null) {
                if (shippingAddress.getCity() != null && shippingAddress.getCity().getName() != null) {
                    gtmObject.put("city", user.getShippingAddress().getCity().getName());
                }
            }
        }
        gtmObject.put("mnDisplayCurrency", Session.INSTANCE.getDisplayCurrency());
        String orderCurrency = SharedSingleton.INSTANCE.getString("lastOrderCurrency", null);

        // cd_orderCurrency keeps "" when no last order currency is stored.
        if (orderCurrency != null) {
            gtmObject.put("cd_orderCurrency", orderCurrency);
        }

        String primaryZone = null;
        String countryIso2 = "";
        Country country = Session.INSTANCE.getCountry();
        // With a country, the zone and countryIso2 come from it. Without one, the session's
        // primary zone is used and countryIso2 stays "", which is then sent as cd_shipping_country
        // and possibly as TopCountries.
        if (country != null) {
            primaryZone = String.valueOf(country.getPrimaryZone());
            countryIso2 = country.getCode();
        } else {
            primaryZone = Session.INSTANCE.getPrimaryZone();
        }

        String userWithType = Session.INSTANCE.isLoggedIn() ? "Member" : "Visitor";

        // Example: shipping country id "1" gives "TR", and any other id with primary zone "3"
        // gives "ZONE 3".
        String selectedCountry =
                Session.INSTANCE.getShippingCountryId().equals("1") ? "TR" : "ZONE " + primaryZone;

        gtmObject.put("T1", userWithType);
        gtmObject.put("ZONE", selectedCountry);
        gtmObject.put("cd_user_language", Session.INSTANCE.getCurrentLanguage());
        gtmObject.put("cd_session_language", Session.INSTANCE.getCurrentLanguage());

        gtmObject.put("cd_shipping_country", countryIso2);
        // Without hasOrder the key keeps its "" default.
        if (SharedSingleton.INSTANCE.getBoolean("hasOrder")) {
            gtmObject.put("cd_last_checkout_type", "Member");
        }
        gtmObject.put("registeredCard", SharedSingleton.INSTANCE.getBoolean("hasSavedCard") ? "TRUE" : "FALSE");
        gtmObject.put("mnFirstName", null);
        gtmObject.put("mnLastName", null);
        gtmObject.put("mnGender", null);
        gtmObject.put("mnUserAppUUID", null);
        gtmObject.put("mnLanguage", null);
        gtmObject.put("mnShippingCountryID", null);
        gtmObject.put("mnSecondaryZone", null);
        gtmObject.put("mnPrimaryZone", null);
        String countryID = Session.INSTANCE.getShippingCountryId();
        // Example: an id in this list reports the country's ISO-2 code. Id "5" with primary zone
        // "2" gives "Zone 2 - Others", and with zone "4" it gives "ROW".
        if (countryID.equals("38") || countryID.equals("2") || countryID.equals("22") || countryID.equals("7") || countryID.equals("10") || countryID.equals("34") || countryID.equals("1") || countryID.equals("47")) {
            gtmObject.put("TopCountries", countryIso2);
        } else if (primaryZone.equals("1") || primaryZone.equals("2") || primaryZone.equals("3")) {
            gtmObject.put("TopCountries", "Zone " + primaryZone + " - Others");
        } else {
            gtmObject.put("TopCountries", "ROW");
        }


        return gtmObject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flutter_product_detail);
        Bundle extras = getIntent().getExtras();
        Map<String, Object> urlParams = new HashMap<>();
        // Built before the params, so it reflects the session at launch, and is sent as one nested
        // value.
        Map<String, Object> gtmObject = buildTrackingDimensions();
        boolean isCustomerLoggedIn = Session.INSTANCE.isLoggedIn();
        String customerId = "";
        // getLong falls back to -1, so a missing extra becomes "-1". It is sent only when there is
        // no slug extra.
        String productId = String.valueOf(extras.getLong(PRODUCT_ID, -1));
        // Taken from the default request headers' Authorization value with the "Bearer " prefix
        // removed, and sent as customerToken.
        String customerToken = RPPStringRequest.defaultHeader().get("Authorization").replace("Bearer ", "");
        String appVersion = RPPStringRequest.defaultHeader().get("X-Mdns-AppVersion");
        String shippingCountryCode = Session.INSTANCE.getShippingCountryCode();
        String shippingCountryCodeAlpha3 = Session.INSTANCE.getShippingCountryCodeAlpha3();
        String platform = "android";
        String language = Session.INSTANCE.getCurrentLanguage();
        String currency = Session.INSTANCE.getDisplayCurrency();
        String customerKey = Session.INSTANCE.getSessionKey();
        String sessionID = Utils.getSessionId();
        String fcmToken = SharedSingleton.INSTANCE.getString("FirebaseToken", "");
        String shippingCountryId = Session.INSTANCE.getShippingCountryId();
        boolean hasOrder = Session.INSTANCE.getHasOrder();
        String referrer = SharedSingleton.INSTANCE.getString("PreviousScreenName");
        String customerIdHashed = Session.INSTANCE.getCustomerIDHashed();
        TelnenixUtil.setNavigation(this, TelnenixScreen.PRODUCT);
        backNavigationChannel = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger(), "norrivex/pd-back-navigation");


        // Exactly one of slug or productId goes to Flutter, with slug taking precedence.
        if (extras.getString("slug") != null) {
            urlParams.put("slug", extras.getString("slug"));
        } else {
            urlParams.put("productId", productId);
        }
        urlParams.put("language", language);
        urlParams.put("shippingCountryCode", shippingCountryCode);
        urlParams.put("isCustomerLoggedIn", isCustomerLoggedIn);
        urlParams.put("displayCurrency", currency);
        urlParams.put("platform", platform);
        urlParams.put("shippingCountryId", shippingCountryId);
        // Visitors keep customerId as "" and send no email. accessToken is set only here or by the
        // new-auth block below.
        if (isCustomerLoggedIn) {
            customerId = String.valueOf(Session.INSTANCE.getUser().getId());
            urlParams.put("email", Session.INSTANCE.getUser().getEmail());
            SharedSingleton sharedSingleton = SharedSingleton.INSTANCE;
            OauthToken oauthToken = sharedSingleton.getGson().fromJson(sharedSingleton.getString("OauthToken"), OauthToken.class);
            String accessToken = oauthToken.getAccess_token();
            urlParams.put("accessToken", accessToken);
        }
        // Unlike My Norrivex, this new-auth check runs whether or not the customer is logged in. A
        // stored replatforming token therefore sets accessToken and isNewAuthEnabled for visitors
        // too.
        SharedSingleton sharedSingleton = SharedSingleton.INSTANCE;
        if(RemoteConfig.INSTANCE.canIUseNewAuth(sharedSingleton.getString("userTeamCountryCodeNewAuth", Session.INSTANCE.getShippingCountryCode()), null, sharedSingleton.getString("customerId"))) {
            OauthToken oauthTokenReplatforming = sharedSingleton.getGson().fromJson(sharedSingleton.getString("OauthTokenReplatforming"), OauthToken.class);
            if (oauthTokenReplatforming != null && oauthTokenReplatforming.getAccess_token() != null && !oauthTokenReplatforming.getAccess_token().isEmpty()) {
                urlParams.put("accessToken", oauthTokenReplatforming.getAccess_token());
                urlParams.put("isNewAuthEnabled", true);
            }
        }
        // These keys are added whether or not the customer is logged in, after both token steps.
        urlParams.put("appVersion", appVersion);
        urlParams.put("shippingCountryCodeAlpha3", shippingCountryCodeAlpha3);
        urlParams.put("customerId", customerId);
        urlParams.put("customerKey", customerKey);
        urlParams.put("sessionId", sessionID);
        urlParams.put("customerToken", customerToken);
        urlParams.put("isMultiwarehouseEnabled", SharedSingleton.INSTANCE.getBoolean("isMultiwarehouseEnabled", false));
        urlParams.put("hasOrder", hasOrder);
        urlParams.put("referrer", referrer);
        urlParams.put("customerIdHashed", customerIdHashed);
        urlParams.put("deviceToken", fcmToken);
        urlParams.put("gtmObject", gtmObject);

        // Every param, including the nested gtmObject map, is in place before build().
        FlutterBoostFragment currentFragment = new FlutterBoostFragment.CachedEngineFragmentBuilder()
                .url("flutter_product_detail")
                .urlParams(urlParams)
                .build();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flutter_product_detail_container, currentFragment)
                .commit();


        // The handler is set after the fragment transaction is committed, and calls from Dart on
        // this channel go to handleMethodCall.
        productEventChannel = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger(), "norrivex/product-detail-event");

        productEventChannel.setMethodCallHandler(
                (call, result) -> {
                    handleMethodCall(call, result);
                }
        );


    }

    // Lets the Flutter side handle back navigation; falls back to the default behaviour on error.
    @Override
    public void onBackPressed() {

        // A success or notImplemented reply leaves the activity open. Only an error reply from
        // Dart ends in super.onBackPressed.
        backNavigationChannel.invokeMethod("productDetailGoBack", "", new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object o) {

            }

            @Override
            public void error(String s, @Nullable String s1, @Nullable Object o) {
                FlutterProductDetailActivity.super.onBackPressed();

            }

            @Override
            public void notImplemented() {

            }
        });

    }

    /**
     * Dispatches by method name, and any name other than "return_policy" is ignored. The call's
     * arguments are never read.
     */
    private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            // Opens the return policy FAQ page
            case "return_policy":
                this.startActivity(WebViewActivity.newIntentForFAQ(this, URLTranslationUtil.FaqCategory.RETURN));
                break;
            default:
                break;
        }
    }
}
