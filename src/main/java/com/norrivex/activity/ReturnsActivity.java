package com.norrivex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.norrivex.R;
import com.norrivex.component.FixedWebView;
import com.norrivex.rest.ApiError;
import com.norrivex.rest.RestClient;
import com.norrivex.rest.model.OauthToken;
import com.norrivex.services.RPPStringRequest;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.AnalyticsWebInterface;
import com.norrivex.util.Log;
import com.norrivex.util.URLTranslationUtil;
import com.norrivex.util.UtilDeepLink;
import com.norrivex.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

import org.jetbrains.annotations.NotNull;

/**
 * Covers the JavaScript bridge and the enabled JavaScript, both set up in setupWebView.
 */
@SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
public class ReturnsActivity extends BaseActionBarActivity {

    // Cookie that carries the refresh token from the web-token call; setupWebView writes it for
    // the parent domain.
    public static final String USER_REFRESH_TOKEN_COOKIE_NAME = "mdnsck";

    // Intent extra keys. Only the presence of SHOW_NAV_BAR is read, through hasNavBarExtra. URL
    // replaces the computed start page only when a login-fix remote flag is on.
    public static String SHOW_NAV_BAR = "show_nav_bar";
    public static String URL = "data_url";
    public static String ORDER_ID = "orderId";

    // Origin shared by every built start page; its host also decides the cookie domain in
    // setupWebView.
    public final String baseUrl = "https://" + RPPStringRequest.MOBILEWEB_URL_HOST;
    public final String easyReturnPath = "/membership/account/easy-return";
    public final String myReturnsPath = "/membership/account/my-returns";
    // Ends with a slash so the order id can be appended directly, e.g. orderId 123 gives
    // .../available-orders-for-return/123.
    public final String availableOrdersPath = "/membership/account/available-orders-for-return/";

    // Bound in onCreate before the token request, so the token callback and onBackPressed can use
    // it.
    public FixedWebView webView;
    // Chosen in onCreate and loaded at the end of setupWebView.
    public String startUrl;

    public ReturnsActivity() {
    }

    // Opens the FAQ page for the current language, with the bottom navigation shown.
    public static Intent newIntentForFAQ(Context context, URLTranslationUtil.FaqCategory faqCategory) {
        String url = "https://" + RPPStringRequest.MOBILEWEB_URL_HOST + URLTranslationUtil.getFaqPath(Session.INSTANCE.getCurrentLanguage(), faqCategory);
        Intent intent = new Intent(context, ReturnsActivity.class);
        intent.putExtra(ReturnsActivity.SHOW_NAV_BAR, true);
        intent.putExtra(ReturnsActivity.URL, url);
        return intent;
    }

    // Like newIntentWithUrl but also shows the bottom navigation; FLAG_ACTIVITY_NEW_TASK allows
    // starting from a non-activity context.
    public static Intent newIntentNorrivexAssistant(Context context, String url) {
        Intent intent = new Intent(context, ReturnsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ReturnsActivity.URL, url);
        intent.putExtra(ReturnsActivity.SHOW_NAV_BAR, true);

        return intent;
    }

    // Carries the URL without the nav-bar extra; the URL replaces the default start page only when
    // a login-fix remote flag is on.
    public static Intent newIntentWithUrl(@NonNull Context context, @NonNull String url) {
        Intent intent = new Intent(context, ReturnsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ReturnsActivity.URL, url);

        return intent;
    }

