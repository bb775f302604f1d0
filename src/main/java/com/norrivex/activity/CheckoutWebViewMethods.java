package com.norrivex.activity;

import android.content.Context;
import android.content.Intent;

import com.norrivex.checkout.CheckoutActivity;

/**
 * Falls back from the web checkout to the native checkout.
 */
public class CheckoutWebViewMethods implements FallbackHandler {

    @Override
    public void runFallback(Context context) {
        Intent intent = new Intent(context, CheckoutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
