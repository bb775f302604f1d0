package com.norrivex.activity;

import android.content.Context;

import java.io.Serializable;

/**
 * What RPWebViewActivity runs instead of its page when it is offline or the page fails to load.
 */
public interface FallbackHandler extends Serializable {
    void runFallback(Context context);
}
