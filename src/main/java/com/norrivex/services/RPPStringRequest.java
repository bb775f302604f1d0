/*
 * Sends this app's API calls through Volley and turns the server's JSON envelope (success, data,
 * error, webView, displayErrors) into a ResponseData or a typed error. Each send takes the
 * per-request headers and merges in defaultHeader(), which is built from Session, SharedSingleton,
 * RemoteConfig and stored OAuth tokens. parseNetworkResponse copies session id, currency and
 * shipping country from every response back into Session before it reads the body. On a 401,
 * parseNetworkError raises the shared token-refresh flag in RestClient. The handler and
 * retryRunnable made in the constructor then poll every 200 ms until the refresh has finished, and
 * the same request object is added to the queue again.
 */
package com.norrivex.services;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.norrivex.Norrivex;
import com.norrivex.rest.RestClient;
import com.norrivex.rest.model.OauthToken;
import com.norrivex.services.models.ServiceError;
import com.norrivex.services.models.User;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.Log;
import com.norrivex.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Delivers each result as a ResponseData that carries both the envelope's data string and its
 * webView string.
 */
public class RPPStringRequest extends Request<RPPStringRequest.ResponseData> {
    /**
     * The same charset names the JSON content type and encodes requestBody, and it is also the
     * first fallback when a response body cannot be decoded.
     */
    public static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Sent from Session.getCurrentCurrency() and read back from responses, which updates the
     * current currency in Session.
     */
    public static final String HEADER_CURRENCY = "X-Mdns-Currency";
    public static final String HEADER_DISPLAY_CURRENCY = "X-Mdns-DisplayCurrency";
    /**
     * Its value in the response wins over the value this request sent; see parseNetworkResponse.
     */
    public static final String HEADER_CORRELATION_ID = "X-Mdns-Correlation-ID";
    public static final String HEADER_SHIPPING_COUNTRY_ID = "X-Mdns-ShippingCountryId";
    /**
     * Round-trips the session id: each response value is stored in Session, and defaultHeader
     * sends the stored value back.
     */
    public static final String HEADER_CSID = "X-Mdns-Csid";

    /**
     * Both hosts are read once, when the class loads, and fall back to built-in defaults, so a
     * later change to the stored value takes effect only in a new process.
     */
    public static final String BASE_URL_HOST = SharedSingleton.INSTANCE.getString("BaseUrlHost", "api1.store.example/v2/");
    public static final String MOBILEWEB_URL_HOST = SharedSingleton.INSTANCE.getString("mobileWebUrlHost", "m.store.example");

    /**
     * Debug and release share one root, so the debug branch in getUrl resolves to the same
     * address.
     */
    public static final String BASE_URL_RELEASE = "https://" + BASE_URL_HOST;
    public static final String BASE_URL_DEBUG = BASE_URL_RELEASE;
    public static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    public final Response.Listener<ResponseData> listener;
    @NonNull
    public final Map<String, String> headers = new HashMap<>();
    @NonNull
    public final Map<String, String> params = new HashMap<>();
    public Handler handler;
    public Runnable retryRunnable;
    /**
     * When non-null it is sent as the body instead of params.
     */
    public String requestBody;

    /**
     * Relative URLs get the API root prefixed through getUrl; the boolean constructor uses the URL
     * exactly as given.
     */
    public RPPStringRequest(int method, String url, Response.Listener<ResponseData> listener, Response.ErrorListener errorListener) {
        this(false, method, getUrl(url), listener, errorListener);
    }

