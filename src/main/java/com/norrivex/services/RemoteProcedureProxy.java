package com.norrivex.services;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrivex.Norrivex;
import com.norrivex.R;
import com.norrivex.fragment.HomepageFragment;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.loginsignup.LoginSignupWith;
import com.norrivex.model.CargoCompany;
import com.norrivex.model.Favourite;
import com.norrivex.model.InstallmentBank;
import com.norrivex.model.Order;
import com.norrivex.model.Product;
import com.norrivex.model.RefineOption;
import com.norrivex.model.RefineType;
import com.norrivex.model.ShippingCountry;
import com.norrivex.model.ShoppingCart;
import com.norrivex.order.OrdersFragment;
import com.norrivex.rest.ApiError;
import com.norrivex.rest.RestClient;
import com.norrivex.rest.model.NetworkTimeoutInfo;
import com.norrivex.rest.model.OauthToken;
import com.norrivex.rest.model.ProductReview;
import com.norrivex.rest.model.requestbody.RefreshTokenRequest;
import com.norrivex.services.models.Address;
import com.norrivex.services.models.AlternativeColor;
import com.norrivex.services.models.BaseData;
import com.norrivex.services.models.CardRecord;
import com.norrivex.services.models.Combination;
import com.norrivex.services.models.CombinationsList;
import com.norrivex.services.models.Country;
import com.norrivex.services.models.CouponService;
import com.norrivex.services.models.DisplayError;
import com.norrivex.services.models.Language;
import com.norrivex.services.models.MobileInit;
import com.norrivex.services.models.PaymentAgrement;
import com.norrivex.services.models.Shipment;
import com.norrivex.services.models.State;
import com.norrivex.services.models.Town;
import com.norrivex.services.models.User;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.Constant;
import com.norrivex.util.FileTool;
import com.norrivex.util.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * None of the request methods read or write instance fields; everything a call needs comes from
 * its arguments or from Session, SharedSingleton and RemoteConfig, so one shared instance can
 * serve every screen.
 */
@SuppressWarnings("ALL")
public class RemoteProcedureProxy {

    /**
     * Static, so every user of the class sees one value. getInstance fills it from RemoteConfig
     * when it finds no instance and the field is still null; later getInstance calls leave it
     * alone.
     */
    public static NetworkTimeoutInfo networkTimeoutInfo;
    /**
     * Stays null until the first getInstance call, which creates it under the class lock.
     */
    public static @Nullable
    RemoteProcedureProxy instance;
    /**
     * Lists of cart callbacks grouped under a string key. The map is final and created with the
     * instance, so all holders of the shared instance see the same map; HashMap does no locking of
     * its own.
     */
    public final Map<String, List<RPPCallback<ShoppingCart>>> basketCallbacks = new HashMap<>();
    /**
     * Starts false; an AtomicBoolean lets several threads test and change it with compare-and-set
     * without taking a lock.
     */
    public @NonNull
    AtomicBoolean busy = new AtomicBoolean(false);

    /**
     * Shortcut for the usual cart load: the current session key from Session and no voucher, which
     * sends useVoucher=0.
     */
    public void loadBasket(final Context context, @Nullable Object tag, @Nullable final RPPCallback<ShoppingCart> resultCallback) {
        loadBasket(context, tag, false, Session.INSTANCE.getSessionKey(), resultCallback);
    }

