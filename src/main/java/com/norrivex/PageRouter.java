/*
 * Turns a route string and its parameter map into one navigation action: opening a FlutterBoost
 * page, starting a native Activity, opening the system browser, passing web links to
 * StaticPageHelper, or sending a local broadcast for the menu bar or an alert dialog.
 * openPageByUrl first looks up the url, cut at its first '?', in pageName. Only if that misses
 * does it test the full url against the constants by prefix, in a fixed order where the first
 * match wins. Anything thrown inside the dispatch is caught, and the method then returns false.
 */
package com.norrivex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.norrivex.activity.BaseCartActivity;
import com.norrivex.activity.FlutterInfluencerCombineDetailActivity;
import com.norrivex.activity.FlutterMyNorrivexActivity;
import com.norrivex.activity.FlutterProductDetailActivity;
import com.norrivex.activity.MainActivity;
import com.norrivex.activity.MyAccountActivity;
import com.norrivex.coupon.CouponsActivity;
import com.norrivex.draw.DrawActivity;
import com.norrivex.helper.FlutterPageHelper;
import com.norrivex.helper.StaticPageHelper;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.order.OrdersActivity;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PageRouter {
    public static final String NATIVE_MY_ORDERS = "native://myorders";

    public static final String NATIVE_HOME_PAGE = "native://homepage";

    public static final String NATIVE_LOGIN_PAGE = "native://login";

    public static final String NATIVE_MY_ACCOUNT_PAGE = "native://myAccount";

    public static final String NATIVE_DETAIL_PAGE = "native://detail";

    /**
     * Matches every https link, so it is tested after HTTPS_API1_PAGE; swapping the two checks
     * would send api1 links down the static branch.
     */
    public static final String HTTPS_PAGE = "https://";

    public static final String HTTPS_API1_PAGE = "https://api1.shop.example";

    public static final String NATIVE_HIDE_MENU_BAR = "native://hideMenuBar";

    public static final String NATIVE_SHOW_MENU_BAR = "native://showMenuBar";

    public static final String NATIVE_ALERT_DIALOG = "native://customer_loyalty/alert_dialog";

    public static final String NATIVE_BASKET_PAGE = "native://basket";

    public static final String NATIVE_COUPONS_PAGE = "native://coupons";

    public static final String DRAW_PAGE = "native://draw";

    public static final String MY_NORRIVEX = "shopapp://my-shop";

    public static final String FLUTTER_INFLUENCER_COMBINE_DETAIL = "native://influencerCombineDetail";

    public static final String FLUTTER_PAGE_URL = "sample://flutterPage";

    public static final String FLUTTER_FRAGMENT_PAGE_URL = "sample://flutterFragmentPage";

    public static final String FLUTTER_CHECKOUT_PAGE_NAME = "flutter_checkout_page";

    public static final String FLUTTER_NEW_AUTH_PAGE_NAME = "flutter_auth_fragment";

    /**
     * Handled by prefix in openPageByUrl, not looked up in pageName.
     */
    public static final String FLUTTER_PRODUCT_LIST_PAGE_NAME = "native://flutter_product_list";

    /**
     * Prefix for opening the "link" value from urlParams in an external viewer via ACTION_VIEW.
     */
    public static final String EXTERNAL_LINK = "external_link";

    /**
     * Registered FlutterBoost page names, each mapped to itself; a url whose part before '?'
     * equals a key opens that Flutter page, ahead of every prefix check.
     */
    public static final Map<String, String> pageName = new HashMap<String, String>() {
        {
            put("flutter_search_modal", "flutter_search_modal");
            put(FLUTTER_CHECKOUT_PAGE_NAME, FLUTTER_CHECKOUT_PAGE_NAME);
            put(FLUTTER_NEW_AUTH_PAGE_NAME, FLUTTER_NEW_AUTH_PAGE_NAME);
        }
    };

    /**
     * Same as the four-argument form with requestCode 0.
     */
    public static boolean openPageByUrl(Context context, String url, final Map urlParams) {
        return openPageByUrl(context, url, urlParams, 0);
    }

    public static boolean openPageByUrl(Context context, String url, final Map urlParams, int requestCode) {
        // url must be non-null, since this runs outside the try. Example:
        // "flutter_checkout_page?from=cart" gives "flutter_checkout_page", and a url without '?'
        // is kept whole.
        String urlName = url.split("\\?")[0];

        try {
            if (pageName.containsKey(urlName)) {
                // urlParams become the Flutter page's arguments, and requestCode is handed to
                // FlutterBoost unchanged.
                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                        .pageName(pageName.get(urlName))
                        .arguments(urlParams)
                        .requestCode(requestCode)
                        .opaque(true)
                        .build();
                FlutterBoost.instance().open(options);
                return true;
            } else if (url.startsWith(MY_NORRIVEX)) {
                Bundle bundle = new Bundle();
                Uri data = Uri.parse(url);
                bundle.putString("navUrl", data.getLastPathSegment()  != null ? data.getLastPathSegment() : "");
                Utils.startActivity(context, FlutterMyNorrivexActivity.class, bundle);
                return true;
            } else if (url.startsWith(PageRouter.FLUTTER_PRODUCT_LIST_PAGE_NAME)) {
                // A non-null "dailyNew" entry, which must be a HashMap, takes priority over the
                // "link" string. urlParams must be non-null here; otherwise the lookup throws and
                // the method returns false.
                if (Objects.nonNull(urlParams.get("dailyNew")))
                    StaticPageHelper.handleDataURLByDailyNewObject(context, (HashMap) urlParams.get("dailyNew"));
                else
                    StaticPageHelper.handleDataURLByLink(context, (String) urlParams.get("link"));
                return true;
            } else if (url.startsWith(EXTERNAL_LINK)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) urlParams.get("link")));
                // NEW_TASK lets startActivity work when context is not an Activity.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
                return true;
            } else if (url.startsWith(HTTPS_API1_PAGE)) {
                StaticPageHelper.handleDataURL(context, url, "", (String) urlParams.get("title"), "");
                return true;
            } else if (url.startsWith(HTTPS_PAGE)) {
                StaticPageHelper.handleDataURL(context, url, "static", (String) urlParams.get("title"), "");
                return true;
            } else if (url.startsWith(NATIVE_DETAIL_PAGE)) {
                // productId is read from the nested "query" map, so {query={productId="123"}}
                // becomes 123L. A missing or non-numeric id throws and ends in false.
                String productId = (String) ((Map) urlParams.get("query")).get("productId");
                System.out.println("native : " + productId);
                Bundle bundle = new Bundle();
                bundle.putLong("productId", Long.parseLong(productId));
                Intent i = new Intent(context, FlutterProductDetailActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtras(bundle);
                // The transition override after this casts context to Activity, so callers
                // reaching this branch and the similar native branches must pass an Activity
                // context.
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
                return true;
            } else if (url.startsWith(NATIVE_HIDE_MENU_BAR)) {
                Intent showHideNavIntent = new Intent("show-hide-menu");
                // showMenu is sent as the string "false", not a boolean, so receivers of
                // "show-hide-menu" must read it as a string extra.
                showHideNavIntent.putExtra("showMenu", "false");
                // Sent through LocalBroadcastManager, so only receivers registered in this app
                // process get it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(showHideNavIntent);

            } else if (url.startsWith(NATIVE_SHOW_MENU_BAR)) {
                Intent showHideNavIntent = new Intent("show-hide-menu");
                showHideNavIntent.putExtra("showMenu", "true");
                LocalBroadcastManager.getInstance(context).sendBroadcast(showHideNavIntent);

            } else if (url.startsWith(NATIVE_HOME_PAGE)) {

                Bundle bundle = new Bundle();
                Intent i = new Intent(context, MainActivity.class);
                // CLEAR_TOP closes the activities above an existing MainActivity in the task
                // instead of stacking a new copy over them.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtras(bundle);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
                return true;
            } else if (url.startsWith(NATIVE_MY_ORDERS)) {
                Bundle bundle = new Bundle();
                Intent i = new Intent(context, OrdersActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtras(bundle);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
                return true;
            } else if (url.startsWith(NATIVE_LOGIN_PAGE)) {
                // Remote config decides between the Flutter auth page and the native login screen,
                // using the shipping country, a null second argument and the stored customerId.
                if (RemoteConfig.INSTANCE.canIUseNewAuth(
                        Session.INSTANCE.getShippingCountryCode(),
                        null,
                        SharedSingleton.INSTANCE.getString("customerId")
                )) {
                    FlutterPageHelper session = new FlutterPageHelper();
                    session.openFlutterNewAuthPage(context, "mymodanisa", "login", 0);
                } else {
                    Intent i = new Intent(context, LoginSignupActivity.class)
                            .putExtra("pageType", "login")
                            .putExtra("cameFromLoginRequiredFlutterLoyalty", true);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
                }
                return true;
            } else if (url.startsWith(NATIVE_MY_ACCOUNT_PAGE)) {
                Intent in = new Intent(context, MyAccountActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
                ((Activity) context).overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
            }else if (url.startsWith(NATIVE_ALERT_DIALOG)) {
                // Both values are null if absent and are forwarded as they are on the
                // "show-alert-dialog" broadcast.
                String alertText = (String) urlParams.get("content");
                String buttonText = (String) urlParams.get("closeButtonText");
                Intent showDialogIntent = new Intent("show-alert-dialog");
                showDialogIntent.putExtra("content", alertText);
                showDialogIntent.putExtra("buttonText", buttonText);
                LocalBroadcastManager.getInstance(context).sendBroadcast(showDialogIntent);

            } else if (url.startsWith(NATIVE_BASKET_PAGE)) {
                Bundle bundle = new Bundle();
                Intent i = new Intent(context, BaseCartActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtras(bundle);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
            } else if (url.startsWith(NATIVE_COUPONS_PAGE)) {
                Bundle bundle = new Bundle();
                Intent i = new Intent(context, CouponsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtras(bundle);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
            } else if (RemoteConfig.INSTANCE.isDrawsPageActive() && url.startsWith(DRAW_PAGE)) {
                Intent i = new Intent(context, DrawActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else if (url.startsWith(FLUTTER_INFLUENCER_COMBINE_DETAIL)) {
                Intent i = new Intent(context, FlutterInfluencerCombineDetailActivity.class);
                // The (int) casts unbox Integer values; a missing entry or a value of another
                // boxed type throws and is caught.
                i.putExtra("combineId", (int) urlParams.get("combineId"));
                i.putExtra("influencerId", (int) urlParams.get("influencerId"));
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } catch (Throwable e) {
        }
        // Reached when no prefix matches, when the draw flag is off, or after an exception in any
        // branch.
        return false;
    }
}