    @SuppressWarnings("deprecation")
    public RPPStringRequest(boolean specialUrl, int method, String url, Response.Listener<ResponseData> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Volley's own retries are set to 0, so the only retry is the 401 path. A remote timeout
        // is used only when it is enabled and above 10000 ms: 15000 gives 15000, while 8000 or a
        // disabled or missing config gives 60000.
        if (RemoteProcedureProxy.networkTimeoutInfo != null) {
            if (RemoteProcedureProxy.networkTimeoutInfo.isEnabled() &&
                    RemoteProcedureProxy.networkTimeoutInfo.getInitialTimeoutMs() > 10000) {
                setRetryPolicy(new DefaultRetryPolicy((int)RemoteProcedureProxy.networkTimeoutInfo.getInitialTimeoutMs(),
                        0 ,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            }else {
                setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            }
        }else{
            setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        this.listener = listener;
        // Debug builds log the method and URL; a method code not listed below logs an empty method
        // name.
        if (Utils.isDebug()) {
            String methodText = "";
            switch (method) {
                case Method.GET:
                    methodText = "GET";
                    break;
                case Method.POST:
                    methodText = "POST";
                    break;
                case Method.PUT:
                    methodText = "PUT";
                    break;
                case Method.DELETE:
                    methodText = "DELETE";
                    break;
                case Method.HEAD:
                    methodText = "HEAD";
                    break;
                case Method.OPTIONS:
                    methodText = "OPTIONS";
                    break;
                case Method.TRACE:
                    methodText = "TRACE";
                    break;
                case Method.PATCH:
                    methodText = "PATCH";
                    break;
                default:
                    break;
            }

            Log.volley("Method: " + methodText + " URL:" + url);
        }
        // new Handler() binds to the constructing thread's Looper, so requests must be built on a
        // thread that has one.
        handler = new Handler();
        // Re-queues this request once the token refresh has finished, otherwise checks again after 200 ms.
        retryRunnable = new Runnable() {
            @Override
            public void run() {

                // While RestClient is logging out for a 401, polling stops and this request is
                // never re-queued.
                if (RestClient.INSTANCE.getLoggingOutFor401ForRPP()) {
                    return;
                }

                if (!RestClient.INSTANCE.getTokenRefreshingForRPP() && RestClient.INSTANCE.getFinishedTokenRefreshingForRPP()) {
                    // The same request object is added again, so on that run getHeaders picks up
                    // the newly stored token.
                    VolleySingleton.getInstance(Norrivex.getAppContext()).add(RPPStringRequest.this);
                } else {
                    // Removing before posting keeps at most one pending copy of this runnable.
                    getHandler(RPPStringRequest.this).removeCallbacks(this);
                    getHandler(RPPStringRequest.this).postDelayed(getRetryRunnable(RPPStringRequest.this), 200);
                }
            }
        };
    }

    @Override
    public void deliverResponse(ResponseData response) {
        // With a null listener a successful response is dropped without notice.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public static class ResponseData {
        public final String webView;
        public final String data;
        /**
         * Defaults to "" so getCorrelationId never returns null.
         */
        public String correlationId = "" ;

        public ResponseData(String webView, String data) {
            this.webView = webView;
            this.data = data;
        }

        public ResponseData(String webView, String data,@Nullable String correlationId) {
            this.webView = webView;
            this.data = data;
            // A null correlation id keeps the "" default.
            if (correlationId !=null){
                this.correlationId = correlationId;
            }
        }

        public String getCorrelationId() {
            return correlationId;
        }

        public String getData() {
            return data;
        }

        public String getWebView() {
            return webView;
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Logs after Volley has passed the error to the error listener.
        super.deliverError(error);
        Log.volleyError(error, getUrl());
    }

    @NonNull
    @Override
    public Response<ResponseData> parseNetworkResponse(@NonNull NetworkResponse response) {


        // Starts from the id this request sent (null if none was set) and takes the server's
        // echoed id when present.
        String correlationId = headers.get(HEADER_CORRELATION_ID) ;
        if (response.headers != null && !response.headers.isEmpty() && response.headers.get(HEADER_CORRELATION_ID) != null) {
            correlationId = response.headers.get(HEADER_CORRELATION_ID)  ;
        }


        String responseString = "";

        try {
            // Decodes with the Content-Type charset, or Volley's default when none is given.
            responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException | OutOfMemoryError e) {
            // Running out of memory is reported to Crashlytics and returned as an error with no
            // body text; an unknown charset instead retries with utf-8 and then with the platform
            // default.
            if (e instanceof OutOfMemoryError) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("response to string:" + getUrl(), e));
                if (RemoteConfig.INSTANCE.isCorrelationIdEnabled()) {
                    return Response.error(new RppResponseError(e,null,correlationId));
                }else {
                    return Response.error(new RppResponseError(e,null));
                }

            }
            try {
                responseString = new String(response.data, PROTOCOL_CHARSET);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                responseString = new String(response.data);
            }

        }

        String responseHeaders = "";
        if (response.headers != null) {
            responseHeaders = " responseHeaders:" + response.headers;
        }
        Log.volley("response time: " +response.networkTimeMs  + responseHeaders);
        Log.volley("responseBody:" + responseString);


        // These three values are stored for every parsed response, including failed envelopes,
        // before the body is examined.
        String sessionId = response.headers.get(HEADER_CSID);
        if (sessionId != null) {
            Session.INSTANCE.setCurrentSessionId(sessionId);
        }

        String currency = response.headers.get(HEADER_CURRENCY);
        // Only non-null values reach updateCurrency from here, so an empty header still becomes
        // the current currency.
        if (currency != null) {
            updateCurrency(currency);
        }

        String shippingCountryId = response.headers.get(HEADER_SHIPPING_COUNTRY_ID);
        // Unlike the currency header, an empty shipping country id is ignored.
        if (!TextUtils.isEmpty(shippingCountryId)) {
            Session.INSTANCE.setShippingCountryId(shippingCountryId);
        }

        String webView = null;
        Throwable exception = null;

        // Example envelopes: {"success":true,"data":{"a":1}} succeeds with data "{\"a\":1}";
        // {"success":false,"error":{...}} gives a VolleyServiceError; {"success":false} gives an
        // RppResponseError whose cause text is the whole body; a body without "success" falls
        // through to the generic error with a null cause.
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // optString returns "" for a missing key, so for any JSON object webView is "" rather
            // than null.
            webView = jsonObject.optString("webView");
            JSONArray displayErrors = jsonObject.optJSONArray("displayErrors");
            if (jsonObject.has("success")) {
                boolean isSuccess = jsonObject.optBoolean("success");
                if (!isSuccess) {
                    JSONObject errorObject = jsonObject.optJSONObject("error");
                    if (errorObject != null) {
                        ServiceError serviceError = new ServiceError(errorObject);
                        if (RemoteConfig.INSTANCE.isCorrelationIdEnabled()) {
                            return Response.error(new VolleyServiceError(response, serviceError, webView, displayErrors,correlationId));
                        }else {
                            return Response.error(new VolleyServiceError(response, serviceError, webView, displayErrors));
                        }
                    } else {
                        exception = new Throwable(responseString);
                    }
                } else {
                    try {
                        // optString turns a nested object or array into its JSON text, so callers
                        // parse data again themselves.
                        final String data = jsonObject.optString("data");

                        if (RemoteConfig.INSTANCE.isCorrelationIdEnabled()){
                            // Volley's cache entry is built from the response's caching headers.
                            return Response.success(new ResponseData(webView, data,correlationId), HttpHeaderParser.parseCacheHeaders(response));
                        }else {
                            return Response.success(new ResponseData(webView, data), HttpHeaderParser.parseCacheHeaders(response));
                        }
                    } catch (OutOfMemoryError e) {
                        // If reading data runs out of memory, the result is a service error built
                        // from an empty error object.
                        ServiceError serviceError = new ServiceError(new JSONObject());
                        if (RemoteConfig.INSTANCE.isCorrelationIdEnabled()){
                            return Response.error(new VolleyServiceError(response, serviceError, webView, displayErrors,correlationId));
                        }else {
                            return Response.error(new VolleyServiceError(response, serviceError, webView, displayErrors));
                        }
                    }
                }

            }
        } catch (JSONException e) {
            System.out.println();

        } catch (Exception e) {
            // Any other failure is recorded to Crashlytics together with the URL and the raw body.
            exception = e;
            FirebaseCrashlytics.getInstance().recordException(new Throwable(getUrl() + ":" + responseString, exception));

        } catch (OutOfMemoryError e) {
            // Falls through to the generic error response below.
        }

        // Shared exit for each case above that returned nothing; the correlation id is attached
        // only when the remote flag allows it.
        if (RemoteConfig.INSTANCE.isCorrelationIdEnabled()){
            return Response.error(new RppResponseError(exception, webView,correlationId));
        }else {
            return Response.error(new RppResponseError(exception, webView));
        }
    }

    // Prefixes the base URL unless the URL already starts with the API host.
    @NonNull
    public static String getUrl(String url) {
        String currentUrl = url;
        if (url.length() >= (BASE_URL_HOST.length() + 8)) {
            currentUrl = url.substring(0, BASE_URL_HOST.length() + 8);
        }
        String root = Utils.isDebug() ? BASE_URL_DEBUG : BASE_URL_RELEASE;
        if (root.charAt(root.length() - 1) != '/') {
            root = root + "/";
        }
        if (!currentUrl.contains(BASE_URL_HOST)) {
            url = root + url;
        }
        return url;
    }

    @NonNull
    public static Map<String, String> defaultHeader() {

        Context application = Norrivex.getAppContext();
        // The timestamp is in whole seconds, and the token is derived from it, so both change
        // every second and are rebuilt on each getHeaders call.
        long timeInSeconds = System.currentTimeMillis() / 1000;
        String hashSalt = "HASH_SALT_PLACEHOLDER";
        String appVersionName = "1.0.0";
        Session session = Session.INSTANCE;
        Map<String, String> headers = new HashMap<>();

        String version = "";
        try {
            // If the package lookup fails, the app version header is sent empty.
            version = Utils.getAppVersionName(application);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        headers.put("X-Mdns-AppVersion", version);
        headers.put("X-Mdns-Version", appVersionName);
        headers.put("X-Mdns-Username", "mobileAppAndroid");
        headers.put("X-Mdns-Timestamp", String.valueOf(timeInSeconds));
        headers.put("X-Mdns-Token", Utils.generateToken(timeInSeconds, hashSalt, appVersionName));
        headers.put("X-Mdns-Language", session.getCurrentLanguage());
        // The header is sent only when the flag is true, so its value is always "true".
        if (SharedSingleton.INSTANCE.getBoolean("isMultiwarehouseEnabled")) {
            headers.put("X-Mdns-MultiWarehouseEnabled", String.valueOf(SharedSingleton.INSTANCE.getBoolean("isMultiwarehouseEnabled")));
        }
        headers.put(HEADER_CURRENCY, session.getCurrentCurrency());
        headers.put(HEADER_DISPLAY_CURRENCY, session.getDisplayCurrency());

        if (RemoteConfig.INSTANCE.isCorrelationIdEnabled()) {
            // A fresh UUID on each call, so a re-queued request carries a new id.
            headers.put("X-Mdns-Correlation-ID", UUID.randomUUID().toString());
        }

        Gson gson = SharedSingleton.INSTANCE.getGson();
        String tokenJson = SharedSingleton.INSTANCE.getString("OauthToken");
        // Gson returns null for a null string, so with no stored token no Authorization header is
        // added here.
        OauthToken oauthToken = gson.fromJson(tokenJson, OauthToken.class);
        if (oauthToken != null && oauthToken.getAccess_token() != null && !oauthToken.getAccess_token().isEmpty()) {
            headers.put("Authorization", "Bearer " + oauthToken.getAccess_token());
        }

        // When new auth applies and a replatforming token exists, its bearer replaces the older
        // one and the request is marked as replatforming; otherwise the older bearer is kept.
        if (RemoteConfig.INSTANCE.canIUseNewAuth(SharedSingleton.INSTANCE.getString("userTeamCountryCodeNewAuth", Session.INSTANCE.getShippingCountryCode()), null, SharedSingleton.INSTANCE.getString("customerId"))) {
            String replatformingTokenJson = SharedSingleton.INSTANCE.getString("OauthTokenReplatforming");
            OauthToken replatformingToken = gson.fromJson(replatformingTokenJson, OauthToken.class);
            if (replatformingToken != null && replatformingToken.getAccess_token() != null && !replatformingToken.getAccess_token().isEmpty()) {
                headers.put("X-Mdns-Replatforming-Request", String.valueOf(true));
                headers.put("Authorization", "Bearer " + replatformingToken.getAccess_token());
            }
        }

        // An empty shipping country id leaves the header out.
        if (!session.getShippingCountryId().isEmpty()) {
            headers.put(HEADER_SHIPPING_COUNTRY_ID, session.getShippingCountryId());
        }

        if (session.getCookieHash() != null) {
            headers.put("X-Mdns-CookieHash", session.getCookieHash());
        }

        if (session.getCurrentSessionId() != null) {
            headers.put(HEADER_CSID, session.getCurrentSessionId());
        }

        // The customer id is sent only when Session reports a logged-in user object.
        if (session.isLoggedIn() && session.getUser() != null) {
            headers.put("X-Mdns-CustomerId", String.valueOf(session.getUser().getId()));
        }

        return headers;
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     *
     * @throws AuthFailureError In the event of auth failure
     */
    @Override
    public byte[] getBody() throws AuthFailureError {

        // If utf-8 encoding throws, the parameters are sent as the body instead.
        if (requestBody != null) {
            try {
                Log.volley("requestBody:" + requestBody);
                return requestBody.getBytes(PROTOCOL_CHARSET);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        Log.volley("requestParams:" + params);

        // Volley encodes getParams() here and returns null when the map is empty, so a request
        // with neither body nor params sends no body.
        return super.getBody();
    }

    @Override
    public String getBodyContentType() {
        // Reported for both requestBody and params bodies.
        return PROTOCOL_CONTENT_TYPE;
    }

    /**
     * Returns a list of extra HTTP headers to go along with this request. Can
     * throw {@link AuthFailureError} as authentication may be required to
     * provide these values.
     *
     * @throws AuthFailureError In the event of auth failure
     */
    @NonNull
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Mutates the shared headers map, so parseNetworkResponse later reads the correlation id
        // written by the most recent call.
        headers.putAll(defaultHeader());
        if (Utils.isDebug()) {
            Log.volley("requestHeaders:" + headers);

            String postmanRequest = "";
            // Builds one "key: value" line per header so the request can be copied into an HTTP
            // client by hand.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                postmanRequest = postmanRequest + header.getKey() + ": " + header.getValue() + "\n";
            }
            Log.volley("requestHeaders-POSTMAN: \n" + postmanRequest);
        }

        return headers;
    }

    public void putHeader(String headerName, String headerValue) {
        // A value set here for a header that defaultHeader also sets is replaced when the request
        // is sent.
        headers.put(headerName, headerValue);
    }

    @NonNull
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Returns the live map, so later putParams calls still affect the body.
        return params;
    }

    public void putParams(String key, String value) {
        this.params.put(key, value);
    }

    public void putParamsAll(@NonNull Map<String, String> params) {
        this.params.putAll(params);
    }

    /**
     * Static accessors let the anonymous retry runnable reach its own request's handler and
     * runnable.
     */
    public static Handler getHandler(RPPStringRequest request) {
        return request.handler;
    }

    public static Runnable getRetryRunnable(RPPStringRequest request) {
        return request.retryRunnable;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public final void updateCurrency(@Nullable final String currency) {
        // The preferred currency is stored even when null. A non-null value also becomes the
        // current currency, while null fetches it from the currency endpoint without blocking the
        // caller.
        Session.INSTANCE.setPreferredCurrency(currency);
        if (currency == null) {

            StringRequest stringRequest = new StringRequest(
                    RPPStringRequest.getUrl(ServiceUrls.getUrl("currency", false)),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                boolean success = jsonObject.optBoolean("success");
                                if (success) {
                                    JSONObject dataJson = jsonObject.optJSONObject("data");
                                    if (dataJson != null) {
                                        String currency = dataJson.optString("currency");
                                        // Only a non-empty currency from a successful reply
                                        // replaces the current one; failed replies and network
                                        // errors leave it unchanged.
                                        if (!TextUtils.isEmpty(currency)) {
                                            Session.INSTANCE.setCurrentCurrency(currency);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {

                @NonNull
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return defaultHeader();
                }

                @Nullable
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Session session = Session.INSTANCE;

                    // customerId is posted only for a logged-in user; otherwise null means Volley
                    // sends no body.
                    if (session.isLoggedIn()) {
                        User user = session.getUser();
                        if (user != null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("customerId", String.valueOf(user.getId()));
                            return params;
                        }
                    }

                    return null;
                }
            };

            // The class tag lets callers cancel these currency requests through the queue's
            // cancelAll.
            stringRequest.setTag(RPPStringRequest.class);
            VolleySingleton.getInstance(Norrivex.getAppContext()).add(stringRequest);

        } else {
            Session.INSTANCE.setCurrentCurrency(currency);
        }
    }

    // On 401, starts a token refresh once and retries this request after it.
    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {

        // Any 401 schedules a poll on this request's handler, but the error is still returned, so
        // Volley also delivers it to the error listener.
        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {

            if (RestClient.INSTANCE.getLoggingOutFor401ForRPP()) {
                return volleyError;
            }

            // Only the first 401 during a refresh starts it and records its URL; later ones just
            // wait for the same refresh.
            if (!RestClient.INSTANCE.getTokenRefreshingForRPP()) {
                RestClient.INSTANCE.setTokenRefreshingForRPP(true);
                RestClient.INSTANCE.setUrlForLogout401forRPP(getUrl());
            }
            handler.postDelayed(retryRunnable, 200);
        }

        return volleyError;
    }
}
