/*
 * Holds relative endpoint path templates and turns them into request paths. Each template marks
 * its variable parts with %s, and getUrl fills them in order from its string arguments through
 * String.format. When asked, getUrl then passes the result to getUrlWithChecksum, which appends a
 * ck query parameter. That parameter joins a fixed prefix with three values read from the shared
 * Session singleton: shipping country id, language and display currency. The class keeps no state
 * of its own, but a path built before any of those Session values change carries the old suffix.
 */
package com.norrivex.services;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrivex.singletons.Session;

import java.util.Locale;

public class ServiceUrls {
    /**
     * Placeholders are positional: getUrl substitutes its args in the order given, so callers pass
     * one string per %s, one here.
     */
    public static final String INIT = "mobile-init?ver=%s&platform=android";
    public static final String GET_TOKEN = "token/%s";
    public static final String SIGNUP = "user/sign-up/%s";
    public static final String LOGIN = "user/login/%s";
    public static final String FAVORITES = "customers/%s/favorites";
    public static final String FAVORITES_WITH_PAGINATION = "customers/%s/favorites?page=%s&limit=%s";
    public static final String FAVORITES_COUNT = "customers/%s/favorite/products";
    public static final String FAVORITES_WITHOUT_LOGIN = "products/id/%s";
    public static final String DELETE_FAVORITE = "customers/%s/favorites?productId=%s";
    public static final String ADD_FAVORITE = "customers/%s/favorites";
    public static final String BASKET = "customers/%s/checkout/basket?useVoucher=%s";
    /**
     * Unlike BASKET, the query flags here are fixed and only the customer placeholder is filled,
     * so this template takes exactly one argument.
     */
    public static final String BASKET_WITH_DEFAULT_CARGO_AND_NOTIFICATIONS = "customers/%s/checkout/basket?useDefaultCargoCompany=1&showNotifications=1&useVoucher=1";
    public static final String DELETE_BASKET = "customers/%s/checkout/basket?productVariantId=%s";
    public static final String PRODUCT_DETAIL = "products/%s/detail?showInfo=1";
    public static final String SEND_PUSH_TOKEN = "mobildevice/push-token";
    public static final String GRAY_LOG = "mobildevice/log";
    public static final String GET_IP_COUNTRY = "mobildevice/ipv4-to-country-code-pairs/current";
    public static final String LOGOUT = "customers/%s/logout";
    public static final String CHECK_WITH_ORDER_ID = "customers/%s/order-by-id/%s";
    public static final String UPDATE_BASKET_QUANTITY = "customers/%s/checkout/basket/item/%s/quantity";
    public static final String SHIPMENT = "customers/%s/shipments?day=%s";
    public static final String GET_PROFILE = "customers/%s";
    public static final String CUSTOMER_NEW_PASSWORD = "customers/%s/newpassword";
    public static final String CUSTOMER_UPDATE = "customers/%s";
    public static final String ORDERS = "customers/%s/orders";
    public static final String ORDER = "customers/%s/orders/%s?paymentSuccess=%s";
    public static final String USER_RESET_PASSWORD = "user/reset-password/%s";
    public static final String CREATE_RESET_PASSWORD = "user/create-reset-password";
    public static final String COUNTRIES = "countries";
    public static final String PAYMENT_AGREMENT = "customers/%s/checkout/payment/agreement";
    public static final String SEARCH = "search";
    public static final String DELETE_BASKET_COMPLETELY = "customers/%s/checkout/basket/item/%s/completely";
    public static final String TEST_WEBVIEW = "test/say-hello/sample?url=http://m.shop.example/static/test";
    public static final String PAY_CREDIT_CARD = "customers/%s/checkout/payment/creditcard";
    /**
     * The query already starts with a bare flag, so getUrlWithChecksum sees the '?' and joins with
     * '&', giving customers/7/cardrecords?getInstallments&ck=...
     */
    public static final String CARD_RECORDS = "customers/%s/cardrecords?getInstallments";
    public static final String PAY_BY_RECORD_CARD = "customers/%s/checkout/payment/cardrecord";
    public static final String DELETE_CARD_RECORD = "customers/%s/cardrecords/%s";
    public static final String SET_SHIPPING_ADDRESS = "set-order-shipping-address/%s";
    public static final String COUNTRY = "country/%s/";
    public static final String MULTIPLE_FAVOURITE = "customers/%s/favorites/products/all";
    public static final String GET_CUSTOMER_ADDRESSES = "addresses/customer/%s";
    public static final String DELETE_ADDRESS = "addresses/%s/delete";
    public static final String ADD_ADDRESS = "create-address/%s";
    public static final String UPDATE_ADDRESS = "edit-address/%s";
    public static final String FACEBOOK_LOGIN = "customers/%s/connect/facebook";
    public static final String INSTAGRAM_LOGIN = "customers/%s/connect/instagram";
    public static final String DELETE_GIFT_PRODUCT = "customers/%s/orders/%s/products/gift-products/%s";
    public static final String BANKS = "banks/%s";
    public static final String PAGES = "pages/%s";
    public static final String CITIES = "cities?countryId=%s";
    public static final String TOWNS = "counties/%s";
    public static final String MARKETING = "customers/%s/checkout/marketing";
    public static final String CARGO_COMPANIES = "customers/%s/addresses/%s/cargo-companies";
    public static final String REMOVE_MEMBERSHIP = "customers/%s/remove";
    public static final String BASKET_CONSOLIDATED_GET = "customers/%s/checkout/basket/consolidated";
    public static final String STATES = "states?countryId=%s";
    public static final String COUPONS = "customers/%s/coupons?onlyAppliable=%s";
    public static final String COUPON = "customers/%s/checkout/basket/coupons";
    public static final String PAY_PECCO = "customers/%s/checkout/payment/pecco";
    public static final String PAY_KLARNA = "customers/%s/checkout/payment/klarna";
    public static final String PAY_DEBIT_CARD = "customers/%s/checkout/payment/debitcard";
    public static final String PAY_PAYPAL = "customers/%s/checkout/payment/paypal";
    public static final String GET_DEEPLINK_FROM_URL = "deeplink?url=%s";
    public static final String ORDER_REVIEW = "checkReviewsByOrder";
    public static final String CAMPAIGN_AVAILABILITY = "campaign-available/%s";
    public static final String CASH_ON_DELIVERY = "customers/%s/checkout/payment/cod";
    public static final String CASH_ON_DELIVERY_VERIFY_SMS = "customers/%s/checkout/payment/verification/cod";
    public static final String SET_SHIPPING_INFO = "customers/%s/checkout/addresses/set-shipping-info";
    public static final String UPDATE_PERMISSIONS = "customers/%s/permissions";
    public static final String CONTRACT = "contract/%s";
    public static final String COUNTRY_NOTIFICATION = "shipping/country/notifications?countryCode=%s&countryId=%s";
    public static final String CURRENCY = "currency";
    public static final String UPDATE_CARGO_COMPANY = "customers/%s/cargo-company";
    public static final String BASKET_MULTIPLE = "customers/%s/checkout/basket?multiple";
    public static final String MERGE_BASKETS = "customers/checkout/basket/merge";
    public static final String USER_HAS_RECORD = "user/has-record";

