/*
 * Hosts a single web page in a WebView and keeps navigation within the app: onCreate reads the
 * page URL from the intent extras, configureWebView sets up settings, cookies and two clients, and
 * loadPage either starts loading or, when offline, runs the FallbackHandler passed in the extras
 * and finishes. Every link the page follows goes to PageRouter instead of loading in place. The
 * WebViewClient's pageLoaded flag, set in onPageStarted and cleared in onReceivedError, decides in
 * onPageFinished whether the page is shown or the fallback runs. Back presses walk the WebView
 * history and skip repeated entries of the current URL.
 */
package com.norrivex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.PageRouter;
import com.norrivex.R;
import com.norrivex.component.FixedWebView;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.util.Log;
import com.norrivex.util.Utils;

import java.util.HashMap;


public class RPWebViewActivity extends BaseActionBarActivity implements View.OnClickListener {

    public static final String IS_FULL_PAGE = "isFullPage";
    public static final String TITLE = "title";
    public static final String SCREEN_NAME = "screenName";
    public static final String URL = "page_url";
    public final String logTag = "rpWebview";

    /**
     * When true, back returns RESULT_CANCELED and finishes at once, without looking at the web
     * history.
     */
    public boolean finishOnBack = false;
    public @Nullable
    String pageUrl;
    public FixedWebView webView;

    public CookieManager cookieManager;

    /**
     * Extras key for a Serializable FallbackHandler; both fallback paths cast it and call
     * runFallback, so callers must supply it.
     */
    public static final String RPWEBVIEWMETHODS = "RPWebViewMethods";

    @NonNull
    @Override
    public Object getRequestTag() {
        return this;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return getIntent().getExtras().getString(SCREEN_NAME);
    }

