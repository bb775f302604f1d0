/*
 * Collects session, stored-preference and link values into maps and opens app pages with them. The
 * checkout and authentication openers read the shared Session and SharedSingleton objects and hand
 * a key-value map to PageRouter under a page name. Two link handlers work the other way, copying
 * URI query parameters into Session before anything reads it. seedCheckoutPageParamsForTest fills
 * the same session fields that openFlutterCheckoutPage later reads. openHomepageWithParams stores
 * its map on Session and restarts MainActivity instead of routing directly.
 */
package com.norrivex.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;

import com.norrivex.PageRouter;
import com.norrivex.R;
import com.norrivex.activity.MainActivity;
import com.norrivex.services.RPPStringRequest;
import com.norrivex.services.models.Country;
import com.norrivex.services.models.User;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.Utils;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FlutterPageHelper {

  /**
   * Open Flutter Checkout Page
   */
  public void openFlutterCheckoutPage(Context context) {
    // Each key becomes a parameter of the checkout page; values keep their Java types, so the
    // country id goes in as an Integer, not a String.
    Map<String, Object> queryParamsMap = new HashMap<>();

    Session sessionSingleton = Session.INSTANCE;

    queryParamsMap.put("language", sessionSingleton.getCurrentLanguage());
    // The stored country id is a String and must be numeric when present; parseInt throws
    // NumberFormatException otherwise. When it is absent, the key is left out instead of being
    // sent as null.
    if (sessionSingleton.getShippingCountryId() != null) {
      queryParamsMap.put("shippingCountryId",Integer.parseInt(sessionSingleton.getShippingCountryId()));
    }
    // Sends the same app version that network requests carry in their default header, so the page
    // and the API report one value.
    queryParamsMap.put("appVersion", RPPStringRequest.defaultHeader().get("X-Mdns-AppVersion"));
    // Requires a user on the session; getUser() returning null here ends in a
    // NullPointerException.
    queryParamsMap.put("email", sessionSingleton.getUser().getEmail());
    queryParamsMap.put("shippingCountryCode", sessionSingleton.getShippingCountryCode());
    queryParamsMap.put("shippingCountryCodeAlpha3", sessionSingleton.getShippingCountryCodeAlpha3());
    queryParamsMap.put("customerId", sessionSingleton.getUser().getId());
    queryParamsMap.put("displayCurrency", sessionSingleton.getDisplayCurrency());
    queryParamsMap.put("shippingCurrency", sessionSingleton.getShippingCurrency());
    queryParamsMap.put("token", sessionSingleton.getAuthToken());

    SharedSingleton sharedSingleton = SharedSingleton.INSTANCE;

    // Each affiliate value falls back to the literal "default" when nothing is stored under its
    // key.
    queryParamsMap.put("affiliateID", sharedSingleton.getString("affilateId", "default"));
    queryParamsMap.put("affiliateValue", sharedSingleton.getString("value", "default"));
    queryParamsMap.put("affiliateListID", sharedSingleton.getString("list_id", "default"));
    queryParamsMap.put("isMultiwarehouseEnabled", sharedSingleton.getBoolean("isMultiwarehouseEnabled", false));
    queryParamsMap.put("sessionId", Utils.getSessionId());
    // Country name is added only when a Country object exists, so the key may be missing from the
    // map.
    if (sessionSingleton.getCountry() != null) {
      queryParamsMap.put("shippingCountryName", sessionSingleton.getCountry().getName());
    }

    PageRouter.openPageByUrl(context, "flutter_checkout_page", queryParamsMap);
  }

  /**
   * Open Flutter New Authentication Page
   */
  public void openFlutterNewAuthPage(Context context, String redirectionURI, String desiredScreen, int requestCode) {
    Map<String, Object> queryParamsMap = new HashMap<>();
    // A missing redirection URI stops the method before anything is routed.
    if (redirectionURI != null) {
      queryParamsMap.put("redirectionURI", redirectionURI);
    } else {
      throw new IllegalArgumentException("redirection URI must be given");
    }

    // Stays empty when the package name cannot be resolved, so platformVersion is then sent as "".
    String appVersion = "";
    try {
      appVersion = Utils.getAppVersionName(context);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    try {
      // Parses the redirection URI as an intent URI to pull out a navUrl extra, which is forwarded
      // only if the intent carries one.
      Intent redirectIntent = Intent.getIntent(redirectionURI);
      if (redirectIntent != null) {
        final BaseBundle bundle = redirectIntent.getExtras();
        if (redirectIntent.hasExtra("navUrl")) {
          queryParamsMap.put("navUrl", bundle.getString("navUrl"));
        }
      } else {
        // This RuntimeException is not a URISyntaxException, so the catch below does not stop it
        // and it leaves the method. A malformed URI, by contrast, is only logged, and the page
        // still opens without navUrl.
        throw new RuntimeException("Current intent could not be found");
      }
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    queryParamsMap.put("userAgent", Utils.getUserAgentString());
    queryParamsMap.put("desiredScreen", desiredScreen);
    queryParamsMap.put("platform", "android");
    queryParamsMap.put("platformVersion", appVersion);

    Session sessionSingleton = Session.INSTANCE;

    queryParamsMap.put("currentLanguage", sessionSingleton.getCurrentLanguage());
    queryParamsMap.put("shippingCountryCode", sessionSingleton.getShippingCountryCode());
    queryParamsMap.put("currentCurrency", sessionSingleton.getCurrentCurrency());

    // The request code is passed on so the caller can get the authentication result back.
    PageRouter.openPageByUrl(context, "flutter_auth_fragment", queryParamsMap, requestCode);
  }

  /**
   * Handles an incoming link: it copies the link's query parameters into Session, saves a prepared
   * parameter map there, and restarts MainActivity.
   */
  public void openHomepageWithParams(Uri uri, Context context) {
    // Sets the Firstory deeplink-test flag on the session before any parameters are read.
    Session.INSTANCE.setFirstoryDeeplinkTest(true);

    String language = uri.getQueryParameter("language");
    String shippingCountryCode = uri.getQueryParameter("shippingCountryCode");
    String displayCurrency = uri.getQueryParameter("displayCurrency");
    String shippingCountryCodeAlpha3 = uri.getQueryParameter("shippingCountryCodeAlpha3");
    String shippingCountryId = uri.getQueryParameter("shippingCountryId");
    String shippingCountryName = uri.getQueryParameter("shippingCountryName");
    String appVersion = RPPStringRequest.defaultHeader().get("X-Mdns-AppVersion");

    // Builds a Country whose name is the same string in every language field, so the name reads
    // the same whatever the current language is. If JSON or Country construction fails, the error
    // is printed and the session country is left unchanged.
    if (shippingCountryName != null && !shippingCountryName.isEmpty()) {

      try {
        JSONObject json = new JSONObject();
        json.put("nameAr", shippingCountryName);
        json.put("nameDe", shippingCountryName);
        json.put("nameEn", shippingCountryName);
        json.put("nameFr", shippingCountryName);
        json.put("nameTr", shippingCountryName);
        json.put("nameId", shippingCountryName);
        Country country = new Country(json);
        Session.INSTANCE.setCountry(country);


      } catch (Exception e) {
        System.out.println("" + e.toString());
      }

    }

    // Keys with a "search." or "firstory." prefix are grouped by that prefix. The user is always
    // treated as a logged-out guest: isCustomerLoggedIn false, an empty email and customer id, and
    // no order.
    Map<String, Object> queryParamsMap = new HashMap<>();
    queryParamsMap.put("search.language", language);
    queryParamsMap.put("search.shippingCountryCode", shippingCountryCode);
    queryParamsMap.put("search.isCustomerLoggedIn", false);
    queryParamsMap.put("search.displayCurrency", displayCurrency);
    queryParamsMap.put("search.platform", "android");
    queryParamsMap.put("search.email", "");
    queryParamsMap.put("search.appVersion", appVersion);
    queryParamsMap.put("search.shippingCountryCodeAlpha3", shippingCountryCodeAlpha3);
    queryParamsMap.put("search.customerId", "");
    queryParamsMap.put("search.isMultiwarehouseEnabled", false);
    queryParamsMap.put("isSearchBarEnabled", true);
    queryParamsMap.put("isFirstoryEnabled", true);
    queryParamsMap.put("firstory.language", language);
    queryParamsMap.put("firstory.shippingCountryCode", shippingCountryCode);
    queryParamsMap.put("firstory.customerId", "");
    queryParamsMap.put("appVersion", appVersion);
    queryParamsMap.put("firstory.isFlutterListingEnabled", true);
    queryParamsMap.put("firstory.hasOrder", false);
    queryParamsMap.put("shippingCountryId", shippingCountryId);
    queryParamsMap.put("shippingCountryName", shippingCountryName);
    queryParamsMap.put("firstory.currency", displayCurrency);
    queryParamsMap.put("firstory.sessionId", Utils.getSessionId());
    queryParamsMap.put("firstory.sessionKey", Session.INSTANCE.getSessionKey());
    queryParamsMap.put("firstory.appVersion", appVersion);

    // Each session setter runs only for a non-empty parameter, so a missing one keeps the earlier
    // session value. The map above, by contrast, receives the raw value, which may be null.
    if (language != null && !language.isEmpty()) {
      Session.INSTANCE.setCurrentLanguage(language);
    }

    if (shippingCountryId != null && !shippingCountryId.isEmpty()) {
      Session.INSTANCE.setShippingCountryId(shippingCountryId);
    }

    if (shippingCountryCode != null && !shippingCountryCode.isEmpty()) {
      Session.INSTANCE.setShippingCountryCode(shippingCountryCode);
    }
    if (shippingCountryCodeAlpha3 != null && !shippingCountryCodeAlpha3.isEmpty()) {
      Session.INSTANCE.setShippingCountryCodeAlpha3(shippingCountryCodeAlpha3);
    }

    if (displayCurrency != null && !displayCurrency.isEmpty()) {
      Session.INSTANCE.setDisplayCurrency(displayCurrency);
    }

    // The map is stored on the session instead of being added to the intent, so whatever reads it
    // must go through Session after MainActivity starts.
    Session.INSTANCE.setFirstoryDeeplinkTestParams(queryParamsMap);
    Intent intent = new Intent(context, MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
  }

  /**
   * Fills the session from a URI so openFlutterCheckoutPage can later run without a real login. It
   * only sets values; it does not open any page.
   */
  public void seedCheckoutPageParamsForTest(Uri uri) {

    String language = uri.getQueryParameter("language");
    String shippingCountryId = uri.getQueryParameter("shippingCountryId");

    String appVersion = uri.getQueryParameter("appVersion");
    String email = uri.getQueryParameter("email");
    String shippingCountryCode = uri.getQueryParameter("shippingCountryCode");
    String shippingCountryCodeAlpha3 = uri.getQueryParameter("shippingCountryCodeAlpha3");
    // 0 serves as "no id". For example, customerId=0 in the URI leaves the user's id unchanged,
    // just like a missing parameter.
    long customerId = 0;
    try {
      customerId = Long.parseLong(uri.getQueryParameter("customerId"));
    } catch (NumberFormatException e) {
      // the id is optional: a missing or non-numeric one stays 0
    }
    String displayCurrency = uri.getQueryParameter("displayCurrency");
    String shippingCurrency = uri.getQueryParameter("shippingCurrency");
    String token = uri.getQueryParameter("token");
    String affiliateID = uri.getQueryParameter("affiliateID");
    String affiliateValue = uri.getQueryParameter("affiliateValue");
    String affiliateListID = uri.getQueryParameter("affiliateListID");
    String shippingCountryName = uri.getQueryParameter("shippingCountryName");
    String isMultiwarehouseEnabled = uri.getQueryParameter("isMultiwarehouseEnabled");

    // An existing session user is updated in place. Only when none exists is a placeholder user
    // with fixed names and birthday created.
    User currentUser = Session.INSTANCE.getUser();
    Country currentCountry = Session.INSTANCE.getCountry();
    if (currentUser == null) {
      currentUser = new User();
      currentUser.setFirstName("Jane's First Name");
      currentUser.setLastName("Jane's Last Name");
      currentUser.setBirthdayStr("2000-01-01");
    }

    // Unlike openHomepageWithParams, an existing session country is kept, and shippingCountryName
    // is ignored in that case.
    if (currentCountry == null) {
      if (shippingCountryName != null && !shippingCountryName.isEmpty()) {

        try {
          JSONObject json = new JSONObject();
          json.put("nameAr", shippingCountryName);
          json.put("nameDe", shippingCountryName);
          json.put("nameEn", shippingCountryName);
          json.put("nameFr", shippingCountryName);
          json.put("nameTr", shippingCountryName);
          json.put("nameId", shippingCountryName);
          Country country = new Country(json);
          Session.INSTANCE.setCountry(country);

        } catch (Exception e) {
          System.out.println("" + e.toString());
        }

      }
    }

    if (language != null && !language.isEmpty()) {
      Session.INSTANCE.setCurrentLanguage(language);
    }

    if (shippingCountryId != null && !shippingCountryId.isEmpty()) {
      Session.INSTANCE.setShippingCountryId(shippingCountryId);
    }

    if (email != null && !email.isEmpty()) {
      currentUser.setEmail(email);
    }

    if (shippingCountryCode != null && !shippingCountryCode.isEmpty()) {
      Session.INSTANCE.setShippingCountryCode(shippingCountryCode);
    }

    if (shippingCountryCodeAlpha3 != null && !shippingCountryCodeAlpha3.isEmpty()) {
      Session.INSTANCE.setShippingCountryCodeAlpha3(shippingCountryCodeAlpha3);
    }

    if (customerId != 0) {
      currentUser.setId(customerId);
    }

    if (displayCurrency != null && !displayCurrency.isEmpty()) {
      Session.INSTANCE.setDisplayCurrency(displayCurrency);
    }

    if (shippingCurrency != null && !shippingCurrency.isEmpty()) {
      Session.INSTANCE.setShippingCurrency(shippingCurrency);
    }

    if (token != null && !token.isEmpty()) {
      Session.INSTANCE.setAuthToken(token);
    }

    if (isMultiwarehouseEnabled != null && !isMultiwarehouseEnabled.isEmpty()) {
      // Only the exact string "true" stores true. "TRUE", "1" or any other non-empty value stores
      // false.
      SharedSingleton.INSTANCE.putBoolean("isMultiwarehouseEnabled", isMultiwarehouseEnabled.equals("true") ? true : false);
    }

    // Set updated User
    Session.INSTANCE.setUser(currentUser);

  }

}
