/*
 * Shows a web page inside a WebView screen, opened through intents that carry the address, title,
 * page type and flags for full page, payment and zoom. onCreate reads these extras, sets up the
 * toolbar and views, configures the WebView and calls loadPage. loadPage either loads the address
 * directly or first fetches a web-view token, writes session cookies and loads with signed request
 * headers. A WebViewClient built in configureWebView routes each navigation through handleUrl,
 * which hands some schemes to other apps, runs in-app commands and reloads the shop's own pages
 * with the same headers. The client and the activity share the WebView, warning text and retry
 * button, switching them between page and error state, while onBackPressed skips history entries
 * that repeat the current address.
 */
package com.norrivex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.component.FixedWebView;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.rest.ApiError;
import com.norrivex.rest.RestClient;
import com.norrivex.rest.model.OauthToken;
import com.norrivex.services.RPPStringRequest;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.Log;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.URLTranslationUtil;
import com.norrivex.util.UtilDeepLink;
import com.norrivex.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Also acts as the click listener: onClick tells the retry button and the toolbar back view apart
 * by their ids.
 */
public class WebViewActivity extends BaseActionBarActivity implements View.OnClickListener {
    public static final String DATA_URL = "dataUrl";
    /**
     * Intent extra key for the address to load; both intent builders below and onCreate use this
     * key.
     */
    public static final String URL = "data_url";
    public static final String TITLE = "title";
    public static final String PAGE_TYPE = "pageType";
    public static final String IS_FULL_PAGE = "isFullPage";
    public static final String PAGE_TYPE_LANDING_PAGE = "landingPage";
    public static final String PAGE_TYPE_CAMPAIGNS = "campaigns";
    public static final String PAGE_TYPE_SHIPMENT = "shipmentDetails";
    /**
     * Cookie name under which setCookies stores the refresh token from the web-view token
     * response.
     */
    public static final String USER_REFRESH_TOKEN_COOKIE_NAME = "mdnsck";

    /**
     * A title equal to this value forces the token path in loadPage, gets a localized toolbar
     * title, and keeps the page visible after a failed load.
     */
    public static final String REVIEWS = "Reviews";
    public static final String IS_PAYMENT = "ispayment";
    public static final String ZOOM_IN = "zooom";
    public final String logTag = "webviwwq";
    @Nullable
    public String dataUrl;
    public FixedWebView webView;
    public TextView warningText;
    public Button tryAgainButton;

    /**
     * Stays empty unless the PAGE_TYPE extra is present; getScreenName and the toolbar title rule
     * in onCreate read it.
     */
    public String pageType = "";
    public boolean isFullPage = false;

    public CookieManager cookieManager;
    public HashMap<String, Boolean> extraHeaders = new HashMap<>();

    public boolean isPayment = false;
    public boolean isZoomIn = false;
    public String title = "";

    public String toolbarTitle = "";

    public WebViewActivity() {
    }

    public static Intent newIntentForFAQ(Context context, URLTranslationUtil.FaqCategory category) {
        // Builds an https address from the mobile web host and the FAQ path for the session's
        // current language and the given category, opened as a full page without toolbar.
        String faqUrl = "https://" + RPPStringRequest.MOBILEWEB_URL_HOST +
                URLTranslationUtil.getFaqPath(
                        Session.INSTANCE.getCurrentLanguage(),
                        category);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(IS_FULL_PAGE, true);
        intent.putExtra(URL, faqUrl);
        return intent;
    }

