/*
 * Shows one order's details. On creation it reads the order code from the launching intent and
 * fetches the order through RemoteProcedureProxy. It then fetches shipments and attaches the one
 * whose id matches the order's id, then builds the product list. The order field is shared state:
 * the order callback sets it, and shipment matching, review requests and the adapter read it, so
 * those paths rely on a loaded order. The adapter reports clicks through
 * OrderProductsAdapter.OnItemClickListener, which this activity routes to product detail, shipment
 * tracking, returns, a review lookup or a cancel dialog. A successful cancellation broadcasts a
 * local intent and reloads the order.
 */
package com.norrivex.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norrivex.R;
import com.norrivex.activity.BaseActionBarActivity;
import com.norrivex.activity.FlutterProductDetailActivity;
import com.norrivex.activity.ReturnsActivity;
import com.norrivex.activity.WebReviewActivity;
import com.norrivex.activity.WebViewActivity;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.model.Order;
import com.norrivex.model.review.RequestCheckReview;
import com.norrivex.model.review.ResponseCheckReview;
import com.norrivex.rest.ApiError;
import com.norrivex.rest.RestClient;
import com.norrivex.rest.model.CancelOrderData;
import com.norrivex.rest.services.OrderService;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.models.Shipment;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.util.CancelOrderUtil;
import com.norrivex.util.Utils;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderDetailActivity extends BaseActionBarActivity implements OrderProductsAdapter.OnItemClickListener {
    /**
     * Extras key for the order code; onCreate requires the launching intent to carry an extras
     * bundle, otherwise requireNonNull throws.
     */
    public static final String BUNDLE_KEY_ORDER_CODE = "order_code";
    public RecyclerView recyclerView;
    public OrderProductsAdapter productsAdapter;
    /**
     * Code of the displayed order, replaced in onCreate and reused when the order is reloaded
     * after a successful cancellation.
     */
    public String orderCode = "";
    /**
     * Last order delivered by the fetchOrder callback, which may be null after a failure;
     * fetchShipment, checkReview and setupRecycler dereference it without a null check and are
     * reached only after a non-null order arrived.
     */
    public Order order;

    @Override
    public boolean hasBottomNavigation() {
        return true;
    }

    @Override
    public boolean sendDwhAnalyticData() {
        return false;
    }

    @NonNull
    @Override
    public Object getRequestTag() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves a Crashlytics breadcrumb made of the class name and a method name taken from a
        // fixed frame of the current stack trace.
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        final ActivityHelper helper = new ActivityHelper(this);
        // When ActivityHelper.onCreate returns false, setup stops here, before the layout is set
        // or any order request is made.
        if (!helper.onCreate())
            return;

        // A present bundle without this key yields null, which is then passed on as the order
        // code.
        orderCode = Objects.requireNonNull(getIntent().getExtras()).getString(BUNDLE_KEY_ORDER_CODE);

        setContentView(R.layout.activity_order_detail);
        setToolBarTitle(R.string.title_order_detail, this::onToolbarBackClicked);

        recyclerView = findViewById(R.id.order_detail_recycler_view);

        // Starts the chain order request, then shipment request, then recycler setup; the list has
        // no adapter until that chain reaches setupRecycler.
        loadOrder(orderCode);
    }

    private void onToolbarBackClicked(View view) {
        view.setEnabled(false);
        onBackPressed();
        view.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }

    @Override
    public void onReturnItemsClicked(long orderId) {
        openReturns(orderId);
    }

    @Override
    public void onShowMyPreviousReturnsClicked() {
        // -1 stands for no particular order, so openReturns adds no ORDER_ID extra and the returns
        // screen opens without one.
        openReturns(-1);
    }

    /**
     * Read from remote config each time it is called; setupRecycler reads it once when it builds
     * the adapter.
     */
    public final boolean isReviewEnabled() {
        return RemoteConfig.INSTANCE.is_review_product_enable();
    }

    /**
     * Builds the review check from the loaded order's id, the session user's id (both as strings)
     * and the clicked variant id. The progress dialog shown here is hidden by either callback in
     * requestReviewData.
     */
    private void checkReview(String productSlug, int orderVariantId) {
        showProgressDialog();
        RequestCheckReview requestCheckReview = new RequestCheckReview();
        requestCheckReview.setOrderId(String.valueOf(order.getId()));
        // The session user is dereferenced directly, so this path requires a user to be present in
        // Session.
        requestCheckReview.setCustomerId(String.valueOf(Session.INSTANCE.getUser().getId()));
        requestCheckReview.setProductVariantId(orderVariantId);
        requestReviewData(requestCheckReview);
    }

    @Override
    public void onItemClick(View view, Order.OrderProduct item) {
        Bundle bundle = new Bundle();
        bundle.putLong("productId", item.getProductId());
        Intent openProductDetailIntent = new Intent(getApplicationContext(), FlutterProductDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK goes with starting from the application context rather than from
        // the activity itself.
        openProductDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openProductDetailIntent.putExtras(bundle);
        startActivity(openProductDetailIntent);
        // Called right after startActivity so the new screen slides up while this one stays in
        // place.
        overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
    }

    @Override
    public void onCargoLinkClicked(long orderId, String url) {
        final Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", getString(R.string.title_shipment_tracking));
        intent.putExtra("data_url", url);
        // Only the title, tracking url and page type reach the web view; the orderId argument is
        // not forwarded.
        intent.putExtra("pageType", "shipmentDetails");
        startActivity(intent);
    }

    @Override
    public void onCancelOrderClicked(long orderId) {
        showCancelDialog(orderId);
    }

    public final void openReturns(final long orderId) {
        final Intent intent = new Intent(this, ReturnsActivity.class);
        // Any real order id is sent as a string extra; the -1 marker adds nothing.
        if (orderId != -1)
            intent.putExtra(ReturnsActivity.ORDER_ID, String.valueOf(orderId));
        startActivity(intent);
        // Zero resources turn off the transition animation in both directions.
        overridePendingTransition(0, 0);
    }

    public final void requestReviewData(RequestCheckReview requestCheckReview) {
        // A lenient Gson tolerates loosely formed JSON in the review service's responses.
        Gson gson = new GsonBuilder().setLenient().create();

        // A separate Retrofit instance is built on each call because the review service has its
        // own base url. It still takes its HTTP client from RestClient's client builder, so it
        // shares those settings.
        Retrofit client = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(RestClient.INSTANCE.getHttpClient().build())
                .baseUrl("https://reviews.shop.example")
                .build();

        OrderService orderService = client.create(OrderService.class);
        // The current session language is lowercased before it is sent with the request.
        orderService.getReviewData(requestCheckReview, Session.INSTANCE.getCurrentLanguage().toLowerCase())
                .enqueue(new Callback<ResponseCheckReview>() {
                    @Override
                    public void onFailure(Call<ResponseCheckReview> call, Throwable t) {
                        // A network failure only hides the progress dialog; the user gets no
                        // message.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(Call<ResponseCheckReview> call, Response<ResponseCheckReview> response) {
                        dismissProgressDialog();
                        // The review web screen opens only when both the body and its data are
                        // present; error responses, whose body is null in Retrofit, end silently.
                        if (response.body() != null && response.body().getData() != null)
                            WebReviewActivity.start(OrderDetailActivity.this, response.body().getData());
                    }
                });
    }

    @SuppressLint("SimpleDateFormat")
    public final void setupRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The activity serves as both the context and the item click listener; the review flag is
        // fixed for this adapter instance.
        productsAdapter = new OrderProductsAdapter(this, this, isReviewEnabled());
        productsAdapter.setData(order);
        recyclerView.setAdapter(productsAdapter);
        // The adapter calls back with the product slug and variant id, which go straight to
        // checkReview.
        productsAdapter.setReviewClickListener(this::checkReview);
    }

    /**
     * Runs only after a non-null order arrived; its callback dismisses the progress dialog that
     * fetchOrder showed.
     */
    private void fetchShipment() {
        RemoteProcedureProxy.getInstance()
                .getShipment(this, getRequestTag(), (webViewUrl, shipments, throwable, statusCode, message) -> {
                    dismissProgressDialog();

                    // A finishing activity stops here after hiding progress, so no views are
                    // touched.
                    if (isFinishing())
                        return;

                    // On an error or an empty list the order simply keeps no shipment; the
                    // recycler is still built, so shipment problems do not block the details.
                    if (throwable == null) {
                        if (!CollectionUtils.isEmpty(shipments)) {
                            for (Shipment shipment : shipments) {
                                // Compares the shipment id string with the order's id rendered as
                                // text, e.g. order id 4521 matches shipment id "4521". If several
                                // shipments match, the last one in the list wins.
                                if (shipment.getId() != null && shipment.getId().equals(String.valueOf(order.getId())))
                                    order.setShipment(shipment);
                            }
                        }
                    }

                    setupRecycler();
                });
    }

    public final void loadOrder(final String orderCode) {
        RemoteProcedureProxy.makeRequest(this, () -> fetchOrder(orderCode));
    }

    private void fetchOrder(final String orderCode) {
        // The dialog stays up across both the order and shipment requests; the shipment callback
        // or the failure branch below hides it.
        showProgressDialog();

        RemoteProcedureProxy.getInstance()
                .getOrder(this, getRequestTag(), orderCode, false, (orderUrl, order, throwable, statusCode, message) -> {
                    if (isFinishing()) {
                        dismissProgressDialog();
                        return;
                    }

                    // Assigned before the checks, so a failed reload replaces a previously loaded
                    // order with whatever arrived, possibly null.
                    this.order = order;

                    if (throwable == null && order != null) {
                        RemoteProcedureProxy.makeRequest(this, OrderDetailActivity.this::fetchShipment);
                    } else {
                        dismissProgressDialog();

                        // For status code 1001 the order url opens in a web view at once; any
                        // other failure first shows a non-cancelable dialog.
                        if (statusCode != 1001) {
                            new AlertDialog.Builder(this)
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.out_of_stock)
                                    .setPositiveButton(R.string.try_again, (dialog, which) -> {
                                        // Retrying restarts the whole load chain and also opens
                                        // the order url.
                                        loadOrder(orderCode);
                                        Utils.openWebView(OrderDetailActivity.this, "", orderUrl);
                                    })
                                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                        // Cancelling closes this screen and still opens the order
                                        // url.
                                        finish();
                                        Utils.openWebView(OrderDetailActivity.this, "", orderUrl);
                                    })
                                    .setCancelable(false)
                                    .show();
                        } else {
                            Utils.openWebView(OrderDetailActivity.this, "", orderUrl);
                        }
                    }
                });
    }

    public final void showCancelDialog(long orderId) {
        // Inflated with no parent, so root layout params from the XML are not applied. The
        // transparent window background set below lets the layout's own background show.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_order, null);

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable by back or outside taps; it closes only through the dismiss button or a
        // submit with a reason selected.
        dialog.setCancelable(false);

        RadioGroup radioGroup = dialogView.findViewById(R.id.cancel_reasons_group);
        TextView btnCancelOrder = dialogView.findViewById(R.id.btn_cancel_order);
        TextView btnDismiss = dialogView.findViewById(R.id.btn_dismiss_cancel);

        btnCancelOrder.setOnClickListener(v -> {
            int selectedId = radioGroup.getCheckedRadioButtonId();
            // -1 means no reason is selected; a warning is shown and the dialog stays open for
            // another try.
            if (selectedId != -1) {
                RadioButton selectedRadioButton = dialogView.findViewById(selectedId);
                String selectedReason = selectedRadioButton.getText().toString();
                // The reason id is looked up from the selected button's label, and the text sent
                // to the server is looked up again from that id rather than taken from the label.
                int reasonId = CancelOrderUtil.INSTANCE.getCancelReasonId(this, selectedReason);
                String reasonText = CancelOrderUtil.INSTANCE.getCancelReasonTextTr(this, reasonId);

                // The dialog closes before the request, so after a failure the user must open it
                // again to retry.
                dialog.dismiss();
                showProgressDialog();

                RestClient.INSTANCE.makeRequest(this).cancelOrder(
                        String.valueOf(orderId),
                        reasonId,
                        reasonText,
                        new RestClient.RestCallback<CancelOrderData>() {
                            @Override
                            public void onSuccess(CancelOrderData responseBody) {
                                dismissProgressDialog();
                                Log.d("OrderDetailActivity", "Full CancelOrderData: " + new Gson().toJson(responseBody));
                                // Success needs a non-null body with a true status; a false status
                                // gets the same error message as a failed request.
                                if (responseBody != null && responseBody.getStatus()) {
                                    Log.d("OrderDetailActivity", "Order cancelled successfully, sending broadcast");
                                    
                                    // Send broadcast to notify other activities
                                    Intent intent = new Intent("com.norrivex.ORDER_CANCELLED");
                                    // LocalBroadcastManager delivers only to receivers registered
                                    // with it inside this app process.
                                    LocalBroadcastManager.getInstance(OrderDetailActivity.this).sendBroadcast(intent);
                                    Log.d("OrderDetailActivity", "ORDER_CANCELLED broadcast sent");
                                    
                                    // Show success message
                                    Utils.showSoftAlert(OrderDetailActivity.this, 
                                            getString(R.string.cancel_order_dialog_title), 
                                            getString(R.string.cancel_order_success_message), 
                                            getString(R.string.ok));
                                    // Reload order details to reflect cancellation
                                    loadOrder(orderCode);
                                } else {
                                    Utils.showSoftAlert(OrderDetailActivity.this, 
                                            getString(R.string.error), 
                                            getString(R.string.cancel_order_error_message), 
                                            getString(R.string.ok));
                                }
                            }

                            @Override
                            public void always() {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onError(ApiError error) {
                                dismissProgressDialog();
                                Log.d("OrderDetailActivity", "Cancel order request failed: " + error.getMessage());
                                
                                // Prepare error message with optional correlation ID
                                String baseMessage = getString(R.string.cancel_order_error_message);
                                String finalMessage = baseMessage;
                                
                                // Add correlation ID if available and remote config allows
                                if (RemoteConfig.INSTANCE.isCorrelationIdEnabled() && 
                                    error.getError() != null && 
                                    error.getError().getCorrelationId() != null &&
                                    !error.getError().getCorrelationId().isEmpty()) {
                                    finalMessage = baseMessage + " " + error.getError().getCorrelationId();
                                }
                                
                                Utils.showSoftAlert(OrderDetailActivity.this, 
                                        getString(R.string.error), 
                                        finalMessage, 
                                        getString(R.string.ok));
                            }
                        }
                );
            } else {
                Utils.showSoftAlert(this, 
                        getString(R.string.warning), 
                        getString(R.string.cancel_order_dialog_subtitle), 
                        getString(R.string.ok));
            }
        });

        btnDismiss.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "/orders/orderDetail";
    }
}