    @Override
    public Object getRequestTag() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "returns";
    }

    @Override
    public boolean hasBottomNavigation() {
        // Bottom navigation appears only when the intent carries SHOW_NAV_BAR.
        return hasNavBarExtra();
    }

    // Goes back past any run of history entries that repeat the current URL, so one press reaches
    // a different page or closes the screen.
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            String currentUrl = history.getCurrentItem().getUrl();

            int goBackStep = 0;
            int currentIndex = history.getCurrentIndex();
            // Counts the entries directly before the current one that have the same URL;
            // goBackStep drops by one per duplicate.
            while (currentIndex - 1 >= 0 && history.getItemAtIndex(currentIndex - 1).getUrl().equals(currentUrl)) {
                // find the offset to go back
                goBackStep--;
                currentIndex--;
            }
            Log.i("goBackStep: " + Math.abs(goBackStep) + " currentIndex: " + history.getCurrentIndex());
            // If the duplicates reach the start of history, no different page is left, so the
            // activity closes. Example: history [B, B] at index 1 gives step -1, and 1 >= 1.
            if (Math.abs(goBackStep) >= history.getCurrentIndex()) {
                super.onBackPressed();
            } else if (goBackStep == 0) {
                webView.goBack();
            } else {
                // Skips the duplicates plus one more entry. Example: history [A, B, B, B] at index
                // 3 gives goBackStep -2, so goBackOrForward(-3) lands on A.
                webView.goBackOrForward(goBackStep - 1);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_returns);

        // Highlights the my-account tab only when launched with the nav-bar extra.
        selectedTabId = hasNavBarExtra() ? R.id.tab_myaccount : 0;


        // With the easy-returns flag on, a "key" extra selects the language-prefixed easy-return
        // page, using the "lang" extra as the path segment. An order id still takes priority. With
        // the flag off, "key" is ignored.
        if (RemoteConfig.INSTANCE.getRemoteConfigEasyReturnsCenter()) {
            if (getIntent() != null && getIntent().hasExtra(ORDER_ID)) {
                String orderId = getIntent().getStringExtra(ORDER_ID);
                startUrl = baseUrl + availableOrdersPath + orderId;
            } else if (getIntent() != null && getIntent().hasExtra("key")) {
                String lang = getIntent().getStringExtra("lang");
                startUrl = baseUrl + "/" + lang + easyReturnPath;
            } else {
                startUrl = baseUrl + myReturnsPath;
            }
        } else {
            if (getIntent() != null && getIntent().hasExtra(ORDER_ID)) {
                String orderId = getIntent().getStringExtra(ORDER_ID);
                startUrl = baseUrl + availableOrdersPath + orderId;
            } else {
                startUrl = baseUrl + myReturnsPath;
            }
        }

        // Added to every built start URL. An override from the URL extra below replaces the whole
        // string, marker included.
        startUrl = startUrl + "?initialPage";

        if ((RemoteConfig.INSTANCE.isSelfServiceLoginProblemSolveEnabled() ||
                RemoteConfig.INSTANCE.isEasyReturnLoginProblemFixEnabled()) &&
                getIntent() != null && getIntent().hasExtra(URL)) {
            startUrl = getIntent().getStringExtra(URL);
        }

        webView = findViewById(R.id.webView);
        // The page needs the token's refresh token as a cookie, so the WebView is set up and
        // loaded only inside onSuccess with non-null data.
        RestClient.INSTANCE.makeRequest(this).getWebViewToken(new RestClient.RestCallback<OauthToken>() {
            @Override
            public void onSuccess(OauthToken data) {
                if (data != null) {
                    setupWebView(data.getRefresh_token());
                }
            }

            @Override
            public void always() {

            }

            @Override
            public void onError(@NotNull ApiError error) {
                // Builds the unknown-error text, appending the server correlation ID when the
                // remote flag is on and the ID is non-empty. Tapping OK then finishes the screen.
                String errorMessage = ReturnsActivity.this.getString(R.string.error_unknown);
                if (RemoteConfig.INSTANCE.isCorrelationIdEnabled()) {
                    if (error.getError() != null
                            && error.getError().getCorrelationId() != null
                            && !error.getError().getCorrelationId().isEmpty()) {
                        errorMessage += "\nID:AND-" + error.getError().getCorrelationId();
                    }
                }
                Utils.showAlert(ReturnsActivity.this, ReturnsActivity.this.getString(R.string.error), errorMessage, ReturnsActivity.this.getString(R.string.ok), null, new Utils.AlertDialogButtonListener() {
                    @Override
                    public void onRightButtonClick() {
                        ReturnsActivity.this.finish();
                    }
                });
            }
        });
    }

    // Writes cookies, configures the WebView, and loads startUrl. It runs from the token callback,
    // so webView and startUrl must already be set.
    public final void setupWebView(String refreshToken) {
        CookieManager cookieManager = CookieManager.getInstance();
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        cookieManager.setAcceptCookie(true);

        //region set or remove required cookies
        Session session = Session.INSTANCE;
        // Falls back to an empty string when no session value is stored, which gives an empty mcuh
        // cookie.
        String sessionId = SharedSingleton.INSTANCE.getString("UserSessionValue", "");
        String sessionCookieValue = "mcuh=" + sessionId + "; path=/";

        String cookieUrl;
        try {
            // Cookies target the parent domain so every subdomain of the site receives them; if
            // baseUrl cannot be parsed, a fixed domain is used.
            cookieUrl = new URL(baseUrl).getHost();
        } catch (MalformedURLException e) {
            cookieUrl = ".shop.example";
        }

        // Keeps the last two host labels with a leading dot, e.g. "m.shop.example" becomes
        // ".shop.example". A single-label host is left unchanged.
        String[] domainParts = cookieUrl.split("\\.");
        int partsLength = domainParts.length;
        if (partsLength > 1) {
            cookieUrl = "." + domainParts[partsLength - 2] + "." + domainParts[partsLength - 1];
        }

        // setting session cookies
        cookieManager.setCookie(cookieUrl, sessionCookieValue);

        // setting refresh token
        cookieManager.setCookie(cookieUrl, USER_REFRESH_TOKEN_COOKIE_NAME + "=" + refreshToken + "; path=/");

        // expiring the session id cookie
        cookieManager.setCookie(cookieUrl, "NORRIVEX_SID" + "=;expires=Tue, 10 Jan 2000 00:00:00 GMT; path=/");

        // setting client type
        String CLIENT_TYPE = "MDNS_CLIENT_TYPE";
        // Client type and platform cookies tell the web pages the app's platform, which the app
        // reports as android.
        cookieManager.setCookie(cookieUrl, CLIENT_TYPE + "=2; path=/");

        // client platform
        String CLIENT_PLATFORM = "MDNS_CLIENT_PLATFORM";
        cookieManager.setCookie(cookieUrl, CLIENT_PLATFORM + "=android; path=/");

        // session key
        cookieManager.setCookie(cookieUrl, "key=" + session.getSessionKey() + "; path=/");

        // currency
        cookieManager.setCookie(cookieUrl, "customer-display-currency-1=" + session.getDisplayCurrency().toUpperCase() + "; path=/");

        // language
        cookieManager.setCookie(cookieUrl, "customer-language-1=" + session.getCurrentLanguage().toUpperCase() + "; path=/");

        // shipping country
        cookieManager.setCookie(cookieUrl, "customer-shipping-country-id-1=" + session.getShippingCountryId() + "; path=/");

        // Persists the cookies before this method ends by loading the page, so the first request
        // carries them.
        cookieManager.flush();
        //endregion

        // region webView configuration
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Remote inspection of web contents is allowed only in debug builds.
        if (Utils.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Page scripts reach AnalyticsWebInterface under that same global name.
        webView.addJavascriptInterface(new AnalyticsWebInterface(this), "AnalyticsWebInterface");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // showProgressDialog is called on every update below 100, and the dialog is
                // dismissed once loading completes.
                if (progress != 100) {
                    showProgressDialog();
                } else {
                    dismissProgressDialog();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String urlNewString) {
                return handleUrl(view, urlNewString);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(view, request.getUrl().toString());
            }

            // Returns true when the link is handled here or loaded by this WebView. Returns false
            // to let the WebView load it itself, which also happens when decoding or URI parsing
            // throws.
            public final boolean handleUrl(@NonNull WebView view, String url) {
                try {

                    if (url.startsWith("norrivex://openInBrowser?url=")) {
                        // 29 is the length of the openInBrowser prefix, so the rest is the target
                        // URL, passed undecoded to the system viewer.
                        String redirectLink = url.substring(29);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectLink));
                        startActivity(intent);
                        return true;
                    } else if (url.equals("norrivex://close")) {
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // page closed itself.
                        setResult(Activity.RESULT_OK);
                        finish();
                        return true;
                    } else if (url.startsWith("norrivex://share?text=")) {
                        // 22 is the length of the share prefix. Empty text falls through to the
                        // WebView; otherwise the text is percent-decoded and offered in a chooser.
                        String share = url.substring(22);
                        if (TextUtils.isEmpty(share)) {
                            return false;
                        }
                        share = URLDecoder.decode(share, "UTF-8");

                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, share);
                        sharingIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sharingIntent, getResources().getText(R.string.share)));
                        return true;
                    } else if (url.equals("norrivex://myAccount")) {
                        Intent intent = new Intent(ReturnsActivity.this, MyAccountActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("navigated_from_returns", true);
                        intent.putExtras(bundle);
                        ReturnsActivity.this.startActivity(intent);
                        // Finishing here replaces this screen with My Account instead of stacking
                        // it.
                        ReturnsActivity.this.finish();
                        return true;
                    } else if (RemoteConfig.INSTANCE.isSelfServiceLoginProblemSolveEnabled() && url.equals("https://www.shop.example/")) {
                        Intent intent = new Intent(ReturnsActivity.this, MainActivity.class);
                        ReturnsActivity.this.startActivity(intent);
                        ReturnsActivity.this.finish();
                        return true;
                    }

                    // Keeps the raw URL. The decoded copy below serves only the external-app
                    // checks; URI parsing and loading use the raw one.
                    String requestedUrl = url;
                    // decode the query part of the url
                    if (url.contains("?")) {
                        // WhatsApp links keep their encoded query. For other URLs, everything
                        // after the first '?' is percent-decoded; a malformed escape throws
                        // IllegalArgumentException, which is caught below.
                        if (!url.contains("whatsapp")) {
                            int startParameterIndex = url.indexOf("?");
                            String parameter = URLDecoder.decode(url.substring(startParameterIndex + 1), "UTF-8");
                            url = url.substring(0, startParameterIndex + 1) + parameter;
                        }
                    }

                    // hand external app links over to the system
                    if (url.startsWith("whatsapp://")
                            || url.startsWith("mailto:")
                            || url.startsWith("tel:")
                            || url.startsWith("sms:")
                            || url.startsWith("fb-messenger://")) {
                        // A failure to start the app is ignored, yet the link still counts as
                        // handled, so the WebView never tries to load these schemes.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    url));
                            view.getContext().startActivity(intent);
                        } catch (Exception ignored) {
                        }

                        return true;
                    }

                    // Remaining norrivex links go to UtilDeepLink, whose result becomes the return
                    // value. Any other URL is loaded into this same WebView.
                    URI uri = new URI(requestedUrl);
                    if (uri.getScheme().equals("norrivex")) {
                        return UtilDeepLink.handleURI(ReturnsActivity.this, uri, false);
                    }

                    view.loadUrl(requestedUrl);
                    return true;
                } catch (URISyntaxException | UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved here; the URL is opened by whichever app handles it.
                ReturnsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        // endregion

        webView.loadUrl(startUrl);
    }

    // Checks presence only, so an extra set to false still counts as shown.
    public final boolean hasNavBarExtra() {
        return getIntent().hasExtra(SHOW_NAV_BAR);
    }
}
