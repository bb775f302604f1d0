/*
 * Shows a page of HTML in a web view under a toolbar title. The page is either passed in the
 * intent's title and content extras or fetched from the server by page slug or contract id.
 * onCreate reads the extras and renders supplied content at once. Otherwise it requires exactly
 * one of slug and contract id, waits for the proxy to report a connection, and requests the page,
 * whose title and content then go through loadHtmlContent as well. The slug and contract id fields
 * pick the analytics screen name and, for contract ids 3 and 4, extra table styling.
 */
package com.norrivex.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.component.FixedWebView;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.models.Page;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;

public class StaticActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * PAGE and CONTRACT are the type strings sent with the page request. The other four constants
     * are intent extra keys read in onCreate.
     */
    public static final String PAGE = "page";
    public static final String CONTRACT = "contract";
    public static final String SLUG = "slug";
    public static final String CONTRACT_ID = "contractId";
    public static final String ARG_TITLE = "title";
    public static final String ARG_CONTENT = "content";

    public FixedWebView webView;
    /**
     * -1 means the value was not given; onCreate overwrites both from the extras and falls back to
     * -1 when a key is absent.
     */
    public int pageSlug = -1;
    public int contractId = -1;

    public static void showStaticContent(StaticActivity activity, String title,
                                          String html) {
        activity.loadHtmlContent(title, html);
    }

    @NonNull
    @Override
    public Object getRequestTag() {
        return this;
    }

    @Override
    public @NonNull
    String getScreenName() {
        // The slug is checked first, so any slug other than 1 or 4 returns the error name without
        // looking at the contract id. With slug -1 and contract id 4 the result is
        // "/privacyPolicy".
        if (pageSlug > -1) {
            switch (pageSlug) {
                case 1:
                    return "/aboutUs";
                case 4:
                    return "/returns";
            }
        } else if (contractId > -1) {
            switch (contractId) {
                case 3:
                    return "/termsOfUse";
                case 4:
                    return "/privacyPolicy";
            }
        }
        return "/webViewError";
    }

    @Override
    public void onClick(@NonNull View view) {
        // The view is disabled at once so quick repeated taps are ignored. It is then handed to an
        // OnClickRunable that runs 400 ms later.
        view.setEnabled(false);

        if (view.getId() == R.id.toolBarBack) {
            finish();
        }

        view.postDelayed(new OnClickRunable(view), 400);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds a breadcrumb to crash reports: the class name plus a method name taken from the
        // current stack trace.
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        // When the helper's onCreate returns false, the rest of setup is skipped, so webView stays
        // unassigned.
        if (!new ActivityHelper(this).onCreate()) {
            return;
        }

        setContentView(R.layout.activity_static);

        webView = findViewById(R.id.webView);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        Bundle bundle = getIntent().getExtras();
        String title = null;
        String html = null;
        if (bundle != null) {
            title = bundle.getString(ARG_TITLE);
            html = bundle.getString(ARG_CONTENT);
            pageSlug = bundle.getInt(SLUG, -1);
            contractId = bundle.getInt(CONTRACT_ID, -1);
        }
        // Supplied content takes priority over a fetch. Slug and contract id are still read, so
        // the screen name and table styling follow them even then.
        if (title != null && html != null) {
            loadHtmlContent(title, html);
        } else {
            // Exactly one of page slug and contract id has to be given
            if ((pageSlug == -1 && contractId == -1) || (pageSlug != -1 && contractId != -1)) {
                Utils.showAlert(this, getString(R.string.error), getString(R.string.error_unknown),
                        getString(R.string.ok), null, new Utils.AlertDialogButtonListener() {
                            @Override
                            public void onRightButtonClick() {
                                finish();
                            }
                        });
                return;
            }

            // The int extras widen to long for the request, and type tells the server which kind
            // of id it gets. For example, contract id 3 sends type "contract" with id 3.
            long id;
            String type;
            if (pageSlug != -1) {
                id = pageSlug;
                type = PAGE;
            } else {
                id = contractId;
                type = CONTRACT;
            }

            final String idType = type;
            final long pageId = id;

            // The page request is made only after the proxy reports a connection. The progress
            // dialog is dismissed first in the callback, whatever the outcome.
            RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
                @Override
                public void onConnected() {
                    showProgressDialog();
                    RemoteProcedureProxy.getInstance().getPage(StaticActivity.this, getRequestTag(), idType, pageId, new RemoteProcedureProxy.RPPCallback<Page>() {
                        @Override
                        public void onComplete(@Nullable String error, @Nullable Page page, @Nullable Throwable t, int statusCode,String correlationId) {
                            dismissProgressDialog();
                            if (page != null) {
                                showStaticContent(StaticActivity.this, page.getTitle(), page.getContent());
                            } else {
                                String errorMessage = getString(R.string.error_unknown);
                                // When remote config enables it, a non-empty correlation id "abc"
                                // turns the message into the unknown-error text followed by a new
                                // line and "ID:AND-abc".
                                if (RemoteConfig.INSTANCE.isCorrelationIdEnabled() && !correlationId.equals("")) {
                                    errorMessage = errorMessage + "\nID:AND-" + correlationId;
                                }
                                Utils.showAlert(StaticActivity.this, getString(R.string.error), errorMessage, getString(R.string.ok), null, new Utils.AlertDialogButtonListener() {
                                    @Override
                                    public void onRightButtonClick() {
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }

    public final void loadHtmlContent(String title, String html) {
        setToolBarTitle(title, this);

        // Right-to-left locales get dir="rtl" and lang="ar" on the root element. The body font is
        // loaded from the app assets by an absolute file URL.
        String content = "<html" + ((Utils.isRTL()) ? " dir=\"rtl\" lang=\"ar\"" : "") + ">" +
                "<head><style media=\"screen\" type=\"text/css\">" +
                "@font-face {font-family: Avenir; src: url(\"file:///android_asset/font/AvenirNext-Regular.ttf\")} " +
                "body {font-family: Avenir; font-size: 12pt;}";

        // Contract ids 3 and 4 (the terms of use and privacy policy screens) get smaller table
        // text with single collapsed borders on tables and cells.
        if (contractId == 3 || contractId == 4) {
            content += " table {font-size: 8pt; border-spacing: 0; border: 1px solid #cccccc; border-collapse: collapse;}";
            content += " td, th {border: 1px solid #cccccc;}";
        }

        content += " span.did {display: table; margin: 0 auto; font-size: 6pt; font-weight: 100; color: #f9f9f9;}";

        content += "</style></head><body>" + html;

        content += "<span class=\"did\">" + "</span>";

        content += "</body></html>";

        // Trims the whole document and removes every newline, both in the template and in the
        // supplied html.
        content = content.trim().replaceAll("\n", "");

        webView.loadDataWithBaseURL("\"file:///android_asset/\"", content, "text/html; charset=utf-8", "UTF-8", null);
    }
}