    /**
     * Fills the template and optionally appends the checksum. A varargs call that passes no
     * strings makes args an empty array rather than null, so String.format still runs; a template
     * with %s then throws MissingFormatArgumentException, as it does whenever fewer args than
     * placeholders are given. Only an explicit null array skips formatting and returns the
     * template unchanged. Example: getUrl(ORDER, false, "5", "9", "1") gives
     * customers/5/orders/9?paymentSuccess=1, and extra args beyond the placeholders are ignored.
     */
    public static String getUrl(@NonNull String url, boolean hasChecksum, @Nullable String... args) {
        // The cast hands the strings to String.format as its own varargs array, so each element
        // fills one %s in turn; a null element is written as the text null.
        String urlFormat = args != null ? String.format(url, (Object[]) args) : url;

        if (hasChecksum) {
            urlFormat = getUrlWithChecksum(urlFormat);
        }

        return urlFormat;
    }

    /**
     * Lowercasing uses Locale.ENGLISH so the suffix does not depend on the device locale, where
     * rules such as the Turkish dotted and dotless i would change letters. Language and display
     * currency must be non-null, since toLowerCase is called on them.
     */
    private static String getUrlWithChecksum(@NonNull String url) {
        Session session = Session.INSTANCE;
        String postFix = session.getShippingCountryId() + session.getCurrentLanguage().toLowerCase(Locale.ENGLISH) + session.getDisplayCurrency().toLowerCase(Locale.ENGLISH);
        String checkSum = "and2.7.3072" + postFix;
        // The separator depends on whether a query already exists: countries becomes
        // countries?ck=..., while cities?countryId=3 becomes cities?countryId=3&ck=.... With
        // shipping country 12, language EN and currency EUR, the text after the fixed prefix is
        // 12eneur.
        url += url.contains("?") ? "&ck=" : "?ck=";
        url += checkSum;
        return url;
    }
}
