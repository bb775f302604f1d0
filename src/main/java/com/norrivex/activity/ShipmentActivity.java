/*
 * Shows the user's shipments from a remote service in a list, with pull-to-refresh and an error
 * panel that offers a retry. onCreate looks up the views, builds the adapter and starts the first
 * load; the swipe gesture and the retry button start later loads. loadShipments checks
 * connectivity, then asks RemoteProcedureProxy for the shipments, and its callback either hands
 * the list to the adapter or clears the adapter and shows an error. The view and adapter fields
 * are set only in onCreate and every later call uses them, so a load cannot run before onCreate
 * has assigned them.
 */
package com.norrivex.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.models.Shipment;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;

import java.util.List;

public class ShipmentActivity extends BaseActionBarActivity
        implements View.OnClickListener {

    @Nullable
    public ShipmentActivityAdapter adapter;

    @NonNull
    @Override
    public Object getRequestTag() {
        // The activity itself is the tag sent with the shipment request.
        return this;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "/orders/whereIsMyCargo";
    }

    @Override
    public void onClick(@NonNull final View v) {
        // Disabled at once so a second tap is ignored while this one is handled; OnClickRunable is
        // posted on the view 400 ms later.
        v.setEnabled(false);

        switch (v.getId()) {
            case R.id.toolBarBack:
                onBackPressed();
                // The back button is re-enabled straight away rather than waiting for the delayed
                // runnable.
                v.setEnabled(true);
                break;

            case R.id.tryAgain:
                // Shows the spinner and hides the error panel before reloading; loadShipments
                // shows the panel again if this attempt fails.
                swipeRefreshLayout.setRefreshing(true);
                errorInfoView.setVisibility(View.GONE);
                loadShipments();
                break;
        }

        v.postDelayed(new OnClickRunable(v), 400);
    }

    public View errorInfoView;

    public TextView warningText;

    public Button tryAgainButton;

    public SwipeRefreshLayout swipeRefreshLayout;

    public RecyclerView recyclerView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leaves a Crashlytics breadcrumb made of the class name and a method name taken from the
        // current stack.
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        // When the helper returns false, the method returns before the layout is set, so every
        // view field stays null.
        if (!new ActivityHelper(this).onCreate()) {
            return;
        }

        setContentView(R.layout.activity_shipment);

        setToolBarTitle(R.string.title_shipment_tracking, this);

        errorInfoView = findViewById(R.id.errorInfo);
        warningText = (TextView) findViewById(R.id.warning);
        tryAgainButton = (Button) findViewById(R.id.tryAgain);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipeRefreshColors));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadShipments();
            }
        });
        // The spinner shows from the start because the first load begins at the end of onCreate.
        swipeRefreshLayout.setRefreshing(true);


        // One typeface is shared by the warning text, the retry button and every adapter row.
        final Typeface typeface = FontsSingleton.getInstance(this).getTitilliumWebRegular();

        warningText.setTypeface(typeface);
        tryAgainButton.setTypeface(typeface);

        final LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(recyclerLayoutManager);

        adapter = new ShipmentActivityAdapter(this, typeface);

        recyclerView.setAdapter(adapter);

        tryAgainButton.setOnClickListener(this);

        errorInfoView.setVisibility(View.VISIBLE);

        // Both the progress dialog and the swipe spinner are shown; each load outcome dismisses
        // both.
        showProgressDialog();
        loadShipments();
    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }

    public final void loadShipments() {
        // Warning and retry are hidden at the start of every load and are shown again only on the
        // offline or error paths.
        warningText.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);
        // Offline: the loading indicators stop, the list is hidden and the not_connect message
        // appears with the retry button, and no request is sent.
        if (!Utils.checkInternetConnection(this)) {
            swipeRefreshLayout.setRefreshing(false);
            errorInfoView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            dismissProgressDialog();
            warningText.setVisibility(View.VISIBLE);
            tryAgainButton.setVisibility(View.VISIBLE);
            warningText.setText(R.string.not_connect);
            return;
        }
        // The shipment request is made only once makeRequest reports a connection.
        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                RemoteProcedureProxy.getInstance().getShipment(ShipmentActivity.this, getRequestTag(), new RemoteProcedureProxy.RPPCallback<List<Shipment>>() {
                    @Override
                    public void onComplete(@Nullable String url, @Nullable final List<Shipment> result, @Nullable final Throwable error, int statusCode, String correlationId) {
                        swipeRefreshLayout.setRefreshing(false);
                        dismissProgressDialog();
                        if (error == null) {
                            errorInfoView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // A null result is accepted because the adapter counts a null list as
                            // zero rows.
                            adapter.updateList(result);
                        } else {
                            // Clearing the adapter keeps rows from an earlier load from staying on
                            // screen behind the error.
                            adapter.updateList(null);
                            errorInfoView.setVisibility(View.VISIBLE);
                            warningText.setVisibility(View.VISIBLE);
                            tryAgainButton.setVisibility(View.VISIBLE);
                            // Example: with correlation IDs enabled and correlationId "abc123",
                            // the warning reads the error_unknown text, a newline, then
                            // "ID:AND-abc123"; with an empty ID only error_unknown is shown.
                            if (RemoteConfig.INSTANCE.isCorrelationIdEnabled() && !correlationId.equals("")) {
                                final String newText = getString(R.string.error_unknown) + "\n" + "ID:AND-" + correlationId;
                                warningText.setText(newText);
                            } else {
                                warningText.setText(R.string.error_unknown);
                            }
                        }
                        // Runs after either branch, passing the callback's url and an empty string
                        // to Utils.openWebView.
                        Utils.openWebView(ShipmentActivity.this, "", url);
                    }
                });
            }
        });
    }
}
