/*
 * Once RemoteProcedureProxy reports a connection, asks for a marketplace token tagged with the
 * checkout view and passes the reply to MarketplaceTokenCallback, which reads the view and context
 * back from this fetcher.
 */
package com.norrivex.activity;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norrivex.services.RemoteProcedureProxy;

public class MarketplaceTokenFetcher implements RemoteProcedureProxy.ConnectionStatusCheck{
    @NonNull
    public final CheckoutWebView checkoutView;

    @NonNull
    public final Context context;

    public MarketplaceTokenFetcher(@NonNull CheckoutWebView checkoutView, @NonNull Context context){
        this.checkoutView = checkoutView;
        this.context = context;
    }

    @Override
    public void onConnected() {
        final RemoteProcedureProxy proxy = RemoteProcedureProxy.getInstance();
        // The request uses the application context, while the original context is kept for
        // startActivity when the checkout opens.
        proxy.getMarketplaceToken(context.getApplicationContext(),
                checkoutView.getRequestTag(),
                new MarketplaceTokenCallback(this));
    }
}
