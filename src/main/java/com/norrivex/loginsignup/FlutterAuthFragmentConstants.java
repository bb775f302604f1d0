/*
 * Holds only string constants and no logic: the KEY_ entries are key strings for the desired
 * screen, redirection URI, navigation URL, platform and its version, current language and
 * currency, shipping country code and user agent, and the SCREEN_ and PLATFORM_ entries give fixed
 * values beside them.
 */
package com.norrivex.loginsignup;

public class FlutterAuthFragmentConstants {

    public static final String KEY_DESIRED_SCREEN = "desiredScreen";

    public static final String SCREEN_LOGIN = "login";
    public static final String SCREEN_SIGNUP = "signup";

    public static final String KEY_REDIRECTION_URI = "redirectionURI";

    public static final String KEY_NAV_URL = "navUrl";

    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_PLATFORM_VERSION = "platformVersion";

    public static final String KEY_CURRENT_LANGUAGE = "currentLanguage";
    public static final String KEY_CURRENT_CURRENCY = "currentCurrency";
    public static final String KEY_SHIPPING_COUNTRY_CODE = "shippingCountryCode";
    public static final String KEY_USER_AGENT = "userAgent";

    public static final String PLATFORM_ANDROID = "android";
}
