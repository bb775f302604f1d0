/*
 * Shows a review form, passed as an HTML string, in a web view, and lets that page open pop-up
 * windows, answer JavaScript dialogs and pick files. start puts the HTML into the intent; onCreate
 * reads it and binds the toolbar, and onResume configures the web view and loads the HTML. A file
 * request from the page either opens a system chooser at once or first asks for a media or storage
 * permission. The page's callback is held in filePathCallback across the permission result
 * (request code 2) and the chooser result (code 1), and is answered and cleared there. Remote
 * config flags switch the dialog handling and a JavaScript bridge.
 */
package com.norrivex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.norrivex.R;
import com.norrivex.component.FixedWebView;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.util.ReviewsWebViewJSInterface;

public class WebReviewActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Intent extra key shared by start, which writes the HTML, and onCreate, which reads it.
     */
    public static String dataKey = "data";

    public FixedWebView webView;
    public ImageView backButton;
    public TextView titleView;
    public String reviewHtml = "";
    /**
     * Stays false until openFileChooser runs, so each onResume before then reruns setupWebView and
     * reloads the HTML. Once a chooser has been opened, returning from it leaves the page and its
     * pending callback in place.
     */
    public Boolean webViewSetUp = false;
    /**
     * Holds the page's pending file callback between onShowFileChooser and the permission or
     * chooser result. It is set to null once answered, so this class answers it at most once.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public Object getRequestTag() {
        return this;
    }

    @Override
    public String getScreenName() {
        return "/orders/WebViewReview";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the chooser started in openFileChooser. RESULT_OK passes a
        // one-element array holding the picked URI. Any other result, such as a cancel, passes
        // null, which WebView treats as a cancelled selection.
        if (requestCode == 1) {
            if (filePathCallback != null) {
                if (resultCode == RESULT_OK) {
                    Uri[] results = new Uri[]{data.getData()};
                    filePathCallback.onReceiveValue(results);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolBarBack) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Read before super.onCreate. start always puts this extra, so a launch through start
        // provides the HTML.
        reviewHtml = extras.getString(dataKey);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        bindViews();

        titleView.setText(getString(R.string.order_review_button));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 2 comes from requestStoragePermission. A grant opens the chooser with the
        // stored callback. A denial cancels that callback and, when remote config allows, offers a
        // snackbar action leading to the app's settings page.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFileChooser(filePathCallback);
            } else {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (RemoteConfig.INSTANCE.isRedirectAppToSettings()) {
                    Snackbar.make(webView, R.string.allow_access_to_photos, Snackbar.LENGTH_LONG)
                            .setAction(R.string.settings, this::openAppSettings).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!webViewSetUp) {
            setupWebView();
        }
    }

    public final void bindViews() {
        // Hides the hMview element of the shared web view layout.
        findViewById(R.id.hMview).setVisibility(View.GONE);

        webView = this.findViewById(R.id.webView);
        backButton = this.findViewById(R.id.toolBarBack);
        backButton.setOnClickListener(this);
        titleView = this.findViewById(R.id.toolBarTitle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        // Multiple-window support, together with letting scripts open windows, makes window.open
        // calls reach onCreateWindow below.
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The pop-up is a new WebView added as a child of the requesting view and handed
                // back through the transport message. Its client loads every URL inside itself
                // instead of leaving the app.
                WebView newWebView = new WebView(WebReviewActivity.this);

                newWebView.getSettings().setJavaScriptEnabled(true);

                newWebView.getSettings().setSupportZoom(true);
                newWebView.getSettings().setBuiltInZoomControls(true);

                newWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

                newWebView.getSettings().setSupportMultipleWindows(true);

                view.addView(newWebView);

                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // With the flag off, the default handling is used. With it on, alerts are
                // confirmed at once and confirms and prompts are cancelled, so page scripts never
                // wait on a dialog: confirm returns false and prompt returns null to the script.
                if (!RemoteConfig.INSTANCE.isInAppReviewsFixActive()) {
                    return super.onJsAlert(view, url, message, result);
                }
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                if (!RemoteConfig.INSTANCE.isInAppReviewsFixActive()) {
                    return super.onJsConfirm(view, url, message, result);
                }
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (!RemoteConfig.INSTANCE.isInAppReviewsFixActive()) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
                result.cancel();
                return true;
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {

                // Without the storage permission, the callback is kept and permission is
                // requested; the answer continues in onRequestPermissionsResult. Returning true
                // tells WebView the callback will be answered later.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    WebReviewActivity.this.filePathCallback = filePathCallback;
                    requestStoragePermission();
                } else {
                    WebReviewActivity.this.openFileChooser(filePathCallback);
                }

                return true;
            }
        });

        if (RemoteConfig.INSTANCE.isInAppReviewsFixActive()) {
            // The bridge is visible to page scripts as window.Reviews only while the reviews flag
            // is active.
            webView.addJavascriptInterface(new ReviewsWebViewJSInterface(this, this), "Reviews");
        }

        // The HTML is loaded with a null base URL after the clients are attached.
        webView.loadDataWithBaseURL(null, reviewHtml, "text/html", "utf-8", null);
    }

    public final void requestStoragePermission() {
        // On API 33 and above, READ_MEDIA_IMAGES is requested with no prior check. Older versions
        // ask for READ_EXTERNAL_STORAGE only when it is not already granted. Both use request code
        // 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},
                    2);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        2);
            }
        }
    }

    /**
     * Opens this app's system details screen through a "package:" URI built from the package name,
     * where the user can grant access by hand.
     */
    private void openAppSettings(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * Replaces the stored callback, then opens a chooser for any MIME type, limited to openable
     * content, with its result arriving at request code 1.
     */
    public final void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
        Intent fileintent = new Intent(Intent.ACTION_GET_CONTENT);
        fileintent.setType("*/*");
        fileintent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(
                Intent.createChooser(fileintent, "Dosya Seç"),
                1);

        webViewSetUp = true;
    }

    /**
     * Entry point that packs the review HTML under dataKey and starts the activity from the given
     * context.
     */
    public static void start(Context context, String reviewHtml) {
        Intent intent = new Intent(context, WebReviewActivity.class);
        intent.putExtra(dataKey, reviewHtml);
        context.startActivity(intent);
    }
}