    /**
     * Fetches the cart for any session key, not only the current one. Both outcomes go to the
     * static handlers below, so this call and any other caller of those handlers share one way of
     * parsing and of updating the session cart.
     */
    public void loadBasket(final Context context, @Nullable Object tag, boolean withVouched, String sessionKey, @Nullable final RPPCallback<ShoppingCart> resultCallback) {

        // withVouched becomes the useVoucher query flag, 1 for true and 0 for false.
        String vouched;
        if (withVouched)
            vouched = "1";
        else
            vouched = "0";

        // Example: key abc with withVouched true gives customers/abc/checkout/basket?useVoucher=1.
        String uri =
                String.format("customers/%s/checkout/basket?useVoucher=%s", sessionKey, vouched);

        RPPStringRequest request = new RPPStringRequest(Request.Method.GET, uri, response -> handleBasketResponse(resultCallback, response), error -> handleBasketError(resultCallback, error));

        // A tag lets the shared queue cancel this request together with others of the same tag;
        // without one the request keeps Volley's default null tag and cannot be picked out by tag.
        if (tag != null) request.setTag(tag);

        // The request joins the app-wide queue; this method returns at once and the outcome
        // arrives later through the listeners above.
        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Turns a cart answer into a ShoppingCart and makes it the session cart, together with the raw
     * text, before the callback sees it. Each of the three caught failures replaces the session
     * cart with an empty ShoppingCart, so a stale cart never outlives an unreadable answer. It
     * also records the raw body to Crashlytics and reports a ParseError with a null result. Other
     * runtime exceptions are not caught here.
     */
    public static void handleBasketResponse(@Nullable RPPCallback<ShoppingCart> resultCallback, RPPStringRequest.ResponseData resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp.getData());
            ShoppingCart shoppingCart = new ShoppingCart(jsonObject);
            // The two-argument setCart keeps the raw text next to the parsed cart; the failure
            // branches use the one-argument form with an empty cart.
            Session.INSTANCE.setCart(shoppingCart, resp.getData());

            if (resultCallback != null) {
                resultCallback.onComplete(resp.getWebView(), shoppingCart, null, -1, resp.getCorrelationId());
            }
        } catch (JsonSyntaxException e) {
            Session.INSTANCE.setCart(new ShoppingCart());
            // The raw body becomes the message of the recorded exception, so the crash report
            // shows exactly the text that could not be read.
            FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
            if (resultCallback != null) {
                resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
            }
        } catch (JSONException e) {
            Session.INSTANCE.setCart(new ShoppingCart());
            FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
            if (resultCallback != null) {
                resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
            }
        } catch (IllegalArgumentException e) {
            Session.INSTANCE.setCart(new ShoppingCart());
            FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
            if (resultCallback != null) {
                resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
            }
        }

    }

    /**
     * Shared error path for cart loads. Without a callback nothing happens, not even the debug
     * print. An AuthFailureError is dropped, so the caller hears nothing for it; a ServiceError
     * passes its web URL, error code and correlation id; any other error passes a null URL, -1 and
     * an empty correlation id.
     */
    public static void handleBasketError(@Nullable RPPCallback<ShoppingCart> resultCallback, VolleyError error) {
        if (resultCallback != null) {
            // Prints the server's error body to standard output, only when the error carried a
            // response with data.
            if (error != null && error.networkResponse != null && error.networkResponse.data != null)
                System.out.println("basket error : " + new String(error.networkResponse.data));
            // Most error listeners in this class repeat this routing inline; a change here does
            // not reach those copies.
            if (!(error instanceof AuthFailureError)) {
                if (error instanceof ServiceError) {
                    ServiceError serviceError = (ServiceError) error;
                    resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                } else {
                    resultCallback.onComplete(null, null, error, -1, "");
                }
            }
        }
    }

    /**
     * Double-checked creation. The unlocked test skips the lock once an instance exists, and the
     * second test inside the lock stops two threads that both saw null from creating two
     * instances. The timeout info is filled in only on a call that found no instance at first, and
     * only while it is still null.
     */
    @NonNull
    public static RemoteProcedureProxy getInstance() {
        if (instance == null) {
            synchronized (RemoteProcedureProxy.class) {
                if (instance == null) {
                    instance = new RemoteProcedureProxy();
                }
            }
            // Runs outside the lock; two first callers may both read the remote value, and the
            // later write wins.
            if (networkTimeoutInfo == null) {
                networkTimeoutInfo = new NetworkTimeoutInfo(RemoteConfig.INSTANCE.getNetworkInitialTimeoutInfo());
            }
        }
        return instance;
    }

    /**
     * Same as showNoConnectionDialog; the dialog's retry button comes back through here when the
     * device is still offline.
     */
    public static void showConnectionError(Context context, ConnectionStatusCheck connectionStatusCheck) {
        showNoConnectionDialog(context, connectionStatusCheck);
    }

    /**
     * Parses a customer answer into a User and makes it the session user before the callback runs,
     * so the callback already sees the new user in Session. On a JSONException the session user
     * stays as it was and a ParseError with a null result is reported. Analytics user properties
     * are not touched here.
     */
    public static void handleUserResponse(@Nullable final RPPCallback<User> resultCallback, RPPStringRequest.ResponseData resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp.getData());
            final User cacheUser = new User(jsonObject);
            // Stored before the callback so that code reacting to the callback reads the fresh
            // user from Session.
            Session.INSTANCE.setUser(cacheUser);

            if (resultCallback != null) {
                resultCallback.onComplete(resp.getWebView(), cacheUser, null, -1, resp.getCorrelationId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Every caller of this handler records under the customerUpdate prefix, whatever the
            // request was.
            FirebaseCrashlytics.getInstance().recordException(new Exception("customerUpdate\n" + resp.getData(), e));
            if (resultCallback != null) {
                resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
            }
        }
    }

    /**
     * Same routing as handleBasketError for User callbacks, without the debug print.
     */
    public static void handleUserError(@Nullable RPPCallback<User> resultCallback, VolleyError error) {
        if (resultCallback != null) {
            if (!(error instanceof AuthFailureError)) {
                if (error instanceof ServiceError) {
                    ServiceError serviceError = (ServiceError) error;
                    resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                } else {
                    resultCallback.onComplete(null, null, error, -1, "");
                }
            }
        }
    }

    /**
     * Entry check before a screen's first requests. When online it shifts the stored visit times
     * and calls onConnected at once; when offline it shows the blocking retry dialog, which calls
     * onConnected later once a connection exists.
     */
    public static void makeRequest(Context context, ConnectionStatusCheck connectionStatusCheck) {
        if (Utils.checkInternetConnection(context)) {
            // Seconds since the epoch, later stored as a decimal string.
            long visitTimeInSecond = System.currentTimeMillis() / 1000;
            // Order matters: the previous tempVisitTime must be copied into lastVisit before it is
            // overwritten. Example: with tempVisitTime 1000 and a check at second 2000, lastVisit
            // becomes 1000 and tempVisitTime 2000; on the very first check lastVisit becomes 0.
            SharedSingleton.INSTANCE.putString("lastVisit", SharedSingleton.INSTANCE.getString("tempVisitTime", "0"));
            SharedSingleton.INSTANCE.putString("tempVisitTime", String.valueOf(visitTimeInSecond));
            // Runs only after both stored times are updated, so anything onConnected starts
            // already sees the new visit times.
            connectionStatusCheck.onConnected();
        } else {
            // Offline checks leave both stored visit times unchanged.
            showNoConnectionDialog(context, connectionStatusCheck);
        }
    }

    /**
     * Passes the raw response text on unchanged; there is no parsing, so this path never produces
     * a ParseError.
     */
    public static void handleStringResponse(@Nullable RPPCallback<String> resultCallback, RPPStringRequest.ResponseData resp) {
        if (resultCallback != null) {
            resultCallback.onComplete(resp.getWebView(), resp.getData(), null, -1, resp.getCorrelationId());
        }
    }

    /**
     * Same routing as handleBasketError for String callbacks; getMarketplaceToken and mergeBaskets
     * use it.
     */
    public static void handleStringError(@Nullable RPPCallback<String> resultCallback, VolleyError error) {
        if (resultCallback != null) {
            if (!(error instanceof AuthFailureError)) {
                if (error instanceof ServiceError) {
                    ServiceError serviceError = (ServiceError) error;
                    resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                } else {
                    resultCallback.onComplete(null, null, error, -1, "");
                }
            }
        }
    }

    /**
     * Reads a favorites answer in up to three shapes. First an object with a products array, whose
     * count fields update the Favourite totals. Then, after clearing Favourite, the whole text as
     * a bare array. Then an object with an emptyFavoriteBanners array, which becomes the result.
     * Only when all three fail is a ParseError reported, and it carries the bare-array failure.
     */
    public static void handleFavoritesResponse(@Nullable final RPPCallback<JSONArray> resultCallback, RPPStringRequest.ResponseData resp) {
        try {
            JSONObject jsonResult = new JSONObject(resp.getData());
            // getJSONArray throws when products is missing, which sends the answer on to the
            // second shape.
            JSONArray productList = jsonResult.getJSONArray("products");
            // totalProductCount is stored as the total product count only while this remote config
            // flag is on.
            if (RemoteConfig.INSTANCE.isAffiliateFavoriteBugFixedV2Open()) {
                Favourite.setTotalProductCount(jsonResult.getInt("totalProductCount"));
            }

            // For a logged-in user the same totalProductCount value is also passed to
            // setTotalPage; a guest's page total is left as it was.
            if (Session.INSTANCE.isLoggedIn()) {
                Favourite.setTotalPage(jsonResult.getInt("totalProductCount"));
            }
            // Runs after both count reads; if either getInt fails, the list is never filled from
            // this shape and the fallbacks below take over.
            Favourite.jsonToList(productList);
            if (resultCallback != null) {
                resultCallback.onComplete(resp.getWebView(), productList, null, -1, resp.getCorrelationId());
            }
        } catch (Exception e) {
            // Clearing first drops anything the first attempt stored before it failed, so the
            // bare-array attempt starts from an empty list.
            Favourite.clear();
            try {
                // Second shape: the whole body as a JSON array of products, with no count fields.
                Favourite.jsonToList(new JSONArray(resp.getData()));
                if (resultCallback != null) {
                    // The body is parsed a second time to build the array handed to the callback.
                    resultCallback.onComplete(resp.getWebView(), new JSONArray(resp.getData()), null, -1, resp.getCorrelationId());
                }
            } catch (Exception jsonError) {
                try {
                    JSONObject jsonResult = new JSONObject(resp.getData());
                    // Third shape: an object carrying emptyFavoriteBanners; Favourite stays
                    // cleared and the banners array, not a product list, becomes the result.
                    JSONArray banners = jsonResult.getJSONArray("emptyFavoriteBanners");
                    resultCallback.onComplete(resp.getWebView(), banners, null, -1, resp.getCorrelationId());
                } catch (Exception exception) {
                    // jsonError from the bare-array attempt is recorded and reported, not the
                    // exception from the banner attempt.
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), jsonError));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(jsonError), -1, resp.getCorrelationId());
                    }
                }
            }
        }
    }

    /**
     * Same routing as handleBasketError for favorites callbacks.
     */
    public static void handleFavoritesError(@Nullable RPPCallback<JSONArray> resultCallback, VolleyError error) {
        if (resultCallback != null) {
            if (!(error instanceof AuthFailureError)) {
                if (error instanceof ServiceError) {
                    ServiceError serviceError = (ServiceError) error;
                    resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                } else {
                    resultCallback.onComplete(null, null, error, -1, "");
                }
            }

        }
    }

    /**
     * Builds an Order from the answer; unlike the cart and user handlers it stores nothing in
     * Session.
     */
    public static void handleOrderResponse(@Nullable RPPCallback<Order> callback, RPPStringRequest.ResponseData resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp.getData());
            // The whole answer object is read as one Order; a JSONException from its constructor
            // takes the ParseError branch.
            Order order = new Order(jsonObject);

            if (callback != null) {
                callback.onComplete(resp.getWebView(), order, null, -1, resp.getCorrelationId());
            }

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
            if (callback != null) {
                callback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
            }
        }
    }

    /**
     * Same routing as handleBasketError for Order callbacks.
     */
    public static void handleOrderError(@Nullable RPPCallback<Order> callback, VolleyError error) {
        if (callback != null) {
            if (!(error instanceof AuthFailureError)) {
                if (error instanceof ServiceError) {
                    ServiceError serviceError = (ServiceError) error;
                    callback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                } else {
                    callback.onComplete(null, null, error, -1, "");
                }
            }
        }
    }

    /**
     * This function shows no connection dialog. This dialog shows as modal that does not have cancel function.
     */
    public static void showNoConnectionDialog(Context context, ConnectionStatusCheck connectionStatusCheck) {

        // Without a context no dialog is built and onConnected is not called, so the caller's flow
        // stops here.
        if (context == null) return;
        AlertDialog
                dialog =
                new AlertDialog.Builder(context)
                        .setTitle(com.norrivex.R.string.warning)
                        .setMessage(com.norrivex.R.string.not_connect)
                        .setCancelable(false)
                        .setPositiveButton(com.norrivex.R.string.try_again, new DialogInterface.OnClickListener() {
                            // The only button. Each press dismisses the dialog and checks again;
                            // while still offline a fresh dialog opens through
                            // showConnectionError, so the user stays in this loop until a
                            // connection exists.
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // context is captured from the enclosing call, so the recheck uses
                                // the same context the dialog was built with.
                                if (Utils.checkInternetConnection(context)) {
                                    connectionStatusCheck.onConnected();
                                } else {
                                    showConnectionError(context, connectionStatusCheck);
                                }

                            }
                        })
                        .create();
        // Dialog.getWindow may return null, hence the check; for right-to-left languages the decor
        // view is mirrored.
        if (dialog.getWindow() != null && Utils.isRTL()) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // If showing fails, onConnected runs anyway, so the caller continues as if online instead
        // of waiting on a dialog that never appeared.
        try {
            dialog.show();
        } catch (IllegalStateException e) {
            // All three catch branches do the same; the last one also covers any other exception.
            connectionStatusCheck.onConnected();
        } catch (NullPointerException e) {
            connectionStatusCheck.onConnected();
        } catch (Exception e) {
            connectionStatusCheck.onConnected();
        }

    }

    /**
     * Adds one unit of a product variant to the current session's cart, without a voucher. The
     * answer is passed on as raw text; the session cart is not reloaded or replaced here, so
     * callers that show the cart load it again.
     */
    public void addBasket(
            @NonNull Context context,
            @Nullable Object tag,
            long productVariantId,
            @Nullable final RPPCallback<String> resultCallback) {

        // Same path as the cart load with useVoucher=0; POST on it adds an item, GET in loadBasket
        // reads the cart.
        String uri =
                String.format(
                        "customers/%s/checkout/basket?useVoucher=%s",
                        Session.INSTANCE.getSessionKey(),
                        "0");

        RPPStringRequest
                request =
                new RPPStringRequest(
                        Request.Method.POST,
                        uri,
                        new Response.Listener<RPPStringRequest.ResponseData>() {
                            @Override
                            public void onResponse(
                                    @NonNull RPPStringRequest.ResponseData resp) {

                                if (resultCallback != null) {
                                    resultCallback.onComplete(resp.getWebView(), resp.getData(), null, -1, resp.getCorrelationId());
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            // Errors follow the usual routing; an AuthFailureError reaches no
                            // callback.
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                if (resultCallback != null) {
                                    if (!(error instanceof AuthFailureError)) {
                                        if (error instanceof ServiceError) {
                                            ServiceError serviceError = (ServiceError) error;
                                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                                        } else {
                                            resultCallback.onComplete(null, null, error, -1, "");
                                        }
                                    }
                                }

                            }
                        }
                );

        // Both values go as strings. Example: variant 42 gives a body holding quantity "1" and
        // productVariantId "42", in whatever key order the map yields.
        Map<String, Object> params = new HashMap<>();
        params.put("quantity", "1");
        params.put("productVariantId", Long.toString(productVariantId));

        // The map is wrapped in a JSONObject and sent as its text.
        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Adds a product to the current session's favorites and passes the raw answer on; the local
     * Favourite lists are not updated here.
     */
    public void addFavorite(@NonNull Context context, @Nullable Object tag, long productId, long variantId, @Nullable final RPPCallback<String> resultCallback) {

        String url = String.format("customers/%s/favorites", Session.INSTANCE.getSessionKey());

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, url, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData response) {

                if (resultCallback != null) {
                    resultCallback.onComplete(response.getWebView(), response.getData(), null, -1, response.getCorrelationId());
                }

            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }

            }
        });

        // Ids go as JSON numbers here, unlike addBasket, which sends strings.
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);

        // -1 means no variant and leaves the key out: product 10 with variant -1 sends only
        // productId 10.
        if (variantId != -1) {
            params.put("variantId", variantId);
        }

        request.setRequestBody(new JSONObject(params).toString());
        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Posts webviewUrl as the raw body, not wrapped in JSON, to the cart path with the multiple
     * flag. The answer is passed on as raw text.
     */
    public void addMultipleBasket(
            @NonNull
                    Context context,
            @Nullable
                    Object tag,
            String webviewUrl,
            @Nullable
                    RPPCallback<String> resultCallback) {

        // multiple is a bare query flag without a value.
        String uri =
                String.format(
                        "customers/%s/checkout/basket?multiple",
                        Session.INSTANCE.getSessionKey());

        RPPStringRequest
                request =
                new RPPStringRequest(
                        Request.Method.POST,
                        uri,
                        new Response.Listener<RPPStringRequest.ResponseData>() {
                            @Override
                            public void onResponse(
                                    @NonNull
                                            RPPStringRequest.ResponseData resp) {

                                if (resultCallback != null) {

                                    resultCallback.onComplete(resp.getWebView(), resp.getData(), null, -1,
                                            resp.getCorrelationId());
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            // Errors follow the usual routing; an AuthFailureError reaches no
                            // callback.
                            @Override
                            public void onErrorResponse(
                                    VolleyError error) {

                                if (resultCallback != null) {
                                    if (!(error instanceof AuthFailureError)) {
                                        if (error
                                                instanceof
                                                ServiceError) {
                                            ServiceError serviceError = (ServiceError) error;

                                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode,
                                                    serviceError.correlationId);

                                        } else {
                                            resultCallback.onComplete(null, null, error, -1, "");
                                        }
                                    }
                                }
                            }
                        }
                );

        // The string is sent exactly as given, so the server receives plain text in the body.
        request.setRequestBody(webviewUrl);

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * One method covers both create and edit; addressId -1 selects create. The answer's
     * customerAddress object becomes the result, so callers get back the address as the server
     * stored it, with any id it assigned.
     */
    public void addOrUpdateAddress(
            @NonNull Context context, @Nullable Object tag, long addressId, String deliveryPersonName,
            String deliveryPersonSurname, String addressTitle, long countryId, long cityId, String cityName,
            String state, String stateCode, String zip, String address, String accessCode,
            String mobileCountryCode, String mobilePhone, boolean isBillingAddress, boolean isDefaultAddress,
            String cpfCode, String taxTitle, String taxOffice, String taxNo, String giftNote, String zoneNumber,
            String streetNumber, String buildingNumber, @Nullable final RPPCallback<Address> resultCallback) {

        String uri;

        // Both paths carry the session key; the address being edited is named only by the
        // addressId in the body.
        if (addressId == -1) {
            // Create
            uri = String.format("create-address/%s", Session.INSTANCE.getSessionKey());
        } else {
            // Edit
            uri = String.format("edit-address/%s", Session.INSTANCE.getSessionKey());
        }

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());
                    // getJSONObject throws when customerAddress is missing, which takes the
                    // ParseError branch.
                    Address incomingAddress = new Address(jsonObject.getJSONObject("customerAddress"));

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), incomingAddress, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;

                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        // customerId carries the session key, not a numeric id.
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", Session.INSTANCE.getSessionKey());
        params.put("deliveryPersonName", deliveryPersonName);
        params.put("deliveryPersonSurname", deliveryPersonSurname);
        // Numbers are sent as strings: addressId -1 for a new address goes as "-1", countryId 90
        // as "90".
        params.put("addressId", String.valueOf(addressId));
        params.put("addressTitle", String.valueOf(addressTitle));
        params.put("countryId", String.valueOf(countryId));
        params.put("cityId", String.valueOf(cityId));
        params.put("cityName", cityName);
        params.put("state", state);
        params.put("zip", zip);
        params.put("address", address);
        params.put("mobileCountryCode", mobileCountryCode);
        params.put("mobilePhone", mobilePhone);
        // Both flags go as 1 or 0; a default billing address sends isBillingAddress 1 and
        // isDefaultAddress 1.
        params.put("isBillingAddress", (isBillingAddress ? "1" : "0"));
        params.put("isDefaultAddress", (isDefaultAddress ? "1" : "0"));

        // The optional fields below are added only when non-empty, so they must not be null:
        // isEmpty and equalsIgnoreCase would throw. Pass an empty string to leave one out.
        if (!zoneNumber.isEmpty()) {
            params.put("zoneNumber", zoneNumber);
        }

        if (!streetNumber.isEmpty()) {
            params.put("streetNumber", streetNumber);
        }

        if (!buildingNumber.isEmpty()) {
            params.put("buildingNumber", buildingNumber);
        }

        if (!stateCode.isEmpty()) {
            params.put("stateCode", stateCode);
        }

        if (!taxTitle.isEmpty()) {
            params.put("taxTitle", taxTitle);
        }

        if (!taxOffice.isEmpty()) {
            params.put("taxOffice", taxOffice);
        }
        if (!taxNo.isEmpty()) {
            params.put("taxNo", taxNo);
        }

        if (!giftNote.isEmpty()) {
            params.put("giftNote", giftNote);
        }

        // equalsIgnoreCase against the empty string is the same test as isEmpty.
        if (!accessCode.equalsIgnoreCase("")) {
            params.put("accessCode", accessCode);
        }

        if (!cpfCode.equalsIgnoreCase("")) {
            params.put("cpfCode", cpfCode);
        }

        // Sent as the text of one flat JSON object built from the map.
        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Making service call by only given url.
     *
     * @param context        App context.
     * @param tag            Request tag info.
     * @param url            Full URL.
     * @param resultCallback RPPCallback
     */
    public void callUrl(@NonNull Context context, @Nullable Object tag, String url, @Nullable final RPPCallback<JSONObject> resultCallback) {

        // The leading true picks another RPPStringRequest constructor than the other calls use;
        // the answer must be one JSON object.
        RPPStringRequest request = new RPPStringRequest(true, Request.Method.GET, url, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonReturn = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), jsonReturn, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");

                        }
                    }

                }

            }
        });

        if (tag != null) {
            request.setTag(tag);
        }
        // Volley's response cache is bypassed, so every call reaches the network.
        request.setShouldCache(false);

        // A new queue is built and started on each call instead of using the shared one, so the
        // redirect setting below applies to this request alone.
        RequestQueue requestQueue;
        requestQueue = Volley.newRequestQueue(context, new HurlStack() {
            @Override
            public HttpURLConnection createConnection(URL url) throws IOException {
                HttpURLConnection httpURLConnection = super.createConnection(url);
                // Redirects are not followed: the request receives the redirect answer itself
                // rather than the page it points to.
                httpURLConnection.setInstanceFollowRedirects(false);
                return httpURLConnection;
            }
        });

        // Added to the private queue, so tags set here cannot be cancelled through the shared
        // VolleySingleton queue.
        requestQueue.add(request);
    }

    /**
     * Chooses cash on delivery for the current checkout. No body is sent; the session key in the
     * path is enough. The parsed answer object is passed on unchanged.
     */
    public void cashOnDelivery(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<JSONObject> resultCallback) {

        String uri = String.format("customers/%s/checkout/payment/cod", Session.INSTANCE.getSessionKey());

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.POST, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {

                    JSONObject jsonObject = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), jsonObject, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Confirms a cash-on-delivery order with the code the user received. The answer object is
     * passed on unchanged.
     */
    public void cashOnDeliveryVerifySMS(@NonNull Context context, @Nullable Object tag, String orderId, String verificationCode, @Nullable final RPPCallback<JSONObject> resultCallback) {

        String uri = String.format("customers/%s/checkout/payment/verification/cod", Session.INSTANCE.getSessionKey());

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {

                    JSONObject jsonObject = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), jsonObject, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        // orderId and verificationCode travel as given, as strings in a JSON body.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("verificationCode", verificationCode);

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Looks an order up under an explicit session key instead of the current one, so it works for
     * a key other than the one in Session. No tag is set, so the request cannot be cancelled by
     * tag.
     */
    public void checkWithOrderId(Context context, final String UserSessionKey, final String orderId, final RPPCallback<JSONObject> resultCallback) {
        String uri = String.format("customers/%s/order-by-id/%s", UserSessionKey, orderId);

        RPPStringRequest request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonReturn = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), jsonReturn, null, -1, resp.getCorrelationId());
                    }
                } catch (Exception e) {
                    // Any exception, not only JSONException, becomes a ParseError, and nothing is
                    // sent to Crashlytics on this path.
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Create a new reset password key and send to user's phone or mail
     *
     * @param context          Application context
     * @param tag              Internet request tag object.
     * @param email            User value
     * @param phoneCountryCode User value, phoneCountryCode
     * @param phone            User value, phone
     * @param resultCallback   Operation result callback.
     */
    public void createResetPassword(
            @NonNull Context context, @Nullable Object tag, String email, String phoneCountryCode,
            String phone, @Nullable final RPPCallbackWithDisplayErrors<Boolean> resultCallback) {

        // A fixed path: the request does not depend on the session key.
        String uri = "user/create-reset-password";

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    if (resultCallback != null) {
                        JSONObject jsonObject = new JSONObject(resp.getData());
                        // The answer must hold a boolean result; a missing key raises a
                        // JSONException and is reported with a null web view URL and a ParseError.
                        boolean result = jsonObject.getBoolean("result");
                        resultCallback.onComplete(resp.getWebView(), result, null, null, -1, resp.getCorrelationId());

                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onComplete(null, null, null, new ParseError(e), -1, resp.getCorrelationId());
                } catch (JSONException e) {
                    resultCallback.onComplete(null, null, null, new ParseError(e), -1, resp.getCorrelationId());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no callback there is nothing to report, so the listener returns early.
                if (resultCallback == null) {
                    return;
                }

                if (!(error instanceof AuthFailureError)) {
                    if (error instanceof ServiceError) {
                        ServiceError serviceError = (ServiceError) error;
                        // The ServiceError's display errors go in the third argument; other errors
                        // pass null there.
                        resultCallback.onComplete(serviceError.webUrl, null, serviceError.getDisplayErrors(), error, serviceError.erorCode, serviceError.correlationId);
                    } else {
                        resultCallback.onComplete(null, null, null, error, -1, "");
                    }
                }

            }
        });

        Map<String, Object> params = new HashMap<>();

        // A non-empty email wins and is sent alone; otherwise the phone pair is sent. email must
        // not be null.
        if (email.isEmpty()) {
            params.put("phoneCountryCode", phoneCountryCode);
            params.put("phone", phone);
        } else {
            params.put("email", email);
        }

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) {
            request.setTag(tag);
        }

        VolleySingleton.getInstance(context).add(request);

    }

    /**
     * Sending user values to server's add a new email address service.
     *
     * @param context        Application context.
     * @param tag            Network request tag.
     * @param firstName      User value.
     * @param lastName       User value.
     * @param email          User value.
     * @param resultCallback Network request result callback.
     */
    public void customerAddNewEmail(@NonNull Context context, @Nullable Object tag, String firstName, String lastName, String email, @Nullable final RPPCallback<User> resultCallback) {

        // PUT on the customer path, the same one customerUpdate and updateNameSurname use.
        String uri = String.format("customers/%s", Session.INSTANCE.getSessionKey());

        // Uses the shared user handlers: the answer replaces the session user, but unlike
        // customerUpdate the analytics user properties are not refreshed.
        RPPStringRequest request = new RPPStringRequest(Request.Method.PUT, uri, response -> handleUserResponse(resultCallback, response), error -> handleUserError(resultCallback, error));

        Map<String, Object> params = new HashMap<>();
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("email", email);
        // emailCleaned carries the same value as email.
        params.put("emailCleaned", email);

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Create new password for the user.
     *
     * @param context        Application context.
     * @param tag            Request tag.
     * @param oldPassword    User value.
     * @param newPassword    User value.
     * @param resultCallback Network operation call back.
     */
    public void customerNewPassword(Context context, Object tag, String oldPassword, String newPassword, @Nullable final RPPCallback<User> resultCallback) {

        String uri = String.format("customers/%s/newpassword", Session.INSTANCE.getSessionKey());

        // PATCH on the newpassword path. A successful answer is a full customer record that
        // replaces the session user and refreshes the analytics user properties before the
        // callback.
        RPPStringRequest request = new RPPStringRequest(Request.Method.PATCH, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());
                    User cacheUser = new User(jsonObject);
                    Session.INSTANCE.setUser(cacheUser);
                    AnalyticsUtil.setFirebaseUserProperties();
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), cacheUser, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Recorded under the customerUpdate prefix, like the other user updates.
                    FirebaseCrashlytics.getInstance().recordException(new Exception("customerUpdate\n" + resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        // Both passwords travel in the body as given.
        Map<String, Object> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Saves the profile form with PUT on the customer path. The answer replaces the session user
     * and refreshes the analytics user properties before the callback runs.
     */
    public void customerUpdate(
            @NonNull Context context, @Nullable Object tag, String firstName, String lastName,
            String email, String homePhone, String mobilePhone, String mobileCountryCode,
            String birthday, long genderId, long countryId, long cityId,
            String cityName, @Nullable final RPPCallback<User> resultCallback
    ) {

        String uri = String.format("customers/%s", Session.INSTANCE.getSessionKey());

        RPPStringRequest request = new RPPStringRequest(Request.Method.PUT, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());
                    User cacheUser = new User(jsonObject);
                    Session.INSTANCE.setUser(cacheUser);
                    AnalyticsUtil.setFirebaseUserProperties();

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), cacheUser, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception("customerUpdate\n" + resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        // Text fields go as given; the three ids below are turned into strings.
        Map<String, Object> params = new HashMap<>();
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("email", email);
        params.put("homePhone", homePhone);
        params.put("mobilePhone", mobilePhone);
        params.put("mobileCountryCode", mobileCountryCode);
        params.put("cityName", cityName);
        params.put("birthday", birthday);
        // Example: genderId 2 is sent as "2".
        params.put("genderId", String.valueOf(genderId));
        params.put("countryId", String.valueOf(countryId));
        params.put("cityId", String.valueOf(cityId));

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Removes from the cart by product variant: the id passed as basketItemId travels in the
     * productVariantId query parameter. The raw answer is passed on.
     */
    public void deleteBasket(
            @NonNull Context context, @Nullable Object tag, long basketItemId,
            @Nullable final RPPCallback<String> resultCallback) {

        // Example: key abc with id 42 gives customers/abc/checkout/basket?productVariantId=42.
        String uri =
                String.format(
                        "customers/%s/checkout/basket?productVariantId=%s",
                        Session.INSTANCE.getSessionKey(),
                        basketItemId);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(
                Request.Method.DELETE, uri,
                new Response.Listener<RPPStringRequest.ResponseData>() {
                    @Override
                    public void onResponse(
                            @NonNull RPPStringRequest.ResponseData response) {

                        if (resultCallback != null) {
                            resultCallback.onComplete(response.getWebView(), response.getData(), null, -1, response.getCorrelationId());
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Errors follow the usual routing; an AuthFailureError reaches no callback.
                    @Override
                    public void onErrorResponse(
                            VolleyError error) {
                        if (resultCallback != null) {
                            if (!(error instanceof AuthFailureError)) {
                                if (error instanceof ServiceError) {
                                    ServiceError serviceError = (ServiceError) error;
                                    resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                                } else {
                                    resultCallback.onComplete(null, null, error, -1, "");
                                }
                            }
                        }

                    }
                });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Uses the item path with the completely suffix, where deleteBasket uses a query parameter on
     * the cart path; the raw answer is passed on.
     */
    public void deleteBasketCompletely(
            @NonNull Context context, @Nullable Object tag, long basketItemId,
            @Nullable final RPPCallback<String> resultCallback) {

        // Example: key abc with item 42 gives customers/abc/checkout/basket/item/42/completely.
        String uri =
                String.format(
                        "customers/%s/checkout/basket/item/%s/completely",
                        Session.INSTANCE.getSessionKey(),
                        basketItemId);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(
                Request.Method.DELETE, uri,
                new Response.Listener<RPPStringRequest.ResponseData>() {
                    @Override
                    public void onResponse(
                            @NonNull RPPStringRequest.ResponseData response) {

                        if (resultCallback != null) {
                            resultCallback.onComplete(response.getWebView(), response.getData(), null, -1, response.getCorrelationId());
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Errors follow the usual routing; an AuthFailureError reaches no callback.
                    @Override
                    public void onErrorResponse(
                            VolleyError error) {
                        if (resultCallback != null) {
                            if (!(error instanceof AuthFailureError)) {
                                if (error instanceof ServiceError) {
                                    ServiceError serviceError = (ServiceError) error;
                                    resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                                } else {
                                    resultCallback.onComplete(null, null, error, -1, "");                                }
                            }
                        }

                    }
                });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Deletes a saved card and parses the answer as a card record list, which becomes the result.
     */
    public void deleteCardRecord(@NonNull Context context, @Nullable Object tag, String cardRecordId, @Nullable final RPPCallback<List<CardRecord>> resultCallback) {

        String uri = String.format("customers/%s/cardrecords/%s", Session.INSTANCE.getSessionKey(), cardRecordId);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.DELETE, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    List<CardRecord> cardRecords = CardRecord.fromJsonToCardRecordList(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), cardRecords, null, -1, resp.getCorrelationId());

                    }
                } catch (JsonSyntaxException e) {
                    // Only Gson's JsonSyntaxException is caught, so the list parser is expected to
                    // report bad input that way.
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }

            }


        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }


            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Removes a product from the current session's favorites; the id goes in the query string and
     * the raw answer is passed on.
     */
    public void deleteFavorite(@NonNull Context context, @Nullable Object tag, long productId, @Nullable final RPPCallback<String> resultCallback) {

        // Example: key abc and product 10 give customers/abc/favorites?productId=10.
        String uri = String.format("customers/%s/favorites?productId=%s", Session.INSTANCE.getSessionKey(), productId);

        RPPStringRequest request = new RPPStringRequest(Request.Method.DELETE, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {

                if (resultCallback != null) {
                    resultCallback.onComplete(resp.getWebView(), resp.getData(), null, -1, resp.getCorrelationId());
                }

            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);

                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");

                        }
                    }
                }

            }
        });


        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Links a social account to the current session with its user id and access token. On success
     * the user goes into Session, the login is saved and analytics properties are refreshed, all
     * before the callback.
     */
    public void facebookLogin(
            @NonNull Context context, @Nullable Object tag, String facebookUserId, String token,
            @Nullable final RPPCallback<User> resultCallback) {

        String uri = String.format("customers/%s/connect/facebook", Session.INSTANCE.getSessionKey());

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());
                    User cacheUser = new User(jsonObject);
                    Session.INSTANCE.setUser(cacheUser);
                    // The login is saved with empty email, phone and country code, since this
                    // login type supplies none of them.
                    LoginSignupActivity.Companion.saveLoginCredentials(LoginSignupWith.FACEBOOK, "", "", "", cacheUser);
                    AnalyticsUtil.setFirebaseUserProperties();
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), cacheUser, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception("facebookLogin\n" + resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        // Both values travel in the body as given.
        Map<String, Object> params = new HashMap<>();
        params.put("facebookUserId", facebookUserId);
        params.put("accessToken", token);

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Loads a page of a product list from its data URL, for example a banner's or a category's.
     * The URL keeps its own query; page, limit, sort, the selected filters and the tag are
     * appended. The callback gets the URL as requested as its template.
     */
    public void fetchDataFromUrl(@NonNull Context context, @Nullable Object tag, String url, int page, int limit, @Nullable String sortOption, @Nullable Map<String, RefineType> filters, @Nullable String filterTag, @Nullable final RPPCallbackWithUrl<JSONObject> resultCallback) {

        // The joiner depends on whether url already has a query. Example: listing/shoes gives
        // listing/shoes?page=1&limit=20, while listing?cat=3 gives listing?cat=3&page=1&limit=20,
        // when no sort, filter or tag is set.
        String uri = url + (url.contains("?") ? "&" : "?") + listingParams(page, limit, sortOption, filters, filterTag);

        // The fully built URL is also the template the callback receives.
        loadListing(context, tag, uri, resultCallback);
    }

    /**
     * Fetches one bank by id on a plain path, not through ServiceUrls.getUrl; the answer object
     * becomes an InstallmentBank.
     */
    public void getBanks(@NonNull Context context, @Nullable Object tag, String bankId, @Nullable final RPPCallback<InstallmentBank> resultCallback) {
        String uri = String.format("banks/%s", bankId);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());

                    InstallmentBank banks = new InstallmentBank(jsonObject);

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), banks, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Reports whether a campaign is active, answering from SharedSingleton while the last
     * successful check is under 30 minutes old. A network check stores its result and time only
     * when a callback is given and the answer parses, so failed checks are asked again next time.
     */
    public void getCampaignAvailability(@NonNull final Context context, @Nullable Object tag, String campaignPersonKey, @Nullable final RPPCallback<Boolean> resultCallback) {

        // Taken before the request is sent, so the stored check time is the moment of asking, not
        // of answering.
        final long visitTimeInSecond = System.currentTimeMillis() / 1000;

        //The cached campaign status is reused for 30 minutes
        String cacheLastVisit = SharedSingleton.INSTANCE.getString("campaignAvailabilityLastCheck", "");
        // 0 stands for never checked.
        long lastVisit = 0L;
        // With no stored time lastVisit stays 0, so the age is huge and the network is asked.
        if (cacheLastVisit != null && !cacheLastVisit.isEmpty()) {
            lastVisit = Long.parseLong(cacheLastVisit);
        }
        // 60 * 30 is 1800 seconds. Example: last check at 1000; at 2500 the age is 1500 and the
        // stored flag is returned; at 3000 the age is 2000 and a request goes out.
        if ((visitTimeInSecond - lastVisit) < (60 * 30)) {
            boolean isCampaignActive = SharedSingleton.INSTANCE.getBoolean("campaignActive");
            if (resultCallback != null) {
                // Cached answers pass empty strings for both the URL and the correlation id.
                resultCallback.onComplete("", isCampaignActive, null, -1, "");
            }
            return;
        }

        String url = ServiceUrls.getUrl("campaign-available/%s", true, campaignPersonKey);

        RPPStringRequest request = new RPPStringRequest(Request.Method.GET, url, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(RPPStringRequest.ResponseData response) {
                if (resultCallback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getData());
                        // A missing or non-boolean result reads as false.
                        boolean isCampaignActive = jsonObject.optBoolean("result", false);
                        //Saving information to shared storage
                        SharedSingleton.INSTANCE.putBoolean("campaignActive", isCampaignActive);
                        // Saved together with the flag, so the cache window restarts from this
                        // check.
                        SharedSingleton.INSTANCE.putString("campaignAvailabilityLastCheck", String.valueOf(visitTimeInSecond));

                        resultCallback.onComplete(response.getWebView(), isCampaignActive, null, -1, response.getCorrelationId());
                    } catch (JSONException e) {
                        resultCallback.onComplete(response.getWebView(), null, null, -1, response.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike most calls here, an AuthFailureError is reported, with an empty URL, -1
                // and an empty correlation id.
                if (error instanceof AuthFailureError) {
                    if (resultCallback != null) {
                        resultCallback.onComplete("", null, error, -1, "");
                    }
                } else {
                    if (error instanceof ServiceError) {
                        ServiceError serviceError = (ServiceError) error;
                        if (resultCallback != null) {
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        }
                    } else {
                        if (resultCallback != null) {
                            // Other non-service errors also pass an empty URL here rather than
                            // null.
                            resultCallback.onComplete("", null, error, -1, "");
                        }
                    }
                }
            }
        });
        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Saved cards of the current session, with installment options asked for through the
     * getInstallments query flag.
     */
    public void getCardRecords(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<List<CardRecord>> resultCallback) {

        // getInstallments is a bare query flag without a value.
        String uri = String.format("customers/%s/cardrecords?getInstallments", Session.INSTANCE.getSessionKey());

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    List<CardRecord> cardRecords = CardRecord.fromJsonToCardRecordList(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), cardRecords, null, -1, resp.getCorrelationId());

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }

            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Cargo companies available for one of the customer's addresses; the answer must be a JSON
     * array.
     */
    public void getCargoCompanies(@NonNull Context context, @Nullable Object tag, String addressId, @Nullable final RPPCallback<List<CargoCompany>> callback) {

        // Example: key abc and address 5 give customers/abc/addresses/5/cargo-companies.
        String uri = String.format("customers/%s/addresses/%s/cargo-companies", Session.INSTANCE.getSessionKey(), addressId);


        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, response -> {
            try {

                JSONArray jsonReturn = new JSONArray(response.getData());

                // jsonToList builds the list from the array; a JSONException here takes the
                // ParseError branch.
                List<CargoCompany> cargoCompanies = CargoCompany.jsonToList(jsonReturn);

                if (callback != null) {
                callback.onComplete(response.getWebView(), cargoCompanies, null, -1, response.getCorrelationId());
                }

            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(new Exception(response.getData(), e));
                if (callback != null) {
                    callback.onComplete(response.getWebView(), null, new ParseError(e), -1, response.getCorrelationId());
                }

            }

        }, error -> {

            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            if (callback != null) {
                if (!(error instanceof AuthFailureError)) {
                    if (error instanceof ServiceError) {
                        ServiceError serviceError = (ServiceError) error;
                        callback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                    } else {
                        callback.onComplete(null, null, error, -1, "");
                    }
                }
            }

        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    /**
     * The size chart of a category, passed on as the raw JSON object.
     */
    public void getCategorySizes(@NonNull Context context, @Nullable Object tag, String categoryId, @Nullable final RPPCallback<JSONObject> resultCallback) {

        String uri = ServiceUrls.getUrl("categories/%s/size-chart", true, categoryId);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    // The whole answer object is passed on without a model class.
                    JSONObject jsonResult = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), jsonResult, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Cities of a country. The raw answer is kept in a per-country local file, which is written
     * only after parsing succeeded, so an unreadable answer never replaces a good copy.
     */
    public void getCities(final Context context, @Nullable Object tag, final long countryId, final @Nullable RPPCallback<List<BaseData>> resultCallback) {

        // The id is turned into text for the format: country 90 fills cities?countryId=90.
        String uri = ServiceUrls.getUrl("cities?countryId=%s", true, countryId + "");

        RPPStringRequest request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {

                    List<BaseData> cities = BaseData.fromJsonToBaseDataList(resp.getData());

                    // Written before the callback, so anything the callback reads from the file is
                    // already current.
                    FileTool.writeToFile(context, Constant.getCityLocalFileName(countryId), resp.getData());
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), cities, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }

            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }


    /**
     * One page of the combination list, pages counted from 1.
     */
    public void getCombination(@NonNull Context context, @Nullable Object tag, int page, @Nullable final RPPCallback<CombinationsList> resultCallback) {

        // The page number is formatted into the query: page 3 fills combinations?page=3.
        String uri = ServiceUrls.getUrl("combinations?page=%s", true, page + "");

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    // The whole answer object becomes one CombinationsList.
                    CombinationsList combinationsList = new CombinationsList(new JSONObject(resp.getData()));

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), combinationsList, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * A non-empty combinationUrl is used as it stands, and combinationId is then ignored.
     */
    public void getCombinationById(@NonNull Context context, @Nullable Object tag, @Nullable String combinationUrl, long combinationId, @Nullable final RPPCallback<Combination> resultCallback) {

        String uri;

        // TextUtils.isEmpty treats null and the empty string alike, so both fall back to the id
        // path.
        if (TextUtils.isEmpty(combinationUrl))
            uri = ServiceUrls.getUrl("combinations/%s", true, combinationId + "");
        else
            uri = combinationUrl;

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    // The whole answer object becomes one Combination.
                    Combination combination = new Combination(new JSONObject(resp.getData()));

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), combination, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Returns the countries held in the Country model without a request, unless isFromMainPage
     * asks for a refresh or nothing is held yet.
     */
    public void getCountries(final Context context, @Nullable Object tag, @Nullable final RPPCallback<List<Country>> resultCallback, boolean isFromMainPage) {

        // Example: with isFromMainPage false and five countries held, the five are returned at
        // once with an empty URL and correlation id; with isFromMainPage true a request always
        // goes out.
        if (!isFromMainPage && Country.getCountries() != null && Country.getCountries().size() > 0) {
            if (resultCallback != null) {
                resultCallback.onComplete("", Country.getCountries(), null, -1, "");
            }
            return;
        }

        // No arguments are filled into this path.
        String uri = ServiceUrls.getUrl("countries", true);

        RPPStringRequest request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    // Order: the raw answer goes to the local file first, then supported languages
                    // are prepared, then the Country model is filled from the text and read back.
                    // The file is written before parsing, unlike getCities.
                    FileTool.writeToFile(context, Constant.getCountryLocalFileName(), resp.getData());

                    Language.readySupportedLanguages();

                    // Fills the static list that the early return above reads on later calls.
                    Country.jsonToList(resp.getData());
                    List<Country> countries = Country.getCountries();

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), countries, null, -1, resp.getCorrelationId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        // Any exception at any step is a ParseError here, reported with an empty
                        // correlation id.
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, "");
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Looks up one country by short code; the answer's country object becomes a Country. No tag is
     * set on this request.
     */
    public void getCountry(final Context context, @Nullable Object tag, String countryShortCode, final @Nullable RPPCallback<Country> resultCallback) {
        // The trailing slash is part of the path.
        String url = ServiceUrls.getUrl("country/%s/", true, countryShortCode);

        RPPStringRequest request = new RPPStringRequest(Request.Method.GET, url, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());
                    // optJSONObject gives null when country is missing, and that null is what the
                    // Country constructor receives.
                    Country country = new Country(jsonObject.optJSONObject("country"));
                    resultCallback.onComplete(resp.getWebView(), country, null, -1, resp.getCorrelationId());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    resultCallback.onComplete(resp.getWebView(), null, null, -1, resp.getCorrelationId());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            // Prints the server's error body to standard output when there is one,
                            // for both error kinds.
                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                System.out.println(new String(error.networkResponse.data));
                            }
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                System.out.println(new String(error.networkResponse.data));
                            }
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Shipping notice text for a country; the answer's result field becomes the result.
     */
    public void getCountryNotification(@NonNull Context context, @Nullable Object tag, @NonNull String countryCode, long countryId, final @Nullable RPPCallback<String> resultCallback) {

        // The second getUrl argument is true only for a guest; both codes are turned into text for
        // the format.
        String url = ServiceUrls.getUrl("shipping/country/notifications?countryCode=%s&countryId=%s", !(Session.INSTANCE.isLoggedIn()), countryCode + "", countryId + "");

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, url, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonResult = new JSONObject(resp.getData());
                    // optString gives an empty string when result is missing, so a missing message
                    // is not an error.
                    String infoMessage = jsonResult.optString("result");
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), infoMessage, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Coupons of the current session, read into a CouponService.
     */
    public void getCoupons(@NonNull Context context, @Nullable Object tag, int onlyAppliable, @Nullable final RPPCallback<CouponService> resultCallback) {

        // onlyAppliable goes into the query as given: 1 fills onlyAppliable=1.
        String uri = String.format("customers/%s/coupons?onlyAppliable=%s", Session.INSTANCE.getSessionKey(), String.valueOf(onlyAppliable));

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());
                    CouponService couponService = new CouponService(jsonObject);

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), couponService, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }

            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Asks for the currency code, with false as the second getUrl argument, unlike the catalog
     * reads.
     */
    public void getCurrency(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<String> resultCallback) {

        String url = ServiceUrls.getUrl("currency", false);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, url, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {

                    JSONObject jsonObject = new JSONObject(resp.getData());

                    // Stays null when the answer has no currency key.
                    String currency = null;
                    if (jsonObject.has("currency")) {
                        currency = jsonObject.getString("currency");
                    }

                    if (resultCallback != null) {
                        // A missing or empty currency is reported as a ParseError with no cause,
                        // so a successful callback always carries a non-empty code.
                        if (!TextUtils.isEmpty(currency)) {
                            resultCallback.onComplete(resp.getWebView(), currency, null, -1, resp.getCorrelationId());
                        } else {
                            resultCallback.onComplete(resp.getWebView(), null, new ParseError(), -1, resp.getCorrelationId());
                        }
                    }

                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;

                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);

                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");

                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Addresses of the current session, optionally narrowed to one country.
     */
    public void getCustomerAddresses(@NonNull Context context, @Nullable Object tag, String countryId, @Nullable final RPPCallback<List<Address>> resultCallback) {

        String uri = String.format("addresses/customer/%s", Session.INSTANCE.getSessionKey());
        // An empty countryId means no filter; it must not be null. Example: "90" appends
        // ?countryId=90.
        if (!countryId.equals("")) {
            uri = uri + "?countryId=" + countryId;
        }
        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONArray jsonReturn = new JSONArray(resp.getData());

                    // The answer must be a JSON array; jsonToList builds the addresses from it.
                    List<Address> addresses = Address.jsonToList(jsonReturn);

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), addresses, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());

                    }
                }

            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Asks the server to translate a web link into an in-app deeplink.
     */
    public void getDeeplinkFromUrl(@NonNull Context context, @Nullable Object tag, String url, @Nullable final RPPCallback<String> resultCallback) {

        String uri = String.format("deeplink?url=%s", url);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {

                try {
                    JSONObject jsonReturn = new JSONObject(resp.getData());
                    // optString yields an empty string when deeplink is missing, which is passed
                    // on as a successful result.
                    String deeplink = jsonReturn.optString("deeplink");
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), deeplink, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Loads favorites for the list screen. A guest with locally stored favorites gets those
     * products by id; everyone else gets the session's favorites, paged only when remote config
     * allows it and page is not -1. Both shapes of answer go through handleFavoritesResponse.
     */
    public void getFavorites(@NonNull Context context, @Nullable Object tag, int page, int limit, @Nullable final RPPCallback<JSONArray> callback) {

        // Must not be null, since isEmpty is called on it below.
        String favoritesList = Utils.getListAsStringFromShared(context, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN);
        String url = String.format("customers/%s/favorites", Session.INSTANCE.getSessionKey());

        // A guest without local favorites still uses the session favorites path.
        if (!Session.INSTANCE.isLoggedIn() && !favoritesList.isEmpty()) {

            url = String.format("products/id/%s", favoritesList);
        } else {
            // page -1 asks for the unpaged list even when pagination is enabled.
            if (RemoteConfig.INSTANCE.isFavoritesPaginationEnabled() && page != -1) {
                // Example: key abc, page 2, limit 20 gives
                // customers/abc/favorites?page=2&limit=20.
                url = String.format("customers/%s/favorites?page=%s&limit=%s", Session.INSTANCE.getSessionKey(), page, limit);
            }
        }

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(
                Request.Method.GET,
                url,
                response -> handleFavoritesResponse(callback, response),
                error -> {
                    handleFavoritesError(callback, error);
                });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Refreshes the favorite product ids. For a guest the locally stored list goes through
     * Favourite.saveCounts and is returned at once; for a logged-in user the id array is fetched
     * and goes through the same call.
     */
    public void getFavoritesCount(@NonNull final Context context, @Nullable Object tag, @Nullable final RPPCallback<List<Long>> resultCallback) {

        if (!Session.INSTANCE.isLoggedIn()) {
            // No request for a guest; the answer uses empty strings for URL and correlation id.
            List<Long> favoriteProductIds = Favourite.saveCounts(Utils.getListFromShared(context, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN));
            if (resultCallback != null) {
                resultCallback.onComplete("", favoriteProductIds, null, -1, "");
            }
            return;
        }

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(
                Request.Method.GET,
                String.format("customers/%s/favorite/products", Session.INSTANCE.getSessionKey()),
                new Response.Listener<RPPStringRequest.ResponseData>() {
                    @Override
                    public void onResponse(
                            @NonNull RPPStringRequest.ResponseData response) {

                        try {
                            // The answer must be a bare JSON array of ids.
                            JSONArray productIds = new JSONArray(response.getData());
                            List<Long> favoriteProductIds =
                                    Favourite.saveCounts(productIds);
                            if (resultCallback != null) {
                                resultCallback.onComplete(response.getWebView(), favoriteProductIds, null, -1, response.getCorrelationId());
                            }
                        } catch (JSONException e) {
                            // An answer containing result false is treated as an expected non-list
                            // reply and is not sent to Crashlytics; the callback still gets a
                            // ParseError.
                            if (!response.getData().contains("\"result\":false")) {
                                FirebaseCrashlytics.getInstance().recordException(new Exception(response.getData(), e));
                            }
                            if (resultCallback != null) {
                                resultCallback.onComplete(response.getWebView(), null, new ParseError(e), -1, response.getCorrelationId());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Errors follow the usual routing; an AuthFailureError reaches no callback.
                    @Override
                    public void onErrorResponse(
                            VolleyError error) {

                        if (resultCallback != null) {
                            if (!(error instanceof AuthFailureError)) {
                                if (error instanceof ServiceError) {
                                    ServiceError serviceError = (ServiceError) error;
                                    resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                                } else {
                                    resultCallback.onComplete(null, null, error, -1, "");
                                }
                            }
                        }
                    }
                });
        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * The home page's brands tab, passed on as the raw JSON object.
     */
    public void getHomePageBrands(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<JSONObject> resultCallback) {
        getHomePageTab(context, tag, "homepage/brands", resultCallback);
    }

    /**
     * The home page's categories tab, passed on as the raw JSON object.
     */
    public void getHomePageCategories(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<JSONObject> resultCallback) {
        getHomePageTab(context, tag, "homepage/categories", resultCallback);
    }

    /**
     * Shared loader for the home page tabs: path is filled in through ServiceUrls.getUrl and the
     * answer is passed on as one JSON object.
     */
    private void getHomePageTab(@NonNull Context context, @Nullable Object tag, String path, @Nullable final RPPCallback<JSONObject> resultCallback) {

        String uri = ServiceUrls.getUrl(path, true);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonResult = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), jsonResult, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Fetches a country code from a fixed device path that needs no session key.
     */
    public void getIpCountry(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<String> resultCallback) {

        String url = "mobildevice/ipv4-to-country-code-pairs/current";

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, url, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());
                    // getString throws when country_code is missing, which becomes a ParseError.
                    String countryCode = jsonObject.getString("country_code");

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), countryCode, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }

            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Asks for a token by the session user's id, so a user must be present in Session. The raw
     * answer text is the result.
     */
    public void getMarketplaceToken(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<String> resultCallback) {

        String uri = String.format("token/%s", Session.INSTANCE.getUser().getId());


        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData response) {
                if (resultCallback != null) {

                    resultCallback.onComplete(response.getWebView(), response.getData(), null, -1, response.getCorrelationId());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Delegates to the shared String error routing.
                handleStringError(resultCallback, error);
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Loads one order. A guest gets no request: the attempt is recorded to Crashlytics and the
     * callback receives a plain Throwable, not a VolleyError, with a null URL, -1 and an empty
     * correlation id.
     */
    public void getOrder(@NonNull final Context context, @Nullable Object tag, String id, boolean isPaymentSuccess, @Nullable final RPPCallback<Order> callback) {

        if (!Session.INSTANCE.isLoggedIn()) {
            FirebaseCrashlytics.getInstance().recordException(new Throwable("get order request without login"));
            if (callback != null) {
                callback.onComplete(null, null, new Throwable("get order request without login"), -1, "");
            }
            return;
        }


        // isPaymentSuccess becomes the paymentSuccess flag, 1 or 0.
        String paymentSuccess;
        if (isPaymentSuccess)
            paymentSuccess = "1";
        else
            paymentSuccess = "0";

        // Example: key abc, order 77 and true give customers/abc/orders/77?paymentSuccess=1.
        String uri = String.format("customers/%s/orders/%s" + "?paymentSuccess=%s", Session.INSTANCE.getSessionKey(), id, paymentSuccess);

        // Both outcomes go through the shared Order handlers.
        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(
                Request.Method.GET,
                uri,
                response -> handleOrderResponse(callback, response),
                error -> {
                    handleOrderError(callback, error);
                });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * All orders of the current session.
     */
    public void getOrders(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<List<Order>> resultCallback) {

        String uri = String.format("customers/%s/orders", Session.INSTANCE.getSessionKey());

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONArray jsonArray = new JSONArray(resp.getData());

                    // Array entries that are not objects are skipped, so the list may be shorter
                    // than count.
                    int count = jsonArray.length();

                    List<Order> orders = new ArrayList<>();

                    for (int i = 0; i < count; i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);

                        if (jsonObject != null) {
                            orders.add(new Order(jsonObject));
                        }
                    }

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), orders, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Loads a content page or a contract by id.
     */
    public void getPage(final Context context, @Nullable Object tag, String pageType, long id, final @Nullable RPPCallback<com.norrivex.services.models.Page> resultCallback) {

        // Only the exact value page selects the pages path; any other value selects the contract
        // path.
        String url = pageType.equals("page") ? "pages/%s" : "contract/%s";

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, ServiceUrls.getUrl(url, true, id + ""), new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {

                try {
                    // Parsing runs only when a callback exists.
                    if (resultCallback != null) {
                        com.norrivex.services.models.Page page = new com.norrivex.services.models.Page(new JSONObject(resp.getData()));
                        resultCallback.onComplete(resp.getWebView(), page, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) {
            request.setTag(tag);
        }

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Payment agreement of the current checkout, built through getUrl with false and the session
     * key.
     */
    public void getPaymentAgrement(final Context context, @Nullable Object tag, final @Nullable RPPCallback<PaymentAgrement> resultCallback) {
        Request<RPPStringRequest.ResponseData> request =
                new RPPStringRequest(Request.Method.GET, ServiceUrls.getUrl("customers/%s/checkout/payment/agreement", false, Session.INSTANCE.getSessionKey()), new Response.Listener<RPPStringRequest.ResponseData>() {
                    @Override
                    public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                        try {

                            // Parsing runs only when a callback exists.
                            if (resultCallback != null) {

                                PaymentAgrement paymentAgrement = new PaymentAgrement(new JSONObject(resp.getData()));
                                resultCallback.onComplete(resp.getWebView(), paymentAgrement, null, -1, resp.getCorrelationId());

                            }

                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                            resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                        }

                    }
                }, new Response.ErrorListener() {
                    // Errors follow the usual routing; an AuthFailureError reaches no callback.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (resultCallback != null) {
                            if (!(error instanceof AuthFailureError)) {
                                if (error instanceof ServiceError) {
                                    ServiceError serviceError = (ServiceError) error;
                                    resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                                } else {
                                    resultCallback.onComplete(null, null, error, -1, "");
                                }
                            }
                        }
                    }
                });
        if (tag != null) {
            request.setTag(tag);
        }

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Product detail, from productUrl as given when it is non-empty, otherwise from the id with
     * showInfo=1. The answer is passed on as one JSON object.
     */
    public void getProduct(@NonNull Context context, @Nullable Object tag, String productUrl, long productId, @Nullable final RPPCallback<JSONObject> resultCallback) {

        String uri;

        // Example: an empty productUrl and id 5 fill products/5/detail?showInfo=1.
        if (TextUtils.isEmpty(productUrl))
            uri = ServiceUrls.getUrl("products/%s/detail?showInfo=1", true, productId + "");
        else
            uri = productUrl;

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonResult = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), jsonResult, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");

                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * The banks that offer installments for a product. The list is null when the answer holds no
     * bank.
     */
    public void getProductInstallments(@NonNull Context context, @Nullable Object tag, long productId, @Nullable final RPPCallback<ArrayList<InstallmentBank>> resultCallback) {

        String uri = ServiceUrls.getUrl("products/%s/installments", true, productId + "");

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    // The answer must be a JSON array; InstallmentBankList builds the list from
                    // it.
                    ArrayList<InstallmentBank> banks = InstallmentBank.InstallmentBankList(new JSONArray(resp.getData()));

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), banks, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * A product's review summary, read through Gson.
     */
    public void getProductReviews(@NonNull Context context, @Nullable Object tag, String productId, @Nullable final RPPCallback<ProductReview> resultCallback) {

        String uri = ServiceUrls.getUrl("products/%s/reviews", true, productId);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    // Gson maps the text straight onto ProductReview; malformed JSON surfaces as
                    // JsonSyntaxException, the only exception caught here.
                    ProductReview productReview = SharedSingleton.INSTANCE.getGson().fromJson(resp.getData(), ProductReview.class);

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), productReview, null, -1, resp.getCorrelationId());
                    }
                } catch (JsonSyntaxException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Shipping price and duration of a product per shipping country. The list is null when the
     * answer holds no country.
     */
    public void getProductShippingDetails(@NonNull Context context, @Nullable Object tag, long productId, @Nullable final RPPCallback<ArrayList<ShippingCountry>> resultCallback) {

        String uri = ServiceUrls.getUrl("products/%s/shipping", true, productId + "");

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    // The answer must be a JSON array; ShippingDetailList builds the list from it.
                    ArrayList<ShippingCountry> shippingCountries = ShippingCountry.ShippingDetailList(new JSONArray(resp.getData()));

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), shippingCountries, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Reloads the current customer. The User goes into Session, its cache value into
     * SharedSingleton under UserSessionValue, which logout later clears, and analytics properties
     * are refreshed, all before the callback.
     */
    public void getProfile(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<User> resultCallback) {

        Request<RPPStringRequest.ResponseData>
                request =
                new RPPStringRequest(
                        Request.Method.GET,
                        String.format("customers/%s", Session.INSTANCE.getSessionKey()),
                        new Response.Listener<RPPStringRequest.ResponseData>() {
                            @Override
                            public void onResponse(
                                    @NonNull RPPStringRequest.ResponseData resp) {
                                try {
                                    JSONObject jsonObject = new JSONObject(resp.getData());
                                    User cacheUser = new User(jsonObject);
                                    Session.INSTANCE.setUser(cacheUser);
                                    // The cache value comes from the parsed User and is stored as
                                    // its own string.
                                    String loginCache = cacheUser.getCacheValue();
                                    SharedSingleton.INSTANCE
                                            .putString("UserSessionValue", loginCache);
                                    AnalyticsUtil.setFirebaseUserProperties();
                                    if (resultCallback != null) {
                                        resultCallback.onComplete(resp.getWebView(), cacheUser, null, -1, resp.getCorrelationId());
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(new Exception("GetProfile\n" + resp.getData(), e));
                                    if (resultCallback != null) {
                                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                                    }

                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // Errors follow the usual routing; an AuthFailureError reaches no
                            // callback.
                            @Override
                            public void onErrorResponse(
                                    VolleyError error) {

                                if (resultCallback != null) {
                                    if (!(error instanceof AuthFailureError)) {
                                        if (error instanceof ServiceError) {
                                            ServiceError serviceError = (ServiceError) error;

                                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);

                                        } else {
                                            resultCallback.onComplete(null, null, error, -1, "");
                                        }
                                    }
                                }
                            }
                        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * The products shown in combinations together with the given product. Entries that are not
     * objects are skipped.
     */
    public void getAlterNativeColors(@NonNull Context context, @Nullable Object tag, long productId, long brandId, String providerCode, String categoryId, @Nullable final RPPCallback<List<AlternativeColor>> resultCallback) {

        // All four values fill the format in order. Example: product 5, brand 7, provider P and
        // category 9 fill products/5/alternative-colors/7/P/9.
        String uri = ServiceUrls.getUrl("products/%s/alternative-colors/%s/%s/%s", true, String.valueOf(productId), String.valueOf(brandId), providerCode, categoryId);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONArray jsonColors = new JSONArray(resp.getData());
                    List<AlternativeColor> colors = new ArrayList<>();
                    for (int i = 0; i < jsonColors.length(); i++) {
                        JSONObject jsonColor = jsonColors.optJSONObject(i);
                        if (jsonColor != null) {
                            colors.add(new AlternativeColor(jsonColor));
                        }
                    }

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), colors, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Products listed as related combines of a product.
     */
    public void getRelatedCombines(@NonNull Context context, @Nullable Object tag, String productId, @Nullable final RPPCallback<ArrayList<Product>> resultCallback) {

        String uri = ServiceUrls.getUrl("products/%s/related-combines", true, productId);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONArray jsonProducts = new JSONArray(resp.getData());
                    ArrayList<Product> products = new ArrayList<>();
                    for (int i = 0; i < jsonProducts.length(); i++) {
                        // Entries that are not objects are skipped, so the list may be shorter
                        // than the array.
                        JSONObject jsonProduct = jsonProducts.optJSONObject(i);
                        if (jsonProduct != null) {
                            products.add(new Product(jsonProduct));
                        }
                    }

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), products, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Shipments of the current session, over a day window picked from the tag, which here serves
     * two roles. With the cargo tracking config on, a HomepageFragment tag asks for 3 days and an
     * OrdersFragment tag for 60.
     */
    public void getShipment(final Context context, @Nullable Object tag, @Nullable final RPPCallback<List<Shipment>> resultCallback) {

        // Any other case, including a null tag or the config off, sends day with an empty value.
        String day = "";
        // getClass equality matches only those exact classes; an instance of a subclass falls
        // through to the empty window.
        if (RemoteConfig.INSTANCE.getCargoTrackingButton() && tag != null && tag.getClass() == HomepageFragment.class) {
            day = "3";
        } else if (RemoteConfig.INSTANCE.getCargoTrackingButton() && tag != null && tag.getClass() == OrdersFragment.class) {
            day = "60";
        }

        // Example: key abc from an OrdersFragment gives customers/abc/shipments?day=60.
        String uri = String.format("customers/%s/shipments?day=%s", Session.INSTANCE.getSessionKey(),
                day);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    // Parsing runs only when a callback exists.
                    if (resultCallback != null) {
                        JSONArray jsonReturn = new JSONArray(resp.getData());

                        List<Shipment> shipments = Shipment.jsonToList(jsonReturn);
                        resultCallback.onComplete(resp.getWebView(), shipments, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    /**
     * Asks for the listing sort options. The result is true when the answer lists at least one
     * option.
     */
    public void getSortingOption(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<Boolean> resultCallback) {

        String uri = ServiceUrls.getUrl("sorting-options", true);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONArray options = new JSONArray(resp.getData());

                    if (resultCallback != null) {
                        // An empty array gives false, a non-empty one true; the options themselves
                        // are not passed on.
                        resultCallback.onComplete(resp.getWebView(), options.length() > 0, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        // Failures pass false as the result together with the error, so the result
                        // is never null here.
                        resultCallback.onComplete(resp.getWebView(), false, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            // Service and network errors also pass false.
                            resultCallback.onComplete(serviceError.webUrl, false, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, false, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * States of a country, kept in a per-country local file written only after parsing succeeded.
     */
    public void getStates(final Context context, @Nullable Object tag, final long countryId, final @Nullable RPPCallback<List<State>> resultCallback) {
        String uri = ServiceUrls.getUrl("states?countryId=%s", true, countryId + "");


        RPPStringRequest request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {

                    List<State> states = State.fromJsonToStateList(resp.getData());


                    // Written before the callback, so the callback can already read the file.
                    FileTool.writeToFile(context, Constant.getStateLocalFileName(countryId), resp.getData());
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), states, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }


    /**
     * Fixed test path; the answer text is the result.
     */
    public void getTestWebView(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<String> resultCallback) {

        String uri = "test/say-hello/sam?url=http://m.shop.example/static/test";

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {

                if (resultCallback != null) {
                    resultCallback.onComplete(resp.getWebView(), resp.getData(), null, -1, resp.getCorrelationId());
                }

            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Towns of a city from the counties path.
     */
    public void getTowns(@NonNull Context context, @Nullable Object tag, long cityId, @Nullable final RPPCallback<List<Town>> resultCallback) {
        String uri = ServiceUrls.getUrl("counties/%s", true, cityId + "");

        RPPStringRequest request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {

                    List<Town> towns = Town.fromJsonToTownList(resp.getData());

                    // The raw answer goes to a per-city local file only after parsing succeeded,
                    // before the callback.
                    FileTool.writeToFile(context, Constant.getTownLocalFileName(cityId), resp.getData());
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), towns, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Consolidated view of the current cart. Handles the answer like handleBasketResponse, inline:
     * the session cart is replaced on success and emptied on any of the three parse failures.
     */
    public void loadBasketConsolidated(final Context context, @Nullable Object tag, @Nullable final RPPCallback<ShoppingCart> resultCallback) {

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, String.format("customers/%s/checkout/basket/consolidated", Session.INSTANCE.getSessionKey()), new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    ShoppingCart shoppingCart = new ShoppingCart(jsonObject);
                    // The consolidated cart replaces the session cart, the same slot the plain
                    // cart load fills.
                    Session.INSTANCE.setCart(shoppingCart, response.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(response.getWebView(), shoppingCart, null, -1, response.getCorrelationId());
                    }
                } catch (JsonSyntaxException e) {
                    // An empty cart replaces any stale one before the ParseError is reported.
                    Session.INSTANCE.setCart(new ShoppingCart());
                    FirebaseCrashlytics.getInstance().recordException(new Exception(response.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(response.getWebView(), null, new ParseError(e), -1, response.getCorrelationId());
                    }
                } catch (JSONException e) {
                    Session.INSTANCE.setCart(new ShoppingCart());
                    FirebaseCrashlytics.getInstance().recordException(new Exception(response.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(response.getWebView(), null, new ParseError(e), -1, response.getCorrelationId());
                    }
                } catch (IllegalArgumentException e) {
                    Session.INSTANCE.setCart(new ShoppingCart());
                    FirebaseCrashlytics.getInstance().recordException(new Exception(response.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(response.getWebView(), null, new ParseError(e), -1, response.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    // The print is labelled consolidated, so it can be told apart from the plain
                    // cart print.
                    if (error != null && error.networkResponse != null && error.networkResponse.data != null)
                        System.out.println("consolidated basket error : " + new String(error.networkResponse.data));
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });


        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Loads the cart with the default cargo company, notifications and the voucher switched on
     * through the query. Success and failure update the session cart the same way as
     * handleBasketResponse.
     */
    public void
    loadBasketWithDefaultCompanyandNotifications(
            final Context context,
            @Nullable Object tag,
            @Nullable final
            RPPCallback<ShoppingCart> resultCallback) {

        Request<RPPStringRequest.ResponseData> request =
                new RPPStringRequest(
                        Request.Method.GET,
                        String.format("customers/%s/checkout/basket?useDefaultCargoCompany=1&showNotifications=1&useVoucher=1",
                                Session.INSTANCE.getSessionKey()),
                        new Response.Listener<RPPStringRequest.ResponseData>() {
                            @Override
                            public void onResponse(@NonNull
                                                           RPPStringRequest.ResponseData response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.getData());
                                    ShoppingCart shoppingCart = new ShoppingCart(jsonObject);
                                    // Replaces the session cart, with its raw text, before the
                                    // callback.
                                    Session.INSTANCE.setCart(shoppingCart, response.getData());

                                    if (resultCallback != null) {
                                        resultCallback.onComplete(response.getWebView(), shoppingCart, null, -1, response.getCorrelationId());
                                    }
                                } catch (JsonSyntaxException e) {
                                    Session.INSTANCE.setCart(new ShoppingCart());
                                    FirebaseCrashlytics.getInstance().recordException(new Exception(response.getData(), e));
                                    if (resultCallback != null) {
                                        resultCallback.onComplete(response.getWebView(), null, new ParseError(e), -1, response.getCorrelationId());
                                    }
                                } catch (JSONException e) {
                                    Session.INSTANCE.setCart(new ShoppingCart());
                                    FirebaseCrashlytics.getInstance().recordException(new Exception(response.getData(), e));
                                    if (resultCallback != null) {
                                        resultCallback.onComplete(response.getWebView(), null, new ParseError(e), -1, response.getCorrelationId());
                                    }
                                } catch (IllegalArgumentException e) {
                                    Session.INSTANCE.setCart(new ShoppingCart());
                                    FirebaseCrashlytics.getInstance().recordException(new Exception(response.getData(), e));
                                    if (resultCallback != null) {
                                        resultCallback.onComplete(response.getWebView(), null, new ParseError(e), -1, response.getCorrelationId());
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    // Errors follow the usual routing; an AuthFailureError reaches no callback.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (resultCallback != null) {
                            // Debug print of the server's error body, only when a callback is
                            // given.
                            if (error != null && error.networkResponse != null && error.networkResponse.data != null)
                                System.out.println("basket error : " + new String(error.networkResponse.data));
                            if (!(error instanceof AuthFailureError)) {
                                if (error instanceof ServiceError) {
                                    ServiceError serviceError = (ServiceError) error;
                                    resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                                } else {
                                    resultCallback.onComplete(null, null, error, -1, "");
                                }
                            }
                        }
                    }
                });


        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Sending user login values to back office.
     *
     * @param context          Application context
     * @param tag              Request tag.
     * @param loginType        User choose login method. (Via email, SMS)
     * @param phoneCountryCode User value, phoneCountryCode (if login type selected as SMS, required.)
     * @param phone            User value, phone (if login type selected as SMS, required.)
     * @param email            User value, email (if login type selected as Email, required.)
     * @param password         User value, password
     * @param resultCallback   Operation result callback.
     */
    public void
    login(
            @NonNull Context context, @Nullable Object tag, @NonNull LoginSignupWith loginType,
            String phoneCountryCode, String phone, String email, String password,
            @Nullable final RPPCallbackWithDisplayErrors<User> resultCallback) {

        // The current session key goes in the path.
        String uri = String.format("user/login/%s", Session.INSTANCE.getSessionKey());

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(
                    @NonNull RPPStringRequest.ResponseData resp) {

                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());
                    // On success the user goes into Session, the login credentials are saved, the
                    // login type is stored and analytics properties are refreshed, all before the
                    // callback.
                    User cacheUser = new User(jsonObject);
                    Session.INSTANCE.setUser(cacheUser);
                    LoginSignupActivity.Companion.saveLoginCredentials(loginType, email, phone, phoneCountryCode, cacheUser);

                    // Only EMAIL is stored as email; every other type, phone included, is stored
                    // as sms.
                    String typeName = loginType == LoginSignupWith.EMAIL ? "email" : "sms";
                    SharedSingleton.INSTANCE.putString("loginType", typeName);

                    AnalyticsUtil.setFirebaseUserProperties();

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), cacheUser, null, null, -1, resp.getCorrelationId());

                    }

                    // Written after the callback returns, so code inside the callback still reads
                    // the previously stored flag.
                    SharedSingleton.INSTANCE.putBoolean("isMultiwarehouseEnabled", RemoteConfig.INSTANCE.isCheckoutEnabled("multiWarehouse"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Login\n" + resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, null, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // With no callback there is nothing to report, so the listener returns early.
                if (resultCallback == null) {
                    return;
                }

                if (!(error instanceof AuthFailureError)) {
                    if (error instanceof ServiceError) {
                        ServiceError serviceError = (ServiceError) error;
                        // The ServiceError's display errors go in the third argument; other errors
                        // pass null there.
                        resultCallback.onComplete(serviceError.webUrl, null, serviceError.getDisplayErrors(), error, serviceError.erorCode, serviceError.correlationId);
                    } else {
                        resultCallback.onComplete(null, null, null, error, -1, "");
                    }
                }

            }
        });

        Map<String, Object> params = new HashMap<>();

        // PHONE sends the phone pair; every other type sends email.
        if (loginType == LoginSignupWith.PHONE) {
            params.put("phoneCountryCode", phoneCountryCode);
            params.put("phone", phone);
        } else
            params.put("email", email);

        // password is sent for every login type.
        params.put("password", password);
        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Logs the current session out and clears two stored values at once, without waiting for the
     * answer. The raw answer is passed on.
     */
    public void logout(
            @NonNull Context context, @Nullable Object tag, String jsonObject,
            @Nullable final RPPCallback<String> resultCallback) {

        RPPStringRequest
                request =
                new RPPStringRequest(
                        Request.Method.POST,
                        String.format("customers/%s/logout", Session.INSTANCE.getSessionKey()),
                        new Response.Listener<RPPStringRequest.ResponseData>() {
                            @Override
                            public void onResponse(
                                    @NonNull RPPStringRequest.ResponseData resp) {

                                if (resultCallback != null) {
                                    resultCallback.onComplete(resp.getWebView(), resp.getData(), null, -1, resp.getCorrelationId());
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            // Errors follow the usual routing; an AuthFailureError reaches no
                            // callback.
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                if (resultCallback != null) {
                                    if (!(error instanceof AuthFailureError)) {
                                        if (error instanceof ServiceError) {
                                            ServiceError serviceError = (ServiceError) error;
                                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                                        } else {
                                            resultCallback.onComplete(null, null, error, -1, "");
                                        }
                                    }
                                }
                            }
                        });


        Map<String, Object> params = new HashMap<>();
        // The string argument is sent under the key id.
        params.put("id", jsonObject);
        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) {
            request.setTag(tag);
        }
        // Local state is cleared when the call is made, before any answer: the affiliate check
        // marker is removed when remote config asks for it, and the UserSessionValue stored by
        // getProfile is set to null. A failed logout request does not restore either.
        if (RemoteConfig.INSTANCE.getCheckUserAffiliateWithSession()) {
            SharedSingleton.INSTANCE.remove("checkedUserAffiliate");
        }
        SharedSingleton.INSTANCE.putString("UserSessionValue", null);
        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Posts a marketing record for an order. Both listeners are empty, so the outcome reaches no
     * one, and no tag is set.
     */
    public void marketingRequest(@NonNull Context context, @Nullable Object tag, String orderNumber, String affiliateUrl) {
        RPPStringRequest
                request =
                new RPPStringRequest(
                        Request.Method.POST,
                        String.format("customers/%s/checkout/marketing", Session.INSTANCE.getSessionKey()),
                        new Response.Listener<RPPStringRequest.ResponseData>() {
                            @Override
                            public void onResponse(
                                    RPPStringRequest.ResponseData response) {

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
        // The search prefix is sent upper-cased; affiliateUrl must not be null.
        affiliateUrl = affiliateUrl.toUpperCase();
        // All values go as strings, three of them fixed, with clickType 0.
        Map<String, Object> params = new HashMap<>();
        params.put("refId", orderNumber);
        params.put("parentType", "source");
        params.put("refType", "order");
        params.put("searchPrefix", affiliateUrl);
        params.put("clickType", "0");

        request.setRequestBody(new JSONObject(params).toString());
        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Asks the server to merge a cart into the given customer. The URL carries no session key; the
     * customer is named only in the body.
     */
    public void mergeBaskets(Context context, @Nullable Object tag, int customerId, String
            customerKey, @Nullable RPPCallback<String> callback) {
        RPPStringRequest request = new RPPStringRequest(
                Request.Method.POST,
                String.format("customers/checkout/basket/merge"),
                response -> handleStringResponse(callback, response),
                error -> handleStringError(callback, error));

        // JSONObject.put declares JSONException; if it is thrown, nothing is queued and the
        // callback, when given, gets the exception with -1.
        try {
            JSONObject params = new JSONObject();
            // customer_id goes as a JSON number and customer_key as a string.
            params.put("customer_id", customerId);
            params.put("customer_key", customerKey);
            request.setRequestBody(params.toString());
            if (tag != null) request.setTag(tag);
            VolleySingleton.getInstance(context).add(request);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onComplete(null, null, e, -1, "");
            } else {
                e.printStackTrace();
            }
        }
    }

    /**
     * Startup check with the app version and the android platform in the query.
     */
    public void mobileInit(@NonNull Context context, @Nullable Object tag, String ver, @Nullable RPPCallback<MobileInit> resultCallback) {
        Request<RPPStringRequest.ResponseData>
                request =
                new RPPStringRequest(
                        Request.Method.GET,
                        ServiceUrls.getUrl("mobile-init?ver=%s&platform=android", true, ver),
                        new Response.Listener<RPPStringRequest.ResponseData>() {
                            @Override
                            public void onResponse(
                                    @NonNull RPPStringRequest.ResponseData resp) {
                                try {
                                    MobileInit mobileInit = new MobileInit();
                                    JSONObject jsonObject = new JSONObject(resp.getData());
                                    // Both forceUpdate and reason must be present; a missing one
                                    // makes the whole answer a ParseError, with no MobileInit
                                    // passed on.
                                    mobileInit.setForceUpdate(
                                            jsonObject.getBoolean("forceUpdate"));
                                    mobileInit.setReason(jsonObject.getString("reason"));

                                    if (resultCallback != null) {
                                        resultCallback.onComplete(resp.getWebView(), mobileInit, null, -1, resp.getCorrelationId());

                                    }
                                } catch (JSONException e) {

                                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                                    if (resultCallback != null) {
                                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                                    }

                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // Errors follow the usual routing; an AuthFailureError reaches no
                            // callback.
                            @Override
                            public void onErrorResponse(
                                    VolleyError error) {

                                if (resultCallback != null) {
                                    if (!(error instanceof AuthFailureError)) {
                                        if (error instanceof ServiceError) {
                                            ServiceError serviceError = (ServiceError) error;

                                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);

                                        } else {
                                            resultCallback.onComplete(null, null, error, -1, "");
                                        }
                                    }
                                }
                            }
                        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * installmentId is sent as installmentId and cardSecurityCode as cardSecurityCode, all as strings.
     */
    public void payByRecordCreditCard(@NonNull Context context, @Nullable Object tag, long installmentId, long cardRecordId, String cardSecurityCode, @Nullable final RPPCallback<JSONObject> resultCallback) {

        // Pays the current checkout with a saved card; the answer object is passed on unchanged.
        String uri = String.format("customers/%s/checkout/payment/cardrecord", Session.INSTANCE.getSessionKey());

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonResult = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), jsonResult, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }

                }
            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("installmentId", String.valueOf(installmentId));
        params.put("cardSecurityCode", cardSecurityCode);
        // The card record id goes as a string as well.
        params.put("cardRecordId", String.valueOf(cardRecordId));

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Pays the current checkout with a new card; the answer object is passed on unchanged.
     */
    public void payCreditCard(
            @NonNull Context context, @Nullable Object tag, String cardOwnerName, String cardNumber,
            String cardExpireDateMonth, String cardExpireDateYear, String cardSecurityCode,
            long installmentId, boolean saveCreditCard, @Nullable final RPPCallback<JSONObject> resultCallback) {

        String uri = String.format("customers/%s/checkout/payment/creditcard", Session.INSTANCE.getSessionKey());

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), jsonObject, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }

            }
        });

        // Card fields travel as given and installmentId as a string.
        Map<String, Object> params = new HashMap<>();
        params.put("cardOwnerName", cardOwnerName);
        params.put("cardNumber", cardNumber);
        params.put("cardExpireDateMonth", cardExpireDateMonth);
        params.put("cardExpireDateYear", cardExpireDateYear);
        params.put("cardSecurityCode", cardSecurityCode);
        params.put("installmentId", String.valueOf(installmentId));
        // saveCreditCard becomes storeCard, 1 or 0.
        params.put("storeCard", (saveCreditCard ? "1" : "0"));

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Pays with a debit card; the body matches payCreditCard without installmentId and storeCard.
     */
    public void payDebitCard(
            @NonNull Context context, @Nullable Object tag, String cardOwnerName, String cardNumber,
            String cardExpireDateMonth, String cardExpireDateYear, String cardSecurityCode,
            @Nullable final RPPCallback<JSONObject> resultCallback) {

        String uri = String.format("customers/%s/checkout/payment/debitcard", Session.INSTANCE.getSessionKey());

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), jsonObject, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }

            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("cardOwnerName", cardOwnerName);
        params.put("cardNumber", cardNumber);
        params.put("cardExpireDateMonth", cardExpireDateMonth);
        params.put("cardExpireDateYear", cardExpireDateYear);
        params.put("cardSecurityCode", cardSecurityCode);

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Starts this payment path for the current checkout with an empty body; no tag is set.
     */
    public void payKlarna(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<JSONObject> resultCallback) {

        String uri = String.format("customers/%s/checkout/payment/klarna", Session.INSTANCE.getSessionKey());

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), jsonObject, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }

                }
            }
        });

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Completes a payment with the payer and payment ids; the answer object is passed on
     * unchanged.
     */
    public void payPaypal(
            @NonNull Context context, @Nullable Object tag, String payerId, String paymentId,
            @Nullable final RPPCallback<JSONObject> resultCallback) {

        String uri = String.format("customers/%s/checkout/payment/paypal", Session.INSTANCE.getSessionKey());

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), jsonObject, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }

            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("payerId", payerId);
        // paymentId is sent under the key orderId, next to payerId.
        params.put("orderId", paymentId);

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Same shape as payKlarna for another payment path: empty body, no tag, answer object passed
     * on.
     */
    public void payPecco(@NonNull final Context context, @Nullable Object tag, @Nullable final RPPCallback<JSONObject> resultCallback) {

        String uri = String.format("customers/%s/checkout/payment/pecco", Session.INSTANCE.getSessionKey());

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), jsonObject, null, -1, resp.getCorrelationId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }

            }
        });

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Refresh token
     *
     * @param resultCallback operation callback.
     */
    public void refreshToken(@Nullable final RPPCallback<OauthToken> resultCallback) {

        RefreshTokenRequest refreshTokenRequest;
        // A stored token supplies its refresh token; with nothing stored the request goes out with
        // an empty refresh token.
        if (!SharedSingleton.INSTANCE.getString("OauthToken", "").isEmpty()) {
            // Gson rebuilds the stored token from the JSON kept under OauthToken, the same key
            // onSuccess writes.
            OauthToken token =
                    SharedSingleton.INSTANCE.getGson().fromJson(SharedSingleton.INSTANCE.getString("OauthToken"), OauthToken.class);
            refreshTokenRequest =
                    new RefreshTokenRequest(
                            "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "refresh_token", token.getRefresh_token());
        } else {
            refreshTokenRequest =
                    new RefreshTokenRequest(
                            "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "refresh_token", "");
        }

        //call for specific token request
        RestClient.INSTANCE.makeTokenRequest(Norrivex.getAppContext())
                .refreshToken(refreshTokenRequest, new RestClient.RestCallback<OauthToken>() {
            // The request goes through RestClient rather than the Volley queue, so it takes no
            // context or tag.
            @Override
            public void onSuccess(@NotNull OauthToken oauthToken) {
                // Only a non-null token is stored and reported.
                if (oauthToken != null) {

                    Gson gson = SharedSingleton.INSTANCE.getGson();
                    String tokenContainerAsString = gson.toJson(oauthToken, OauthToken.class);
                    // Stored as Gson JSON so the next refresh can read its refresh token back.
                    SharedSingleton.INSTANCE.putString("OauthToken", tokenContainerAsString);
                    if (resultCallback != null) {
                        resultCallback.onComplete(null, oauthToken, null, -1, "");
                    }
                }
            }

            @Override
            public void onError(@NotNull ApiError apiError) {
                // The correlation id comes from the ApiError when it has one, else it is empty.
                String correlationId = null != apiError.getError() && null != apiError.getError().getCorrelationId() ? apiError.getError().getCorrelationId() : "";
                if (resultCallback != null) {
                    resultCallback.onComplete(null, null, apiError, -1, correlationId);
                }
                // Runs after the callback has returned.
                RestClient.INSTANCE.prepareTokenNotLogin();
            }

            // Nothing runs after either outcome.
            @Override
            public void always() {

            }
        });
    }

    /**
     * Removes the coupon from the current cart with a DELETE; the raw answer is the result.
     */
    public void removeCoupon(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<String> resultCallback) {

        Request<RPPStringRequest.ResponseData>
                request =
                new RPPStringRequest(
                        Request.Method.DELETE,
                        String.format("customers/%s/checkout/basket/coupons", Session.INSTANCE.getSessionKey()),
                        new Response.Listener<RPPStringRequest.ResponseData>() {
                            @Override
                            public void onResponse(
                                    @NonNull RPPStringRequest.ResponseData resp) {

                                if (resultCallback != null) {
                                    resultCallback.onComplete(resp.getWebView(), resp.getData(), null, -1, resp.getCorrelationId());
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            // Errors follow the usual routing; an AuthFailureError reaches no
                            // callback.
                            @Override
                            public void onErrorResponse(
                                    VolleyError error) {


                                if (resultCallback != null) {
                                    if (!(error instanceof AuthFailureError)) {
                                        if (error instanceof ServiceError) {
                                            ServiceError serviceError = (ServiceError) error;
                                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                                        } else {
                                            resultCallback.onComplete(null, null, error, -1, "");
                                        }
                                    }
                                }

                            }
                        });

        if (tag != null) {
            request.setTag(tag);
        }

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Deletes the account of the current session; the server's boolean result is passed on.
     */
    public void removeMembership(final Context context, Object tag, @Nullable String password, @Nullable String socialId, @Nullable String instagramUserId, @Nullable String appleUserId, boolean isGoogleUserValue, @Nullable final RPPCallback<Boolean> resultCallback) {
        RPPStringRequest
                request =
                new RPPStringRequest(
                        Request.Method.POST,
                        String.format("customers/%s/remove", Session.INSTANCE.getSessionKey()),
                        new Response.Listener<RPPStringRequest.ResponseData>() {
                            @Override
                            public void onResponse(
                                    @NonNull RPPStringRequest.ResponseData resp) {

                                if (resultCallback != null) {
                                    // result defaults to false, so an answer without a readable
                                    // boolean reports false with no error.
                                    boolean result = false;
                                    try {
                                        JSONObject jsonObject = new JSONObject(resp.getData());
                                        result = jsonObject.getBoolean("result");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (Throwable t) {
                                        // Report a failed result before propagating unexpected errors
                                        resultCallback.onComplete(resp.getWebView(), false, null, -1, resp.getCorrelationId());
                                        throw t;
                                    }
                                    resultCallback.onComplete(resp.getWebView(), result, null, -1, resp.getCorrelationId());
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            // Errors follow the usual routing; an AuthFailureError reaches no
                            // callback.
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                if (resultCallback != null) {
                                    if (!(error instanceof AuthFailureError)) {
                                        if (error instanceof ServiceError) {
                                            ServiceError serviceError = (ServiceError) error;
                                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                                        } else {
                                            resultCallback.onComplete(null, null, error, -1, "");
                                        }
                                    }
                                }

                            }
                        });


        Map<String, Object> params = new HashMap<>();
        // password is sent whenever it is not null, even when empty.
        if (password != null)
            params.put("password", password);

        // Each social id is sent only when non-empty.
        if (socialId != null && !socialId.isEmpty())
            params.put("facebook_user_id", socialId);

        if (instagramUserId != null && !instagramUserId.isEmpty())
            params.put("instagram_user_id", instagramUserId);

        if (appleUserId != null && !appleUserId.isEmpty())
            params.put("apple_user_id", appleUserId);

        // is_google_user is sent as the string true, and only when the flag is true.
        if (isGoogleUserValue) {
            params.put("is_google_user", "true");
        }

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) {
            request.setTag(tag);
        }

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Checks whether a reset key can still be used. When usable, the first callback argument is an
     * empty string; when not, it carries the server's errorMessage in place of a web view URL.
     */
    public void resetPasswordValidation(
            @NonNull Context context, @Nullable Object tag, String resetPasswordKey,
            @Nullable final RPPCallbackWithDisplayErrors<Boolean> resultCallback) {

        // The key is placed in the path as given.
        String uri = String.format("user/reset-password/%s", resetPasswordKey);

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {

                try {
                    if (resultCallback != null) {
                        JSONObject jsonObject = new JSONObject(resp.getData());
                        boolean usable = jsonObject.getBoolean("usable");
                        String errorMessage = "";
                        // errorMessage is read only for an unusable key, so its absence on a
                        // usable key is no error.
                        if (!usable) errorMessage = jsonObject.getString("errorMessage");
                        resultCallback.onComplete(errorMessage, usable, null, null, -1, resp.getCorrelationId());

                    }
                } catch (JsonSyntaxException e) {
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no callback there is nothing to report, so the listener returns early.
                if (resultCallback == null) {
                    return;
                }
                if (!(error instanceof AuthFailureError)) {
                    if (error instanceof ServiceError) {
                        ServiceError serviceError = (ServiceError) error;
                        // The ServiceError's display errors go in the third argument; other errors
                        // pass null there.
                        resultCallback.onComplete(serviceError.webUrl, null, serviceError.getDisplayErrors(), error, serviceError.erorCode, serviceError.correlationId);
                    } else {
                        resultCallback.onComplete(null, null, null, error, -1, "");
                    }
                }
            }
        });

        if (tag != null) {
            request.setTag(tag);
        }

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Searches products by text. page, limit, sort, the selected filters and the tag follow the
     * query. The callback gets the URL as requested as its template.
     */
    public void search(@NonNull Context context, @Nullable Object tag, String query, int page, int limit, @Nullable String sortOption, @Nullable Map<String, RefineType> filters, @Nullable String filterTag, @Nullable final RPPCallbackWithUrl<JSONObject> resultCallback) {

        // Example: query red shoes, page 1 and limit 20 fill search?q=red%20shoes and then append
        // &page=1&limit=20.
        String uri = ServiceUrls.getUrl("search?q=%s", true, Uri.encode(query)) + "&" + listingParams(page, limit, sortOption, filters, filterTag);

        loadListing(context, tag, uri, resultCallback);
    }

    /**
     * Query parameters of a listing page. A filter group is sent only with selected options, as
     * its type with the option values joined by commas. Example: page 2, limit 20, sort
     * "price:asc" and the sizes S and M give "page=2&limit=20&sort=price%3Aasc&size=S%2CM".
     */
    private static String listingParams(int page, int limit, @Nullable String sortOption, @Nullable Map<String, RefineType> filters, @Nullable String filterTag) {
        StringBuilder params = new StringBuilder();
        // page and limit are always present, so later parameters can each start with an ampersand.
        params.append("page=").append(page).append("&limit=").append(limit);

        if (!TextUtils.isEmpty(sortOption)) {
            params.append("&sort=").append(Uri.encode(sortOption));
        }

        if (filters != null) {
            // Map keys are ignored; each RefineType names its own parameter through getType.
            for (RefineType filter : filters.values()) {
                List<String> values = new ArrayList<>();
                for (RefineOption option : filter.getOptions()) {
                    if (option.isSelected()) {
                        values.add(option.getName());
                    }
                }
                // A group with nothing selected adds nothing, not an empty parameter.
                if (!values.isEmpty()) {
                    params.append("&").append(Uri.encode(filter.getType())).append("=").append(Uri.encode(TextUtils.join(",", values)));
                }
            }
        }

        // The tag goes last, encoded like the other values.
        if (!TextUtils.isEmpty(filterTag)) {
            params.append("&tag=").append(Uri.encode(filterTag));
        }

        return params.toString();
    }

    /**
     * Loads one listing page and passes on the raw JSON object, with uri as the template on every
     * outcome.
     */
    private void loadListing(@NonNull Context context, @Nullable Object tag, final String uri, @Nullable final RPPCallbackWithUrl<JSONObject> resultCallback) {

        Request<RPPStringRequest.ResponseData> request = new RPPStringRequest(Request.Method.GET, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonResult = new JSONObject(resp.getData());

                    if (resultCallback != null) {
                        // uri here is the final URL with every parameter, the same text that was
                        // requested.
                        resultCallback.onComplete(resp.getWebView(), uri, jsonResult, null, -1);
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), uri, null, new ParseError(e), -1);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            // Service errors pass the same uri as successes do, so callers can
                            // match errors to requests.
                            resultCallback.onComplete(serviceError.webUrl, uri, null, error, serviceError.erorCode);
                        } else {
                            resultCallback.onComplete(null, uri, null, error, -1);
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Sends a purchase event to the Buyapowa referral tracking service.
     */
    public void sendBuyapowaPurchaseEvent(@NonNull Context context, @Nullable Object tag, String voucherCode, String fullName, String emailAddress, String order_number, String order_value, boolean marketingOptIn) {
        // Posts to an absolute URL outside the app's backend through another request class; both
        // listeners are empty, so the outcome reaches no one.
        CustomRPPStringRequest request = new CustomRPPStringRequest(Request.Method.POST, "https://api.co-buying.com/api/referrals/track", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // This request sets its auth_id and auth_token headers itself.
        Map<String, String> headers = new HashMap<>();
        headers.put("auth_id", "YOUR_AUTH_ID");
        headers.put("auth_token", "YOUR_AUTH_TOKEN");
        request.setHeaders(headers);

        // Body shape: an outer object whose order field holds the purchase details.
        JSONObject innerObj = new JSONObject();
        JSONObject mainObj = new JSONObject();

        try {
            innerObj.put("voucher_code", voucherCode);
            innerObj.put("full_name", fullName);
            innerObj.put("email_address", emailAddress);
            innerObj.put("order_number", order_number);
            innerObj.put("order_value", order_value);
            innerObj.put("order_timestamp", String.valueOf((System.currentTimeMillis() / 1000))); // Unix time in seconds
            // marketing_opt_in goes as the string true or false, not a JSON boolean.
            innerObj.put("marketing_opt_in", marketingOptIn ? "true" : "false");

            mainObj.put("order", innerObj);

            request.setRequestBody(mainObj.toString());
        } catch (JSONException e) {
        }
        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Uploads the favorites collected as a guest to the current session. Each stored product id
     * becomes one entry with the current shipping country and language. Example: ids 3 and 8 give
     * favoriteProducts with two entries, each holding productId, countryId and language.
     */
    public void sendFavoritedProductsWithoutLogin(@NonNull Context context, @Nullable Object tag, @Nullable final RPPCallback<Boolean> resultCallback) {
        String uri = String.format("customers/%s/favorites", Session.INSTANCE.getSessionKey());

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonResult = new JSONObject(resp.getData());

                    // A missing result key raises a JSONException and takes the catch branch.
                    boolean isSucceeded = jsonResult.getBoolean("result");

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), isSucceeded, null, -1, resp.getCorrelationId());

                    }
                } catch (JSONException e) {
                    // As in getFavoritesCount, an answer holding result false is not sent to
                    // Crashlytics; the callback gets false with a ParseError.
                    if (!resp.getData().contains("\"result\":false")) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    }
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), false, new ParseError(e), -1, resp.getCorrelationId());
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; service errors pass a null result and other errors
            // false.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, false, error, -1, "");
                        }
                    }
                }
            }
        });

        if (tag != null) request.setTag(tag);

        // The local ids are read through Favourite.saveCounts, as getFavoritesCount does for
        // guests.
        List<Long> favoritedProductIds = Favourite.saveCounts(Utils.getListFromShared(context, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN));
        JSONObject jsonBody = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < favoritedProductIds.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("productId", favoritedProductIds.get(i));
                jsonObject.put("countryId", Session.INSTANCE.getShippingCountryId());
                jsonObject.put("language", Session.INSTANCE.getCurrentLanguage());
                jsonArray.put(jsonObject);
            }
            jsonBody.put("favoriteProducts", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that cannot be built stops the call before anything is queued.
            return;
        }

        request.setRequestBody(jsonBody.toString());

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Registers the device's push token with the backend; no session key is involved.
     */
    public void sendPushTokens(
            @NonNull Context context, @Nullable Object tag, @NonNull String deviceToken,
            @Nullable String pushToken, @Nullable String countryCode, @Nullable final RPPCallback<JSONObject> resultCallback) {

        // A null or empty pushToken returns at once, without a request or callback.
        if (pushToken == null) return;

        if (pushToken.equals("")) return;


        // PUT on a fixed path.
        RPPStringRequest request = new RPPStringRequest(Request.Method.PUT, "mobildevice/push-token", new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {

                    if (resultCallback != null) {
                        JSONObject jsonObject = new JSONObject(resp.getData());
                        resultCallback.onComplete(resp.getWebView(), jsonObject, null, -1, resp.getCorrelationId());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                }


            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }

            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceToken);
        params.put("pushToken", pushToken);
        // country is included only when a code is given.
        if (countryCode != null)
            params.put("country", countryCode);

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Sets the order shipping address by address id; the answer object becomes a
     * SetShippingAddress.
     */
    public void setShippinAddress(@NonNull Context context, @Nullable Object tag, String addressId, @Nullable final RPPCallback<SetShippingAddress> resultCallback) {
        RPPStringRequest request = new RPPStringRequest(Request.Method.PUT, String.format("set-order-shipping-address/%s", Session.INSTANCE.getSessionKey()), new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    SetShippingAddress setShippingAddress = new SetShippingAddress(new JSONObject(resp.getData()));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), setShippingAddress, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }

            }
        });

        Map<String, Object> params = new HashMap<>();
        // addressId is sent as the string given.
        params.put("addressId", addressId);
        request.setRequestBody(new JSONObject(params).toString());
        if (tag != null) request.setTag(tag);
        VolleySingleton.getInstance(context).add(request);

    }

    /**
     * Saves the delivery person and gift note for checkout; the answer is parsed as an Order.
     */
    public void setShippinAddressInfo(@NonNull Context context, @Nullable Object tag, String deliveryPerson, String giftNote, @Nullable final RPPCallback<Order> resultCallback) {
        RPPStringRequest request = new RPPStringRequest(Request.Method.PUT, String.format("customers/%s/checkout/addresses/set-shipping-info", Session.INSTANCE.getSessionKey()), new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    Order order = new Order(new JSONObject(resp.getData()));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), order, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }

            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("deliveryPerson", deliveryPerson);
        params.put("giftNote", giftNote);
        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }


    /**
     * Creating a new user
     *
     * @param context              Application context.
     * @param tag                  Request info tag.
     * @param registerType         User choose with SMS/Email.
     * @param phoneCountryCode     User value phone country code.
     * @param phone                User value phone.
     * @param email                User value email.
     * @param password             User value password.
     * @param autoGeneratePassword If true, the server generates the password instead of using the given one.
     * @param resultCallback       Operation result callback.
     */
    public void
    signup(
            @NonNull Context context, @Nullable Object tag, @NonNull LoginSignupWith registerType,
            String phoneCountryCode, String phone, String email, String password, boolean autoGeneratePassword, boolean perEmail, boolean perTelSale, boolean perSms, String firstName, String lastName,
            @Nullable final RPPCallbackWithDisplayErrors<User> resultCallback) {

        // On success, as in login: the user goes into Session, credentials are saved, the login
        // type is stored and analytics properties are refreshed before the callback.
        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, String.format("user/sign-up/%s", Session.INSTANCE.getSessionKey()), new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(
                    @NonNull RPPStringRequest.ResponseData resp) {

                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());
                    User cacheUser = new User(jsonObject);

                    Session.INSTANCE.setUser(cacheUser);
                    LoginSignupActivity.Companion.saveLoginCredentials(registerType, email, phone, phoneCountryCode, cacheUser);

                    // Only EMAIL is stored as email; any other type is stored as sms.
                    String typeName = registerType == LoginSignupWith.EMAIL ? "email" : "sms";
                    SharedSingleton.INSTANCE.putString("loginType", typeName);
                    AnalyticsUtil.setFirebaseUserProperties();
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), cacheUser, null, null, -1, resp.getCorrelationId());
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception("register\n" + resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, null, new ParseError(e), -1, resp.getCorrelationId());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception("register\n" + resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, null, new ParseError(e), -1, resp.getCorrelationId());

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                //error data come to front-end
                if (resultCallback == null) {
                    return;
                }

                // The ServiceError's display errors go in the third argument; other errors pass
                // null there.
                if (!(error instanceof AuthFailureError)) {
                    if (error instanceof ServiceError) {
                        ServiceError serviceError = (ServiceError) error;
                        resultCallback.onComplete(serviceError.webUrl, null, serviceError.getDisplayErrors(), error, serviceError.erorCode, serviceError.correlationId);
                    } else {
                        resultCallback.onComplete(null, null, null, error, -1, "");
                    }
                }

            }
        });

        Map<String, Object> params = new HashMap<>();

        // PHONE sends the phone pair; every other type sends email.
        if (registerType == LoginSignupWith.PHONE) {
            params.put("phoneCountryCode", phoneCountryCode);
            params.put("phone", phone);
        } else
            params.put("email", email);

        // With autoGeneratePassword the flag 1 is sent and password is left out entirely.
        if (autoGeneratePassword)
            params.put("autoGeneratePassword", "1");
        else
            params.put("password", password);

        // Names are sent only when non-empty; null is allowed here.
        if (firstName != null && !firstName.isEmpty()) {
            params.put("firstName", firstName);
        }

        if (lastName != null && !lastName.isEmpty()) {
            params.put("lastName", lastName);
        }

        // perPermissions is a fixed value; the three consent flags that follow come from the
        // arguments as 1 or 0.
        params.put("perPermissions", "14");
        params.put("perSms", perSms ? "1" : "0");
        params.put("perEmail", perEmail ? "1" : "0");
        params.put("perTelSale", perTelSale ? "1" : "0");

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * basketItemId is the basket item id placed in the path.
     */
    public void updateBasketQuantity(@NonNull Context context, @Nullable Object tag, long basketItemId, int newQuantity, @Nullable final RPPCallback<String> resultCallback) {

        // PUT on the item's quantity path; the raw answer is passed on.
        RPPStringRequest request =
                new RPPStringRequest(
                        Request.Method.PUT,
                        String.format("customers/%s/checkout/basket/item/%s/quantity",
                                Session.INSTANCE.getSessionKey(), basketItemId),
                        new Response.Listener<RPPStringRequest.ResponseData>() {
                            @Override
                            public void onResponse(
                                    @NonNull RPPStringRequest.ResponseData resp) {

                                if (resultCallback != null) {
                                    resultCallback.onComplete(resp.getWebView(), resp.getData(), null, -1, resp.getCorrelationId());
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            // Errors follow the usual routing; an AuthFailureError reaches no
                            // callback.
                            @Override
                            public void onErrorResponse(
                                    VolleyError error) {

                                if (resultCallback != null) {
                                    if (!(error instanceof AuthFailureError)) {
                                        if (error instanceof ServiceError) {
                                            ServiceError serviceError = (ServiceError) error;
                                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                                        } else {
                                            resultCallback.onComplete(null, null, error, -1, "");
                                        }
                                    }
                                }

                            }
                        });

        // Built by hand; newQuantity is an int, so the body is valid JSON with a numeric quantity:
        // 3 gives a body with quantity 3.
        String jsonString =
                "{\"quantity\":" + newQuantity + "}";

        request.setRequestBody(jsonString);

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Changes only first and last name with PUT on the customer path; the answer replaces the
     * session user and refreshes analytics properties.
     */
    public void updateNameSurname(@NonNull Context context, @Nullable Object tag, String firstName, String lastName, @Nullable final RPPCallback<User> resultCallback) {

        String uri = String.format("customers/%s", Session.INSTANCE.getSessionKey());

        RPPStringRequest request = new RPPStringRequest(Request.Method.PUT, uri, new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {

                    JSONObject jsonObject = new JSONObject(resp.getData());
                    User cacheUser = new User(jsonObject);
                    Session.INSTANCE.setUser(cacheUser);

                    AnalyticsUtil.setFirebaseUserProperties();
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), cacheUser, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception("customerUpdate\n" + resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }
            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("firstName", firstName);
        params.put("lastName", lastName);

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Sends the permission map as one flat JSON object of string values; the answer replaces the
     * session user, without refreshing analytics properties.
     */
    public void updatePermissions(
            @NonNull Context context, @Nullable Object tag,
            @NonNull Map<String, String> permissions,
            @Nullable final RPPCallback<User> resultCallback) {

        RPPStringRequest request = new RPPStringRequest(Request.Method.PUT, String.format("customers/%s/permissions", Session.INSTANCE.getSessionKey()), new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp.getData());
                    User cacheUser = new User(jsonObject);

                    Session.INSTANCE.setUser(cacheUser);

                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), cacheUser, null, -1, resp.getCorrelationId());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception("updatePermissions\n" + resp.getData(), e));
                    if (resultCallback != null) {
                        resultCallback.onComplete(resp.getWebView(), null, new ParseError(e), -1, resp.getCorrelationId());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Errors follow the usual routing; an AuthFailureError reaches no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (resultCallback != null) {
                    if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) error;
                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                        } else {
                            resultCallback.onComplete(null, null, error, -1, "");
                        }
                    }
                }

            }
        });

        request.setRequestBody(new JSONObject(permissions).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Chooses a cargo company for an address; both ids travel in the body as given and the raw
     * answer is passed on.
     */
    public void updateSelectedCargoCompany(@NonNull Context context, @Nullable Object tag, String addressId, String cargoCompanyId, @Nullable final RPPCallback<String> resultCallback) {
        RPPStringRequest
                request =
                new RPPStringRequest(
                        Request.Method.POST,
                        String.format("customers/%s/cargo-company", Session.INSTANCE.getSessionKey()),
                        new Response.Listener<RPPStringRequest.ResponseData>() {
                            @Override
                            public void onResponse(
                                    @NonNull RPPStringRequest.ResponseData resp) {

                                if (resultCallback != null) {
                                    resultCallback.onComplete(resp.getWebView(), resp.getData(), null, -1, resp.getCorrelationId());
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            // Errors follow the usual routing; an AuthFailureError reaches no
                            // callback.
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                if (resultCallback != null) {
                                    if (!(error instanceof AuthFailureError)) {
                                        if (error instanceof ServiceError) {
                                            ServiceError serviceError = (ServiceError) error;
                                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                                        } else {
                                            resultCallback.onComplete(null, null, error, -1, "");
                                        }
                                    }
                                }
                            }
                        });


        Map<String, Object> params = new HashMap<>();
        params.put("cargoCompanyId", cargoCompanyId);
        params.put("addressId", addressId);

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) {
            request.setTag(tag);
        }

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * countryId is sent under the key countryId, as a string.
     */
    public void useCoupon(@NonNull Context context, @Nullable Object tag, String code, long countryId, @Nullable final RPPCallback<String> resultCallback) {
        RPPStringRequest
                request =
                new RPPStringRequest(
                        Request.Method.POST, String.format("customers/%s/checkout/basket/coupons", Session.INSTANCE.getSessionKey()),
                        new Response.Listener<RPPStringRequest.ResponseData>() {
                            @Override
                            public void onResponse(
                                    @NonNull RPPStringRequest.ResponseData response) {

                                if (resultCallback != null) {
                                    resultCallback.onComplete(response.getWebView(), response.getData(), null, -1, response.getCorrelationId());
                                }


                            }
                        },
                        new Response.ErrorListener() {
                            // Errors follow the usual routing; an AuthFailureError reaches no
                            // callback.
                            @Override
                            public void onErrorResponse(
                                    VolleyError error) {


                                if (resultCallback != null) {
                                    if (!(error instanceof AuthFailureError)) {
                                        if (error instanceof ServiceError) {
                                            ServiceError serviceError = (ServiceError) error;

                                            resultCallback.onComplete(serviceError.webUrl, null, error, serviceError.erorCode, serviceError.correlationId);
                                        } else {
                                            resultCallback.onComplete(null, null, error, -1, "");
                                        }
                                    }
                                }

                            }
                        });


        Map<String, Object> params = new HashMap<>();
        // couponCode travels as given.
        params.put("couponCode", code);
        params.put("countryId", Long.toString(countryId));

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) request.setTag(tag);

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Asks whether an account exists for an email or a phone. A non-empty email is sent alone;
     * otherwise the phone pair is sent. Unlike createResetPassword, a null email is allowed.
     */
    public void userHasRecord(
            @NonNull Context context, @Nullable Object tag, String email, String phoneCountryCode,
            String phone, @Nullable final RPPCallbackWithDisplayErrors<Boolean> resultCallback) {

        RPPStringRequest request = new RPPStringRequest(Request.Method.POST, "user/has-record", new Response.Listener<RPPStringRequest.ResponseData>() {
            @Override
            public void onResponse(@NonNull RPPStringRequest.ResponseData resp) {

                try {
                    if (resultCallback != null) {
                        JSONObject jsonObject = new JSONObject(resp.getData());
                        // A missing hasRecord field raises a JSONException and is reported with a
                        // null web view URL and a ParseError.
                        boolean hasRecord = jsonObject.getBoolean("hasRecord");
                        resultCallback.onComplete(resp.getWebView(), hasRecord, null, null, -1, resp.getCorrelationId());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onComplete(null, null, null, new ParseError(e), -1, resp.getCorrelationId());
                } catch (JSONException e) {
                    resultCallback.onComplete(null, null, null, new ParseError(e), -1, resp.getCorrelationId());
                }


            }
        }, new Response.ErrorListener() {
            // With no callback there is nothing to report, so the listener returns early.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultCallback == null) {
                    return;
                }

                if (!(error instanceof AuthFailureError)) {
                    if (error instanceof ServiceError) {
                        ServiceError serviceError = (ServiceError) error;
                        resultCallback.onComplete(serviceError.webUrl, null, serviceError.getDisplayErrors(), error, serviceError.erorCode, serviceError.correlationId);
                    } else {
                        resultCallback.onComplete(null, null, null, error, -1, "");
                    }
                }
            }
        });

        Map<String, Object> params = new HashMap<>();

        if (email != null && !email.isEmpty()) {
            params.put("email", email);
        } else {
            params.put("phoneCountryCode", phoneCountryCode);
            params.put("phone", phone);
        }

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) {
            request.setTag(tag);
        }

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Sets a new password using a reset key placed in the path.
     */
    public void userResetPassword(
            @NonNull Context context, @Nullable Object tag, String resetPasswordKey, String password,
            @Nullable final RPPCallbackWithDisplayErrors<Boolean> resultCallback) {

        RPPStringRequest
                request =
                new RPPStringRequest(
                        Request.Method.POST,
                        String.format(
                                "user/reset-password/%s",
                                resetPasswordKey),
                        new Response.Listener<RPPStringRequest.ResponseData>() {
                            @Override
                            public void onResponse(
                                    @NonNull RPPStringRequest.ResponseData resp) {

                                try {
                                    if (resultCallback != null) {
                                        JSONObject jsonObject = new JSONObject(resp.getData());
                                        // The answer must hold a boolean result.
                                        boolean result = jsonObject.getBoolean("result");
                                        resultCallback.onComplete(resp.getWebView(), result, null, null, -1, resp.getCorrelationId());

                                    }
                                } catch (JsonSyntaxException e) {
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        },
                        new Response.ErrorListener() {
                            // The ServiceError's display errors go in the third argument; other
                            // errors pass null there.
                            @Override
                            public void onErrorResponse(
                                    VolleyError error) {
                                if (resultCallback == null) {
                                    return;
                                }

                                if (!(error instanceof AuthFailureError)) {
                                    if (error instanceof ServiceError) {
                                        ServiceError serviceError = (ServiceError) error;
                                        resultCallback.onComplete(serviceError.webUrl, null, serviceError.getDisplayErrors(), error, serviceError.erorCode, serviceError.correlationId);
                                    } else {
                                        resultCallback.onComplete(null, null, null, error, -1, "");
                                    }
                                }
                            }
                        });


        // The same password is sent as both newPassword and newPasswordRepeat.
        Map<String, Object> params = new HashMap<>();
        params.put("newPassword", password);
        params.put("newPasswordRepeat", password);

        request.setRequestBody(new JSONObject(params).toString());

        if (tag != null) {
            request.setTag(tag);
        }

        VolleySingleton.getInstance(context).add(request);
    }

    /**
     * Result contract shared by the plain calls. On success, result is set, e is null and
     * errorStatusCode is -1. On failure, result is null and e holds the cause; a few methods pass
     * false as the result instead. errorStatusCode then holds the ServiceError code, or -1 for any
     * other cause. The last argument, correlationId, carries the correlation id, or an empty string
     * when there is none. webViewUrl comes from the response or from the ServiceError and may be
     * null or empty. Answers served from local data pass an empty string for both strings.
     */
    public interface RPPCallback<T> {
        void onComplete(@Nullable String webViewUrl, @Nullable T result, @Nullable Throwable e, int errorStatusCode, String correlationId);
    }

    /**
     * Like RPPCallback, with the ServiceError's display errors in the third argument; success and
     * non-service failures pass null there.
     */
    public interface RPPCallbackWithDisplayErrors<T> {
        void onComplete(@Nullable String webViewUrl, @Nullable T result, ArrayList<DisplayError> displayErrors, @Nullable Throwable e, int errorStatusCode, String correlationId);
    }

    /**
     * Result contract of the listing calls. Like RPPCallback, but the second argument is the
     * request URL the result belongs to, and there is no correlation id.
     */
    public interface RPPCallbackWithUrl<T> {
        void onComplete(@Nullable String webViewUrl, String template, @Nullable T result, @Nullable Throwable e, int errorStatusCode);
    }

    /**
     * Called by makeRequest when online, by the retry dialog once a connection is back, and also
     * when the dialog cannot be shown.
     */
    public interface ConnectionStatusCheck {
        void onConnected();
    }
}
