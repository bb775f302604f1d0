/*
 * Volley request that sends either a raw string body or form params, with caller-set headers, and
 * parses the reply as a JSONObject. The constructor picks a timeout from the shared
 * RemoteProcedureProxy settings with no retries, and in debug builds it logs the method and URL.
 * Callers fill headers, params or requestBody before the queue calls getHeaders, getBody and
 * parseNetworkResponse. A parsed object goes to the response listener. Errors go to the error
 * listener after parseNetworkError swaps in the server's body text.
 */
package com.norrivex.services;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norrivex.rest.model.NetworkTimeoutInfo;
import com.norrivex.util.Log;
import com.norrivex.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomRPPStringRequest extends Request<JSONObject> {

    public static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Reported as the body content type for every request, whether the body comes from requestBody
     * or from params.
     */
    public static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * Read by getParams, so Volley's default body encoding uses these entries only when
     * requestBody is null.
     */
    @NonNull
    public final Map<String, String> params = new HashMap<>();

    public final Response.Listener<JSONObject> responseListener;

    @NonNull
    public Map<String, String> headers = new HashMap<>();

    /**
     * When set, this string is the whole body, encoded as UTF-8, and params are ignored.
     */
    public String requestBody;

    public CustomRPPStringRequest(
            int method,
            String url,
            Response.Listener<JSONObject> responseListener,
            Response.ErrorListener errorListener) {

        this(false, method, url, responseListener, errorListener);
    }

    public CustomRPPStringRequest(
            boolean shouldCache,
            int method,
            String url,
            Response.Listener<JSONObject> responseListener,
            Response.ErrorListener errorListener) {

        super(method, url, errorListener);

        NetworkTimeoutInfo networkTimeoutInfo = RemoteProcedureProxy.networkTimeoutInfo;
        // A configured initial timeout above 10 seconds is used as is, so 15000 ms gives a 15 s
        // timeout. A disabled or missing setting, or a value like 8000 ms, falls back to 60 s.
        // There are zero retries either way.
        if (networkTimeoutInfo != null && networkTimeoutInfo.isEnabled() &&
                RemoteProcedureProxy.networkTimeoutInfo.getInitialTimeoutMs() > 10000L) {

            setRetryPolicy(
                    new DefaultRetryPolicy(
                            (int)
                                    RemoteProcedureProxy.networkTimeoutInfo.getInitialTimeoutMs(),
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    ));
        } else {

            setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        this.responseListener = responseListener;

        if (Utils.isDebug()) {

            // A method code not in the switch leaves the name empty in the log line.
            String strMethod = "";
            switch (method) {
                case Method.GET:
                    strMethod = "GET";
                    break;
                case Method.POST:
                    strMethod = "POST";
                    break;
                case Method.PUT:
                    strMethod = "PUT";
                    break;
                case Method.DELETE:
                    strMethod = "DELETE";
                    break;
                case Method.HEAD:
                    strMethod = "HEAD";
                    break;
                case Method.OPTIONS:
                    strMethod = "OPTIONS";
                    break;
                case Method.TRACE:
                    strMethod = "TRACE";
                    break;
                case Method.PATCH:
                    strMethod = "PATCH";
                    break;
            }
            Log.volley("Method: " + strMethod + " URL:" + url);
        }
    }

    @Override
    public void deliverResponse(JSONObject response) {

        // A null listener drops the parsed response without an error.
        if (responseListener != null) {

            responseListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError volleyError) {

        // The error listener runs first, and only then is the error logged with this request's
        // URL.
        super.deliverError(volleyError);

        Log.volleyError(volleyError, getUrl());
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        // If encoding fails, the method falls through and builds the body from params instead.
        if (requestBody != null) {
            try {

                Log.volley("requestBody:" + requestBody);

                return requestBody.getBytes(PROTOCOL_CHARSET);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        Log.volley("requestParams:" + params);

        // Volley's default builds the body from getParams; with empty params it returns null, so
        // no body is sent.
        return super.getBody();
    }

    @Override
    public String getBodyContentType() {

        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    @NonNull
    public Map<String, String> getHeaders() throws AuthFailureError {

        // Debug builds also log the headers one per line as "Key: Value", for pasting into an HTTP
        // client.
        if (Utils.isDebug()) {

            Log.volley("requestHeaders:" + headers);

            String postmanHeaderString = "";

            for (Map.Entry<String, String> header : headers.entrySet()) {

                postmanHeaderString = postmanHeaderString + header.getKey() + ": " +
                        header.getValue() + "\n";
            }

            Log.volley("requestHeaders-POSTMAN: " + "\n" + postmanHeaderString);
        }

        return headers;
    }

    @Override
    @NonNull
    public Map<String, String> getParams() throws AuthFailureError {

        return params;
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {

        // When the server sent a body, the error is replaced by one whose message is that body,
        // decoded with the platform charset. The replacement no longer carries the original
        // network response or status.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {

            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
        }

        return volleyError;
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        String parsed = "";
        try {
            // Decodes with the charset named in the response headers. On an unknown charset or an
            // OutOfMemoryError it retries as UTF-8, then with the platform default.
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException | OutOfMemoryError e) {
            try {

                parsed = new String(response.data, PROTOCOL_CHARSET);
            } catch (UnsupportedEncodingException charsetError) {
                charsetError.printStackTrace();
                parsed = new String(response.data);
            }
        }

        String responseHeaders = "";
        if (response.headers != null) {
            responseHeaders = " responseHeaders:" + response.headers;
        }

        Log.volley("response time: " + response.networkTimeMs + responseHeaders);
        Log.volley("responseBody:" + parsed);

        try {

            // Any body that is not a JSON object, including an empty body or an array, ends as a
            // bare VolleyError with no message. Cache entries are built from the response headers.
            return Response.success(new JSONObject(parsed), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Response.error(new VolleyError());
    }

    /**
     * Replaces the map rather than copying into it, so later changes to the caller's map show up
     * in the request.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setRequestBody(String body) {
        this.requestBody = body;
    }
}
