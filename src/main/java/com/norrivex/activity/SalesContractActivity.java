/*
 * Shows one of two legal documents, the preliminary information form or the distance sales
 * contract, fetched as HTML content and rendered in a WebView. onCreate reads the page and
 * payment-way extras, binds the views, and calls loadContract. loadContract resets the screen to a
 * loading state, checks connectivity, and requests the chosen document through
 * RemoteProcedureProxy and RestClient. On success, renderContract wraps the content in a small
 * HTML page and shows the WebView. Failures show a message and a retry button that calls
 * loadContract again.
 */
package com.norrivex.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.rest.ApiError;
import com.norrivex.rest.RestClient;
import com.norrivex.rest.model.Contract;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.VolleySingleton;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;

import org.jetbrains.annotations.NotNull;

public class SalesContractActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Values of the PAGE extra. Any page other than PRELIMINARY_INFORMATION loads the distance
     * sales contract.
     */
    public final static String DISTANCE_SALES_POLICY = "DistanceSalesPolicy";
    public final static String PRELIMINARY_INFORMATION = "PreliminaryInformation";
    public static final String PAYMENT_WAY_NAME = "PaymentWayName";
    public static final String PAGE = "page";

    public boolean isRtl;
    public String pageName = "";
    public String paymentWayName = "";

    public WebView webView;
    public View errorInfoView;
    public TextView warningText;
    public Button tryAgainButton;

    @NonNull
    @Override
    public Object getRequestTag() {
        // Requests are tagged with the activity itself, so loadContract can cancel earlier ones
        // before retrying.
        return this;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "/salesContract";
    }

    @Override
    public void onClick(@NonNull View view) {
        // Disabling blocks repeat taps while the action runs; OnClickRunable is posted with the
        // view to run 400 ms later.
        view.setEnabled(false);
        switch (view.getId()) {
            case R.id.tryAgain:
                loadContract();
                break;
            case R.id.toolBarBack:
                onBackPressed();
                view.setEnabled(true);
                break;
        }

        view.postDelayed(new OnClickRunable(view), 400L);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the class name with a method name read from the current thread's stack trace, as a
        // breadcrumb for crash reports.
        FirebaseCrashlytics.getInstance().log(SalesContractActivity.this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        ActivityHelper helper = new ActivityHelper(this);
        // Stops before any layout is set when the helper reports that setup cannot continue.
        if (!helper.onCreate()) {
            return;
        }

        setContentView(R.layout.activity_sales_contract);

        isRtl = Utils.isRTL();
        // A missing or empty PAGE falls back to the distance sales contract. paymentWayName falls
        // back to an empty string and is sent only with the preliminary information request.
        pageName = getIntent().hasExtra(PAGE) && !getIntent().getStringExtra(PAGE).isEmpty() ? getIntent().getStringExtra(PAGE) : DISTANCE_SALES_POLICY;
        paymentWayName = getIntent().hasExtra(PAYMENT_WAY_NAME) && getIntent().getStringExtra(PAYMENT_WAY_NAME) != null && !getIntent().getStringExtra(PAYMENT_WAY_NAME).isEmpty() ? getIntent().getStringExtra(PAYMENT_WAY_NAME) : "";
        setToolBarTitle(pageName.equals(PRELIMINARY_INFORMATION) ? R.string.title_sale_contract_preliminaryInformation : R.string.title_sale_contract_distanceSalesPolicy, this);

        webView = findViewById(R.id.webView);
        errorInfoView = findViewById(R.id.errorInfo);
        warningText = findViewById(R.id.warning);
        tryAgainButton = findViewById(R.id.tryAgain);

        // set typefaces
        Typeface font = FontsSingleton.getInstance(this).getTitilliumWebRegular();
        warningText.setTypeface(font);
        tryAgainButton.setTypeface(font);
        tryAgainButton.setOnClickListener(this);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(false);
        ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        loadContract();
    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(SalesContractActivity.this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the title choice from onCreate each time the screen resumes.
        setToolBarTitle(pageName.equals(PRELIMINARY_INFORMATION) ? R.string.title_sale_contract_preliminaryInformation : R.string.title_sale_contract_distanceSalesPolicy, this);
    }

    /**
     * Loading state: the WebView is hidden, and the error container is shown with its message and
     * retry button hidden until an outcome is known.
     */
    public final void loadContract() {
        webView.setVisibility(View.GONE);
        errorInfoView.setVisibility(View.VISIBLE);
        showProgressDialog();
        warningText.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);

        // When offline, no request is made, and the not-connected message and retry button appear
        // at once.
        if (!Utils.checkInternetConnection(this)) {
            dismissProgressDialog();
            warningText.setVisibility(View.VISIBLE);
            tryAgainButton.setVisibility(View.VISIBLE);
            warningText.setText(R.string.not_connect);
        } else {
            // Cancels requests still pending under this activity's tag, so repeated retries do not
            // leave older responses to render.
            VolleySingleton.getInstance(SalesContractActivity.this).cancelAll(getRequestTag());

            RestClient.RestCallback<Contract> restCallback = new RestClient.RestCallback<Contract>() {
                @Override
                public void onSuccess(Contract data) {
                    renderContract(data);
                }

                @Override
                public void always() {
                    // Runs after either outcome, so the dialog opened for the request closes on
                    // success and on error alike.
                    dismissProgressDialog();
                }

                @Override
                public void onError(@NotNull ApiError error) {
                    warningText.setVisibility(View.VISIBLE);
                    tryAgainButton.setVisibility(View.VISIBLE);
                    // With correlation IDs enabled, a non-empty server ID is appended on a new
                    // line after "ID:AND-"; otherwise the plain unknown-error text is used.
                    if (RemoteConfig.INSTANCE.isCorrelationIdEnabled()) {
                        String errorMessage = SalesContractActivity.this.getString(R.string.error_unknown);
                        if (error.getError() != null
                                && error.getError().getCorrelationId() != null
                                && !error.getError().getCorrelationId().isEmpty()) {
                            errorMessage += "\nID:AND-" + error.getError().getCorrelationId();
                        }
                        warningText.setText(errorMessage);
                    } else {
                        warningText.setText(R.string.error_unknown);
                    }
                }
            };
            RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
                @Override
                public void onConnected() {
                    showProgressDialog();
                    // The payment way matters only for the preliminary information form; the
                    // distance sales contract request takes no parameters.
                    if (pageName.equals(PRELIMINARY_INFORMATION)) {
                        RestClient.INSTANCE.makeRequest(SalesContractActivity.this).getPreliminaryInformationForm(paymentWayName, restCallback);
                    } else {
                        RestClient.INSTANCE.makeRequest(SalesContractActivity.this).getDistanceSalesContract(restCallback);
                    }
                }
            });
        }
    }

    /**
     * Swaps the error container for the WebView and builds a full HTML page around the server
     * content, with right-to-left direction for RTL locales and a body font loaded from the app's
     * assets.
     */
    public final void renderContract(Contract contract) {
        errorInfoView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<html");
        if (isRtl) {
            stringBuilder.append(" dir=\"rtl\" lang=\"ar\">");
        } else {
            stringBuilder.append(">");
        }
        stringBuilder.append("<head>");
        stringBuilder.append("<style media=\"screen\" type=\"text/css\">@font-face {font-family: AvenirNext; src: url(\"file:///android_asset/font/AvenirNext-Regular.ttf\")} body {font-family: AvenirNext; font-size: 12pt;}</style>");
        stringBuilder.append("</head>");
        stringBuilder.append("<body>");
        stringBuilder.append(contract.getContent());
        stringBuilder.append("</body>");
        stringBuilder.append("</html>");
        String data = stringBuilder.toString();

        // Trims the page and removes every newline before loading the string as UTF-8 HTML.
        data = data.trim().replaceAll("\n", "");
        webView.loadDataWithBaseURL("\"file:///android_asset/\"", data, "text/html; charset=utf-8", "UTF-8", null);
    }
}