    @Override
    public void onBackPressed() {
        if (finishOnBack) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        if (webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            String currentUrl = history.getCurrentItem().getUrl();
            // Goes negative once per directly preceding history entry with the current URL. With
            // history [A, B, B, B] at index 3 it becomes -2 and back moves to index 0.
            int goBackStep = 0;
            // Count the preceding history entries that have the same url as the current one
            for (int index = history.getCurrentIndex() - 1; index >= 0 && history.getItemAtIndex(index).getUrl().equals(currentUrl); index--) {
                goBackStep--;
            }
            Log.i("goBackStep: " + Math.abs(goBackStep) + " currentIndex: " + history.getCurrentIndex());
            // Leaves the activity when every earlier entry repeats the current URL: with [B, B] at
            // index 1, goBackStep is -1 and its magnitude equals the index.
            if (Math.abs(goBackStep) >= history.getCurrentIndex()) {
                super.onBackPressed();
            } else if (goBackStep == 0) {
                webView.goBack();
            } else {
                // The extra -1 steps past the last duplicate onto the first different entry.
                webView.goBackOrForward(goBackStep - 1);
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        ActivityHelper activityHelper = new ActivityHelper(this);
        // On false the layout is never set and webView stays null, which is why onDestroy and
        // onDetachedFromWindow check it for null.
        if (!activityHelper.onCreate())
            return;
        setContentView(R.layout.activity_rpwebview);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null)
            pageUrl = bundle.getString(URL);

        findViewById(R.id.toolbar).setVisibility(View.GONE);

        webView = findViewById(R.id.webView);
        // The false argument clears only the in-memory cache and keeps disk files.
        webView.clearCache(false);
        configureWebView();

        loadPage();

    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
        }

        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null)
            webView.destroy();
        // Clearing the field lets late client callbacks see through getWebView that the view was
        // destroyed.
        webView = null;
    }

    /**
     * Needs configureWebView to have run on the current webView. The view is hidden first and
     * shown again only after the connection check passes.
     */
    public final void loadPage() {
        showToolBarProgressBar(true);

        webView.setVisibility(View.GONE);

        // Offline: the progress bar is turned off, the fallback runs with the application context,
        // and the activity finishes before any load is tried.
        if (!Utils.checkInternetConnection(this)) {
            showToolBarProgressBar(false);
            FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " fallback function triggerred on rpwebview" + getScreenName());
            ((FallbackHandler) getIntent().getExtras().getSerializable(RPWEBVIEWMETHODS)).runFallback(getApplicationContext());
            finish();
            return;
        }

        webView.setVisibility(View.VISIBLE);
        Log.i(pageUrl);
        webView.loadUrl(pageUrl);
    }

    /**
     * Lets the anonymous WebViewClient read the current field value instead of a captured
     * reference, so it sees null after detach.
     */
    public static FixedWebView getWebView(RPWebViewActivity activity) {
        return activity.webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        // Remote debugging of page contents is enabled only in debug builds.
        if (Utils.isDebug())
            WebView.setWebContentsDebuggingEnabled(true);

        cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted for this WebView only, alongside the global accept flag
        // set on the line before.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        /**
         * WebView --> For console logs while debugging
         */
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                android.util.Log.d("WebView -> ", cmsg.message());

                // Returning true marks the console message as handled after it is logged.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The toolbar progress bar stays visible until progress reaches 100.
                showToolBarProgressBar(newProgress != 100);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // Records whether the last load started without an error; read in onPageFinished.
            public boolean pageLoaded;

            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
                return routeUrl(view, url);
            }

            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return routeUrl(view, request.getUrl().toString());
            }

            public final boolean routeUrl(@NonNull WebView view, String url) {
                android.util.Log.e(logTag, "shouldOverrideUrlLoading: ");

                if (url.endsWith("/membership/account/orders/")) {
                    HashMap data = new HashMap<>();
                    PageRouter.openPageByUrl(view.getContext(), "native://myorders", data);
                } else {
                    HashMap data = new HashMap<>();
                    PageRouter.openPageByUrl(view.getContext(), url, data);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Returns early once onDetachedFromWindow has destroyed and cleared the WebView.
                if (getWebView(RPWebViewActivity.this) == null) return;
                android.util.Log.e(logTag, "onPageFinished: ");

                // Acts only while activityLifecyleStatus is below 5; otherwise the finished page
                // is ignored.
                if (activityLifecyleStatus.get() < 5) {
                    showToolBarProgressBar(false);
                    // A page that started and had no error is shown; after onReceivedError, the
                    // fallback runs and the activity finishes.
                    if (pageLoaded) getWebView(RPWebViewActivity.this).setVisibility(View.VISIBLE);
                    else {
                        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " fallback function triggerred on rpwebview" + getScreenName());
                        ((FallbackHandler) getIntent().getExtras().getSerializable(RPWEBVIEWMETHODS)).runFallback(getApplicationContext());
                        finish();
                    }
                }

            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                android.util.Log.e(logTag, "onPageStarted: " + url);

                if (getWebView(RPWebViewActivity.this) != null) {
                    getWebView(RPWebViewActivity.this).setVisibility(View.VISIBLE);
                }
                // Set on each page start, so an error only counts if it arrives after this call
                // and before onPageFinished.
                this.pageLoaded = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                android.util.Log.e(logTag, "onReceivedError: ");
                // Cleared so that the following onPageFinished runs the fallback instead of
                // showing the page.
                this.pageLoaded = false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // With the remote flag off, the default handling applies and no message is built.
                if (!RemoteConfig.INSTANCE.isWebViewSslSolveEnabled()) {
                    super.onReceivedSslError(view, handler, error);
                    return;
                }

                String message;
                // Maps the primary error to a log message; any code not listed gets the generic
                // text.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    default:
                        message = "SSL Certificate error.";
                        break;

                }
                android.util.Log.e(logTag, "onReceivedSslError: " + message);

                // Both branches end in the default handler, so the flag only decides whether the
                // reason is logged first.
                super.onReceivedSslError(view, handler, error);
            }
        });
    }
}
