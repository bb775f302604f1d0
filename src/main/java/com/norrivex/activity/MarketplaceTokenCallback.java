/*
 * Handles the marketplace token reply requested by MarketplaceTokenFetcher: it parses the JSON
 * body, stores the token in Session and then opens the checkout for the fetcher's view and
 * context.
 */
package com.norrivex.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.singletons.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketplaceTokenCallback implements RemoteProcedureProxy.RPPCallback<String> {

    @NonNull
    public final MarketplaceTokenFetcher fetcher;

    public MarketplaceTokenCallback(@NonNull MarketplaceTokenFetcher fetcher) {
        this.fetcher = fetcher;
    }


    @Override
    public void onComplete(@Nullable String errorMessage,
                           @Nullable String object,
                           @Nullable Throwable throwable,
                           int correlationIdStatusCode,
                           String correlationId) {

        try {
            // A null body ends the flow silently, and so does a body without a token key; no
            // checkout opens in either case.
            if (object == null) {
                return;
            }
            final JSONObject obj = new JSONObject(object);
            if (obj.has("token")) {
                // The token is saved before openCheckout because buildQuery reads it from Session
                // for the token parameter.
                Session.INSTANCE.setAuthToken(obj.getString("token"));
                CheckoutWebView.openCheckout(fetcher.checkoutView, fetcher.context);
            }

        } catch (JSONException jsonException) {
            // Malformed JSON is only logged to Crashlytics.
            FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " getMarketPlaceToken error" + jsonException.toString());
        }

    }
}
