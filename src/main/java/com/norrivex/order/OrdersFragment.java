/*
 * Shows the user's orders in a pull-to-refresh list and switches between the list, an empty-list
 * message, and a not-connected message with a retry button. A refresh checks connectivity, fetches
 * orders, then fetches shipments and attaches each one to the order with the matching id before
 * handing the orders to OrdersAdapter. Each callback stops early once the fragment is no longer
 * visible. onCreateView builds the views and posts the first refresh; depending on remote config
 * and the shipping country, it shows an assistant button with a first-visit overlay that blocks
 * list touches until closed. Row taps open the order detail screen, and track taps open a web view
 * with the tracking link.
 */
package com.norrivex.order;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.activity.ReturnsActivity;
import com.norrivex.activity.WebViewActivity;
import com.norrivex.fragment.BaseFragment;
import com.norrivex.model.Order;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.models.Shipment;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.URLTranslationUtil;
import com.norrivex.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdersFragment extends BaseFragment implements View.OnClickListener,
        OrdersAdapter.OnItemClickListener {

    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView warningText;
    public Button tryAgainButton;
    public OrdersAdapter ordersAdapter;
    public RecyclerView recyclerView;
    public LinearLayout assistantButton;
    public RelativeLayout assistantAlertLayout;
    public LinearLayout mainLayout;
    public Button closeButton;

    /**
     * As a touch listener, returning false leaves each event to the RecyclerView, which restores
     * normal scrolling and taps after the overlay closes.
     */
    public static boolean allowTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Returning true consumes every touch, so the list cannot be scrolled or tapped while the
     * first-visit overlay shows.
     */
    public static boolean blockTouch(View view, MotionEvent event) {
        return true;
    }

    public static OrdersFragment newInstance() {
        return new OrdersFragment();
    }

    /**
     * The result leads to one of three states: not connected, the empty-list message, or the list
     * with shipments attached. When the fragment is not visible, only the progress dialog is
     * dismissed.
     */
    private void loadOrders() {
        RemoteProcedureProxy.getInstance().getOrders(requireContext(), getRequestTag(), (ordersWebViewUrl, orders, error, status, statusDescription) -> {

            if (!isVisible()) {
                dismissProgressDialog();
                return;
            }

            // A failure with no orders shows the not-connected text and try-again button. Otherwise
            // null counts as empty. updateList accepts null because getItemCount treats it as 0.
            if (error != null && CollectionUtils.isEmpty(orders)) {
                showNotConnected();
            } else if (CollectionUtils.isEmpty(orders)) {
                swipeRefreshLayout.setRefreshing(false);
                ordersAdapter.updateList(orders);
                warningText.setVisibility(View.VISIBLE);
                warningText.setText(R.string.error_no_order);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                dismissProgressDialog();

            } else {
                // Shipments are requested only when there are orders to attach them to.
                RemoteProcedureProxy.makeRequest(requireContext(), () -> {
                    RemoteProcedureProxy.getInstance()
                            .getShipment(requireContext(), getRequestTag(),
                                    (shipmentsWebViewUrl, shipments, shipmentError, shipmentStatus, shipmentStatusDescription) -> {
                                        // The dialog is dismissed before the visibility check, so
                                        // it closes even when the UI update is skipped.
                                        dismissProgressDialog();

                                        if (!isVisible()) {
                                            return;
                                        }

                                        // Keys are shipment ids, and a later shipment with the
                                        // same id overwrites an earlier one. A shipment error or
                                        // empty result leaves the map empty, so the orders still
                                        // display, each given a null shipment.
                                        Map<String, Shipment> shipmentMap = new HashMap<>();
                                        if (shipmentError == null && !CollectionUtils.isEmpty(shipments)) {
                                            for (Shipment shipment : shipments) {
                                                shipmentMap.put(shipment.getId(), shipment);
                                            }
                                        }

                                        // Matching compares the shipment id string with the
                                        // order's numeric id as text. For example, order 1234
                                        // picks the shipment whose id is "1234", and an order with
                                        // no match gets null.
                                        for (Order order : orders) {
                                            order.setShipment(shipmentMap.get(String.valueOf(order.getId())));
                                        }

                                        // Refreshing stops only here, after the second request, so
                                        // the spinner covers both requests.
                                        swipeRefreshLayout.setRefreshing(false);
                                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                                        ordersAdapter.updateList(orders);
                                    });
                });
            }
        });
    }

    private void openAssistant(String url, View view) {
        startActivity(ReturnsActivity.newIntentNorrivexAssistant(getActivity(), url));
    }

    /**
     * Every refresh passes through here: pull-to-refresh, try again, the first load and
     * refreshOrderList. The warning and retry views are reset first so an earlier error state does
     * not linger. When offline, it stops at the connectivity check without sending a request.
     */
    public final void refreshContent() {
        Log.d("OrdersFragment", "refreshContent called - starting order data refresh");
        showProgressDialog();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        warningText.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);

        if (!Utils.checkInternetConnection(requireContext())) {
            showNotConnected();

            return;
        }
        RemoteProcedureProxy.makeRequest(requireContext(), this::loadOrders);
    }

    /** Shows the not-connected text and the try-again button in place of the list. */
    private void showNotConnected() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.GONE);
        dismissProgressDialog();
        warningText.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.VISIBLE);
        warningText.setText(R.string.not_connect);
    }

    /**
     * This is called when the assistant button is hidden. It replaces the refresh layout's params
     * with wrap-content FrameLayout params and zero margins, which drops any margins from the
     * layout file.
     */
    public final void resetRefreshLayoutParams() {
        ViewGroup.MarginLayoutParams params;
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        swipeRefreshLayout.setLayoutParams(params);
    }

    /**
     * This is posted from onCreateView, so it runs after that method has returned the view.
     */
    private void startRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        refreshContent();
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    @Override
    public String getScreenName() {
        return "/orders";
    }

    /**
     * Try again repeats a full refresh with the spinner on. Closing the popup undoes the three
     * first-visit changes from onCreateView: the alert is hidden, touches reach the list again and
     * the dim background is cleared.
     */
    @Override
    public void onClick(View view) {
        view.setEnabled(false);

        int id = view.getId();
        if (id == R.id.tryAgain) {
            swipeRefreshLayout.setRefreshing(true);
            refreshContent();
        } else if (id == R.id.close_popup) {
            com.norrivex.util.Log.e("CLIDKED!!!");
            assistantAlertLayout.setVisibility(View.GONE);
            recyclerView.setOnTouchListener((v, event) -> allowTouch(v, event));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        view.postDelayed(new OnClickRunable(view), 400);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_orders, container, false);
        Typeface avenir_next_regular = FontsSingleton.getInstance(this.requireContext()).getAvenirNextRegular();
        Typeface avenir_next_demi_bold = FontsSingleton.getInstance(this.requireContext()).getAvenirNextDemiBold();
        warningText = view.findViewById(R.id.warning);
        tryAgainButton = view.findViewById(R.id.tryAgain);
        warningText.setTypeface(avenir_next_regular);
        tryAgainButton.setTypeface(avenir_next_demi_bold);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipeRefreshColors));
        // A pull goes straight to refreshContent because SwipeRefreshLayout already shows its
        // spinner during a pull.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshContent());
        swipeRefreshLayout.setRefreshing(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        ordersAdapter = new OrdersAdapter(requireContext(), this);
        recyclerView.setAdapter(ordersAdapter);
        tryAgainButton.setOnClickListener(this);

        // The dialog shows now, but the refresh itself is posted so that it starts after this
        // method returns.
        showProgressDialog();
        swipeRefreshLayout.post(this::startRefresh);
        assistantAlertLayout = (RelativeLayout) view.findViewById(R.id.assistantAlert);
        mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
        assistantButton = (LinearLayout) view.findViewById(R.id.asistanButton);
        closeButton = (Button) view.findViewById(R.id.close_popup);
        closeButton.setOnClickListener(this);



        final RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
        // The button appears only when the remote flag is on and either the assistant is open to
        // all or the shipping country code equals "TR". Open-to-all chooses a language-specific
        // path; otherwise the fixed "/asistan" path is used.
        final boolean showSelfService = remoteConfig.getRemoteConfigSelfsevisButton()
                && (remoteConfig.isNorrivexAssistantOpenToAll() || Session.INSTANCE.getShippingCountryCode().equals("TR"));

        if (showSelfService) {
            String assistantPath = remoteConfig.isNorrivexAssistantOpenToAll()
                    ? URLTranslationUtil.INSTANCE.getNorrivexAssistantPath(Session.INSTANCE.getCurrentLanguage())
                    : "/asistan";
            final String url = "https://m.shop.example/" + assistantPath;

            assistantButton.setOnClickListener(v -> openAssistant(url, v));
            // The alert appears only while the stored "firstVisit" value is false, and that value
            // is set to true at once, so the alert shows only once. While it shows, list touches
            // are consumed and the background is dimmed until the close button is tapped.
            if (!SharedSingleton.INSTANCE.getBoolean("firstVisit")){
                SharedSingleton.INSTANCE.putBoolean("firstVisit", true);
                recyclerView.setOnTouchListener((v, event) -> blockTouch(v, event));
                mainLayout.setBackgroundColor(getResources().getColor(R.color.transparentNavyBlue));
                assistantAlertLayout.setVisibility(View.VISIBLE);
            }
        } else {
            assistantButton.setVisibility(View.GONE);
            resetRefreshLayoutParams();
        }
        return view;
    }

    /**
     * Like onViewCreated, this adds the class name and a method name from the current stack trace
     * to the Crashlytics log.
     */
    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }

    /**
     * The bounds check rejects -1 and any position left stale after updateList swapped in a
     * shorter list. The detail screen is keyed by the order code, not the numeric id.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position >= 0 && position < ordersAdapter.getItemCount()) {
            Order order = ordersAdapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("order_code", order.getOrderCode());
            Utils.startActivity(requireContext(), OrderDetailActivity.class, bundle);
        }
    }

    @Override
    public void onScreen() {
        super.onScreen();
    }

    /**
     * This uses the same bounds check as onItemClick. The link was non-empty when the row was
     * bound, because only type-1 rows get a listener on their button.
     */
    @Override
    public void onTrackButtonClick(View view, int position) {
        if (position >= 0 && position < ordersAdapter.getItemCount()) {
            Order order = ordersAdapter.getItem(position);

            Intent intent = new Intent(requireContext(), WebViewActivity.class);
            intent.putExtra("title", getString(R.string.title_shipment_tracking));
            intent.putExtra("data_url", order.getSecureCargoTrackingLink());
            intent.putExtra("pageType", "shipmentDetails");
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
    }
    
    /**
     * Method to refresh the order list - can be called from other components
     * if order status changes and we need to update the list
     */
    public void refreshOrderList() {
        // Force a complete refresh of orders data
        Log.d("OrdersFragment", "refreshOrderList called, calling refreshContent()");
        // Called from OrdersActivity's cancel receiver. It must run only after onCreateView, since
        // refreshContent uses the views bound there.
        refreshContent();
    }
}
