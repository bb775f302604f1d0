/*
 * Subclasses WebView so that each of its four constructors passes the context through
 * getFixedContext before calling the matching WebView constructor. getFixedContext returns the
 * context unchanged, so the view behaves as a plain WebView.
 */
package com.norrivex.component

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class FixedWebView : WebView {

    constructor(context: Context) : super(getFixedContext(context))
    constructor(context: Context, attrs: AttributeSet)
            : super(getFixedContext(context), attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(getFixedContext(context), attrs, defStyleAttr)

    /**
     * WebView offers this four-argument constructor only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(getFixedContext(context), attrs, defStyleAttr, defStyleRes)

    companion object {
        fun getFixedContext(context: Context): Context {
            return context
        }
    }
}