    public static Intent newIntentFullScreen(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IS_FULL_PAGE, true);
        intent.putExtra(URL, url);
        return intent;
    }

    // region WebView
    public final boolean isNorrivexUrl(String url) {
        // Accepts a host ending in the shop domain or equal to the mobile web host, unless the
        // query has noHeader=1; such addresses get signed headers and, from loadPage, the token
        // path. A malformed address counts as outside.
        if (url == null)
            return false;
        try {
            URL requestedUrl = new URL(url);
            String host = requestedUrl.getHost();
            boolean isNorrivexHost = host.endsWith(".shop.example") || host.equals(RPPStringRequest.MOBILEWEB_URL_HOST);
            boolean isNoHeader = Utils.getUrlQueryParamValue(url, "noHeader").equals("1");
            return isNorrivexHost && !isNoHeader;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Hides all three views first, then shows either the offline warning with the retry button or
     * the WebView. Branch order matters: the Reviews title always takes the token path, and any
     * address containing "blog" loads plainly even on the shop's own host, since that check runs
     * before the host check.
     */
    public final void loadPage() {
        showToolBarProgressBar(true);

        webView.setVisibility(View.GONE);
        warningText.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);

        if (!Utils.checkInternetConnection(this)) {
            showToolBarProgressBar(false);
            warningText.setVisibility(View.VISIBLE);
            tryAgainButton.setVisibility(View.VISIBLE);
            warningText.setText(R.string.not_connect);
            return;
        }

        webView.setVisibility(View.VISIBLE);

        Log.i(dataUrl);

        if (REVIEWS.equals(title)) {
            fetchWebViewToken();
        } else {
            if (dataUrl.contains("blog")) {
                webView.loadUrl(dataUrl);
            } else if (isNorrivexUrl(dataUrl)) {
                fetchWebViewToken();
            } else {
                webView.loadUrl(dataUrl);
            }
        }
    }

    public final HashMap<String, String> buildRequestHeaders() {
        // The version header falls back to an empty string when the package lookup fails.
        String appVersionName = "";
        try {
            appVersionName = Utils.getAppVersionName(this);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String apiKey1 = "mobileAppAndroid";
        String apiKey2 = "API_SECRET_PLACEHOLDER";
        String apiVersion = "1.0.0";

        // The timestamp is in whole seconds and the token is generated from it, so a fresh map is
        // built for each load and the pair always matches.
        long timestamp = System.currentTimeMillis() / 1000;
        String token = Utils.generateToken(timestamp, apiKey2, apiVersion);

        HashMap<String, String> extraHeaders = new HashMap<>();

        Session session = Session.INSTANCE;
        extraHeaders.put("X-Mdns-AppVersion", appVersionName);
        extraHeaders.put("X-Mdns-Version", apiVersion);
        extraHeaders.put("X-Mdns-Username", apiKey1);
        extraHeaders.put("X-Mdns-Timestamp", String.valueOf(timestamp));
        extraHeaders.put("X-Mdns-Token", token);
        extraHeaders.put("X-Mdns-Language", session.getCurrentLanguage());
        extraHeaders.put("X-Mdns-Currency", session.getCurrentCurrency());
        extraHeaders.put("X-Mdns-DisplayCurrency", session.getDisplayCurrency());
        extraHeaders.put("X-Mdns-ShippingCountryId", session.getShippingCountryId());
        // The cookie hash, session id and customer id headers are added only when present; the
        // customer id also needs a logged-in session.
        if (session.getCookieHash() != null) {
            extraHeaders.put("X-Mdns-CookieHash", session.getCookieHash());
        }
        if (session.getCurrentSessionId() != null) {
            extraHeaders.put("X-Mdns-Csid", session.getCurrentSessionId());
        }
        if (session.isLoggedIn() && session.getUser() != null) {
            extraHeaders.put("X-Mdns-CustomerId", String.valueOf(session.getUser().getId()));
        }

        return extraHeaders;
    }

    /**
     * Reduces the page host to its last two labels, e.g. host a.b.c becomes .b.c, so the cookies
     * cover every subdomain; a single-label host is kept as is, and an unparsable dataUrl falls
     * back to the shop domain constant. Must run after configureWebView, which sets cookieManager.
     */
    public final void setCookies(String refreshToken) {
        Session session = Session.INSTANCE;

        String domain = ".shop.example";
        try {
            URL webViewUrl = new URL(dataUrl);
            domain = webViewUrl.getHost();
        } catch (MalformedURLException ignored) {
        }

        String[] domainList = domain.split("\\.");
        int domainListLength = domainList.length;
        if (domainListLength > 1) {
            domain = "." + domainList[domainListLength - 2] + "." + domainList[domainListLength - 1];
        }

        // Clears NORRIVEX_SID by giving it an expiry in the past, before the refresh token and the
        // client, currency, language and country cookies are written.
        cookieManager.setCookie(domain, "NORRIVEX_SID=;expires=Tue, 10 Jan 2000 00:00:00 GMT; path=/");

        cookieManager.setCookie(domain, USER_REFRESH_TOKEN_COOKIE_NAME + "=" + refreshToken + "; path=/");
        cookieManager.setCookie(domain, "MDNS_CLIENT_TYPE=2; path=/");
        cookieManager.setCookie(domain, "MDNS_CLIENT_PLATFORM=android; path=/");

        cookieManager.setCookie(domain, "customer-display-currency-1=" + session.getDisplayCurrency().toUpperCase() + "; path=/");
        cookieManager.setCookie(domain, "customer-language-1=" + session.getCurrentLanguage().toUpperCase() + "; path=/");
        cookieManager.setCookie(domain, "customer-shipping-country-id-1=" + session.getShippingCountryId() + "; path=/");

        // The same cookie names are written for the mobile host with a past expiry, which makes
        // the cookie manager drop any host-only copies there, so the domain-wide values written
        // above apply.
        cookieManager.setCookie("m.shop.example", "NORRIVEX_SID=;expires=Tue, 10 Jan 2000 00:00:00 GMT; path=/");
        cookieManager.setCookie("m.shop.example", "MDNS_CLIENT_TYPE=2;expires=Tue, 10 Jan 2000 00:00:00 GMT; path=/");
        cookieManager.setCookie("m.shop.example", "MDNS_CLIENT_PLATFORM=android;expires=Tue, 10 Jan 2000 00:00:00 GMT; path=/");

        cookieManager.setCookie("m.shop.example", "customer-display-currency-1=" + session.getDisplayCurrency().toUpperCase() + ";expires=Tue, 10 Jan 2000 00:00:00 GMT; path=/");
        cookieManager.setCookie("m.shop.example", "customer-language-1=" + session.getCurrentLanguage().toUpperCase() + ";expires=Tue, 10 Jan 2000 00:00:00 GMT; path=/");
        cookieManager.setCookie("m.shop.example", "customer-shipping-country-id-1=" + session.getShippingCountryId() + ";expires=Tue, 10 Jan 2000 00:00:00 GMT; path=/");

        // Writes the cookie store to storage now, before the token callback calls loadUrl.
        cookieManager.flush();
    }

    /**
     * The page loads only from this callback: on success the refresh token becomes a cookie before
     * loadUrl runs, so the first request already carries it. A null token loads nothing.
     */
    public final void fetchWebViewToken() {
        RestClient.INSTANCE.makeRequest(this).getWebViewToken(new RestClient.RestCallback<OauthToken>() {
            @Override
            public void onSuccess(OauthToken token) {
                if (token != null) {
                    try {
                        setCookies(token.getRefresh_token());
                        HashMap<String, String> requestHeaders = buildRequestHeaders();
                        webView.loadUrl(dataUrl, requestHeaders);
                        onLoadingChanged(true);
                    } catch (Exception e) {
                        // Any exception while setting cookies, building headers or loading closes
                        // the screen unless it is already finishing.
                        onLoadingChanged(false);

                        if (!isFinishing()) {
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(@NotNull ApiError error) {
                // Example: correlation id abc gives the unknown-error text, a newline and
                // ID:AND-abc; the id is appended only when remote config enables it and the id is
                // non-empty. Tapping OK closes the screen.
                String errorsMessages = getString(R.string.error_unknown);
                if (RemoteConfig.INSTANCE.isCorrelationIdEnabled() && error.getError() != null)
                    if (error.getError().getCorrelationId() != null && !error.getError().getCorrelationId().isEmpty()) {
                        errorsMessages += "\n" + "ID:AND-" + error.getError().getCorrelationId();
                    }
                Utils.showAlert(WebViewActivity.this, getString(R.string.error), errorsMessages,
                        getString(R.string.ok), null, new Utils.AlertDialogButtonListener() {
                            @Override
                            public void onRightButtonClick() {
                                finish();
                            }
                        });
            }

            @Override
            public void always() {
            }
        });
    }

    /**
     * Must run after the views are bound and before loadPage. Turns on JavaScript, DOM storage and
     * pinch zoom without on-screen controls, fits wide pages to the screen, and allows third-party
     * cookies for this WebView. Remote debugging is enabled only in debug builds.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        if (Utils.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Keeps the toolbar progress bar visible until the page reports 100 percent.
                showToolBarProgressBar(newProgress != 100);
            }
        });

        // The three fields below are shared between callbacks: onPageStarted sets loadSucceeded
        // true and clears urlOverridden, the error callbacks set loadSucceeded false, and
        // onPageFinished reads both to pick page or error views. lastErrorUrl stops a restart of
        // the same failing address from resetting that state.
        WebViewClient webViewClient = new WebViewClient() {
            public boolean loadSucceeded;
            public boolean urlOverridden;
            public String lastErrorUrl;

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                android.util.Log.e(logTag, "onReceivedError: 2");
                // Only a failed main-frame request marks the page as failed; errors for images or
                // scripts are ignored. Unlike the older callback below, this one does not record
                // lastErrorUrl.
                if (request.isForMainFrame()) {
                    loadSucceeded = false;
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Only this overload sets urlOverridden; the string overload below leaves it
                // unchanged.
                urlOverridden = true;
                return handleUrl(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
                return handleUrl(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                android.util.Log.e(logTag, "onReceivedError: ");
                loadSucceeded = false;
                lastErrorUrl = failingUrl;
            }

            // Treats the whole string as a URI path and lets the multi-argument URI constructor
            // percent-encode characters not legal there, e.g. "/a b" becomes "/a%20b"; on a syntax
            // error the input is returned unchanged.
            public final String encodeUrl(String urlString) {
                try {
                    URI uri = new URI(null, null, urlString, null);
                    return uri.toASCIIString();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return urlString;
            }

            // Returns true when it has dealt with the address itself, which stops the WebView from
            // loading it, and false to let the WebView load it normally. Everything after "ret="
            // is encoded first, e.g. ...?ret=/a b becomes ...?ret=/a%20b.
            public final boolean handleUrl(@NonNull WebView view, String url) {

                android.util.Log.e(logTag, "shouldOverrideUrlLoading: ");

                int indexOf = url.indexOf("ret=");
                if (indexOf != -1) {
                    String retUrl = url.substring(indexOf + 4);
                    retUrl = encodeUrl(retUrl);
                    url = url.substring(0, indexOf + 4) + retUrl;
                }

                android.util.Log.e(logTag, "url is -> " + url);

                // Mail, phone, SMS, messenger and map links go to whichever app handles them; if
                // none can, the exception is swallowed and the link is still consumed so the
                // WebView does not try to open it.
                if (url.startsWith("whatsapp://")
                        || url.startsWith("mailto:")
                        || url.startsWith("tel:")
                        || url.startsWith("sms:")
                        || url.startsWith("fb-messenger://")
                        || url.contains("maps.app")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }

                try {
                    if (url.startsWith("norrivex://openInBrowser?url=")) {
                        // The target after the prefix is passed on as written, without URL
                        // decoding, unlike the share text below.
                        String targetUrl = url.substring("norrivex://openInBrowser?url=".length());
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                        startActivity(intent);
                        return true;
                    }
                    if (url.equals("norrivex://close")) {
                        // RESULT_OK tells the caller the page closed itself through this command.
                        setResult(Activity.RESULT_OK);
                        finish();
                        return true;
                    }
                    if (url.startsWith("norrivex://share?text=")) {
                        String text = url.substring("norrivex://share?text=".length());
                        // An empty text returns false, so the WebView loads the command address
                        // itself. Decoding turns + into spaces and %XX escapes into characters; a
                        // malformed escape raises IllegalArgumentException, caught below to return
                        // false.
                        if (TextUtils.isEmpty(text)) return false;
                        text = URLDecoder.decode(text, "UTF-8");
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_TEXT, text);
                        i.setType("text/plain");
                        startActivity(Intent.createChooser(i, getResources().getText(R.string.share)));
                        return true;
                    }
                    if (url.startsWith("norrivex://customerService")) {
                        startActivity(newIntentForFAQ(WebViewActivity.this, URLTranslationUtil.FaqCategory.HOME));
                        return true;
                    }
                    // the query is kept as received so its escaped characters stay intact
                    final URI uri = new URI(url);
                    // Other norrivex addresses go to the deep-link handler, whose result decides
                    // whether the WebView still loads them. Shop pages are loaded here with fresh
                    // signed headers, since a link followed by the WebView itself would carry
                    // none; any other address is loaded plainly in the same WebView.
                    if (uri.getScheme().equals("norrivex")) {
                        return UtilDeepLink.handleURI(WebViewActivity.this, uri, false);
                    } else if (isNorrivexUrl(url)) {
                        HashMap<String, String> requestHeaders = buildRequestHeaders();
                        view.loadUrl(url, requestHeaders);
                        return true;
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return false;

                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Returning early when the started address is the one that last failed keeps the
                // error views and the false loadSucceeded from the error callback; any other
                // address clears lastErrorUrl and marks the load as succeeded until an error says
                // otherwise.
                android.util.Log.e(logTag, "onPageStarted: " + url);
                urlOverridden = false;
                if (lastErrorUrl != null) {
                    if (lastErrorUrl.equals(url)) {
                        return;
                    } else {
                        lastErrorUrl = null;
                    }
                }

                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                warningText.setVisibility(View.GONE);
                tryAgainButton.setVisibility(View.GONE);

                loadSucceeded = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Skipped while a navigation was intercepted since the last page start. With the
                // zoom flag it zooms in two steps and scrolls to the top, keeping the horizontal
                // position.
                super.onPageFinished(view, url);

                if (webView == null)
                    return;
                if (!urlOverridden) {
                    android.util.Log.e(logTag, "onPageFinished: ");
                    if (isZoomIn) {
                        webView.zoomIn();
                        webView.zoomIn();
                        webView.scrollTo(webView.getScrollX(), 0);
                    }

                    // Views change only while the base class's lifecycle status is below 5. A
                    // failed load shows the generic error and retry button, except for the Reviews
                    // title, where the WebView keeps whatever it shows.
                    if (WebViewActivity.this.activityLifecyleStatus.get() < 5) {

                        showToolBarProgressBar(false);
                        if (loadSucceeded) {
                            webView.setVisibility(View.VISIBLE);
                            warningText.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.GONE);
                        } else if (!REVIEWS.equals(title)) {
                            webView.setVisibility(View.GONE);
                            warningText.setVisibility(View.VISIBLE);
                            tryAgainButton.setVisibility(View.VISIBLE);
                            warningText.setText(R.string.error_unknown);
                        }
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // With the remote flag off the default handling runs at once. With it on, the
                // primary error is only turned into a readable message for the log and the default
                // handling still runs, so both paths cancel the load the same way.
                if (!RemoteConfig.INSTANCE.isWebViewSslSolveEnabled()) {
                    super.onReceivedSslError(view, handler, error);
                    return;
                }

                String message = "SSL Certificate error.";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }

                android.util.Log.e(logTag, "onReceivedSslError: " + message);
                super.onReceivedSslError(view, handler, error);
            }
        };

        webView.setWebViewClient(webViewClient);
    }

    /**
     * Called from the token callback with true after loadUrl and false on failure; with an empty
     * body neither call changes anything.
     */
    public final void onLoadingChanged(boolean isLoading) {
    }

    // endregion

    @NonNull
    @Override
    public Object getRequestTag() {
        // The activity itself serves as the tag for its network requests.
        return this;
    }

    @NonNull
    @Override
    public String getScreenName() {
        // Payment pages report an empty name. Otherwise the page type picks the name: a landing
        // page appends the title, e.g. title Summer gives /landing/Summer, campaigns and shipment
        // details map to fixed paths, and any other type gives an empty string.
        if (isPayment) {
            return "";
        }
        String prefix = "";

        if (!pageType.isEmpty()) {
            switch (pageType) {
                case PAGE_TYPE_LANDING_PAGE:
                    prefix = "/landing/";
                    return prefix + title;
                case PAGE_TYPE_CAMPAIGNS:
                    prefix = "/campaigns";
                    return prefix;
                case PAGE_TYPE_SHIPMENT:
                    prefix = "/account/orders/cargo";
                    return prefix;
            }
        }

        return prefix;
    }

    // region BaseActivity

    @Override
    public void onBackPressed() {
        if (isPayment) {
            // A payment page always leaves on back, reporting RESULT_CANCELED with an empty
            // intent.
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        } else {
            if (webView.canGoBack()) {
                // Counts the entries directly behind the current one that share its address, so
                // repeated loads of one page are skipped in a single press. Example: history A, B,
                // B, B at index 3 gives goBackStep -2; since 2 is below 3 it calls
                // goBackOrForward(-3) and lands on A.
                WebBackForwardList history = webView.copyBackForwardList();
                String currentUrl = history.getCurrentItem().getUrl();
                int currentIndex = history.getCurrentIndex();
                int goBackStep = 0;
                for (int i = currentIndex - 1; i >= 0; i--) {
                    String backwardUrl = history.getItemAtIndex(i).getUrl();
                    if (backwardUrl.equals(currentUrl)) {
                        goBackStep--;
                    } else {
                        break;
                    }
                }
                Log.i("goBackStep: " + Math.abs(goBackStep) + " currentIndex: " + currentIndex);
                // When every earlier entry repeats the current address, e.g. history B, B at index
                // 1 gives step 1, which is not below 1, nothing different lies behind, so the
                // activity's own back handling runs.
                if (Math.abs(goBackStep) >= currentIndex) {
                    super.onBackPressed();
                } else {
                    if (goBackStep == 0) {
                        webView.goBack();
                    } else {
                        webView.goBackOrForward(goBackStep - 1);
                    }
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        // Disabling the view at once blocks repeated taps; OnClickRunable is posted 400 ms later,
        // while the back view is re-enabled right away.
        view.setEnabled(false);
        int id = view.getId();
        if (id == R.id.toolBarBack) {
            onBackPressed();
            view.setEnabled(true);

        } else if (id == R.id.tryAgain) {
            // Reloads when the WebView already holds an http or https address; otherwise, e.g.
            // after the offline check stopped the first load, loadPage starts over including that
            // check.
            if (URLUtil.isNetworkUrl(webView.getUrl())) {
                webView.reload();
            } else {
                loadPage();
            }

        }

        view.postDelayed(new OnClickRunable(view), 400);
    }
    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the class name and a method name taken from the current stack trace to Crashlytics.
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        ActivityHelper activityHelper = new ActivityHelper(this);
        // Setup stops here, before any layout is set, when the helper returns false.
        if (!activityHelper.onCreate()) {
            return;
        }

        setContentView(R.layout.activity_webview);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dataUrl = extras.getString(URL);
            if (extras.containsKey(TITLE)) {
                String titleExtra = extras.getString(TITLE);
                if (titleExtra != null)
                    title = titleExtra;
            }

            if (extras.containsKey(PAGE_TYPE)) {
                pageType = extras.getString(PAGE_TYPE);
            }
            isFullPage = extras.getBoolean(IS_FULL_PAGE, false);
        }

        if (isFullPage) {
            try {
                // findViewById returns null when the layout has no toolbar; the resulting
                // exception is ignored.
                findViewById(R.id.toolbar).setVisibility(View.GONE);
            } catch (Exception ignored) {

            }
        } else {
            boolean isActionBarNeed = true;
            // The toolbar title shows only when a title exists and the page is not a landing page;
            // otherwise an empty title is set. Example: title Reviews with no page type shows the
            // text from getLocalizedTitle.
            if (!(!TextUtils.isEmpty(title) && !pageType.equals(PAGE_TYPE_LANDING_PAGE))) {
                isActionBarNeed = false;
            }
            toolbarTitle = REVIEWS.equals(title) ? getLocalizedTitle() : title;
            setToolBarTitle(isActionBarNeed ? toolbarTitle : "", this);
        }

        webView = findViewById(R.id.webView);
        warningText = findViewById(R.id.warning);
        tryAgainButton = findViewById(R.id.tryAgain);

        Typeface regularFont = FontsSingleton.getInstance(this).getAvenirNextRegular();
        warningText.setTypeface(regularFont);
        tryAgainButton.setTypeface(regularFont);

        tryAgainButton.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // These flags drive the close-style back icon, back handling, the screen name and the
            // zoom in onPageFinished.
            isPayment = intent.getBooleanExtra(IS_PAYMENT, false);
            isZoomIn = intent.getBooleanExtra(ZOOM_IN, false);
        }

        setToolBarBackIconAsClose(isPayment);

        // Clears the cache and configures the WebView before loadPage, which needs cookieManager
        // and both clients in place.
        webView.clearCache(true);
        configureWebView();
        loadPage();
    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        // Stops any load and removes child views; the WebView itself is destroyed later in
        // onDetachedFromWindow.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != webView) {
            webView.destroy();
        }
        // Set to null after destroy; the client callbacks check for null before touching the
        // WebView.
        webView = null;
    }

    public final String getLocalizedTitle() {
        String language = Session.INSTANCE.getCurrentLanguage();
        // Compares the lower-cased language code; "id" maps to the resource ending in _in, and any
        // other code yields an empty toolbar title.
        switch (language.toLowerCase()) {
            case "tr":
                return getString(R.string.webview_title_tr);
            case "en":
                return getString(R.string.webview_title_en);
            case "ar":
                return getString(R.string.webview_title_ar);
            case "fr":
                return getString(R.string.webview_title_fr);
            case "id":
                return getString(R.string.webview_title_in);
            case "de":
                return getString(R.string.webview_title_de);
        }
        return "";
    }
}
