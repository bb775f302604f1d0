/*
 * Hosts the orders screen and places an OrdersFragment in the emptyFragment container, tagged
 * "OrdersFragment", once the login step succeeds. A local-broadcast receiver, registered in
 * onCreate and removed in onDestroy, asks that fragment to reload on each
 * "com.norrivex.ORDER_CANCELLED" broadcast. The receiver can only reach the fragment after
 * loginSuccess's transaction has run. The other overrides tie the screen into the shared base
 * activity: bottom navigation, the toolbar back button, Crashlytics breadcrumbs, navigation
 * tracking on resume and paired app-indexing start and stop calls.
 */
package com.norrivex.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.activity.BaseActionBarActivity;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.UtilAppIndexing;
import com.norrivex.util.telnenix.TelnenixScreen;
import com.norrivex.util.telnenix.TelnenixUtil;

public class OrdersActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Refreshes the order list when a local "com.norrivex.ORDER_CANCELLED" broadcast arrives.
     * Registration happens in onCreate and removal in onDestroy, so the list is refreshed even
     * while the activity is stopped.
     */
    public BroadcastReceiver orderCancelledReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("OrdersActivity", "Broadcast received: ORDER_CANCELLED");
            // Refresh the orders list when an order is cancelled
            OrdersFragment ordersFragment = (OrdersFragment) getSupportFragmentManager().findFragmentById(
                    R.id.emptyFragment);
            // The container lookup returns whatever fragment now sits in emptyFragment. It is null
            // when loginSuccess has not run or its asynchronous commit has not executed yet.
            if (ordersFragment != null) {
                Log.d("OrdersActivity", "OrdersFragment found, calling refreshOrderList");
                ordersFragment.refreshOrderList();
            } else {
                Log.w("OrdersActivity", "OrdersFragment is null!");
                // Try to find the fragment by tag
                OrdersFragment fragmentByTag = (OrdersFragment) getSupportFragmentManager()
                        .findFragmentByTag("OrdersFragment");
                // This matches the tag given in loginSuccess. When both lookups fail, the
                // broadcast is only logged and the list stays as it was.
                if (fragmentByTag != null) {
                    Log.d("OrdersActivity", "OrdersFragment found by tag, calling refreshOrderList");
                    fragmentByTag.refreshOrderList();
                } else {
                    Log.e("OrdersActivity", "Could not find OrdersFragment at all!");
                }
            }
        }
    };

    @Override
    public void doAfterLoginWhenLoginRequired() {
        super.doAfterLoginWhenLoginRequired();
        loginSuccess();
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "";
    }

    @Override
    public boolean hasBottomNavigation() {
        return true;
    }

    /**
     * Using replace rather than add means a second call swaps in a fresh fragment instead of
     * stacking two in the container. commit() is asynchronous, so the fragment cannot be found
     * until the transaction executes.
     */
    public void loginSuccess() {
        // Create new fragment and transaction
        Log.d("OrdersActivity", "Creating OrdersFragment and adding to fragment manager");
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(
                R.id.emptyFragment,
                OrdersFragment.newInstance(),
                "OrdersFragment"); // Add tag for easier finding
        // Commit the transaction
        transaction.commit();
    }

    @NonNull
    @Override
    public Object getRequestTag() {
        return this;
    }

    @Override
    public void onClick(@NonNull View view) {
        // A disabled view receives no further clicks, which keeps a quick second tap out of this
        // handler. The back button is re-enabled at once, and every clicked view gets an
        // OnClickRunable posted 400 ms later.
        view.setEnabled(false);

        if (view.getId() == R.id.toolBarBack) {
            onBackPressed();
            view.setEnabled(true);
        }
        view.postDelayed(new OnClickRunable(view), 400L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseCrashlytics.getInstance()
                .log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        // When the helper returns false, the layout, the login check and the receiver registration
        // are all skipped. onDestroy still tries to unregister and catches an
        // IllegalArgumentException from that.
        if (!new ActivityHelper(this).onCreate()) {
            return;

        }
        setContentView(R.layout.activity_orders);
        // selectedTabId is a static field on the base activity, so this marks the account tab as
        // selected for any screen that reads it.
        BaseActionBarActivity.selectedTabId = R.id.tab_myaccount;
        setToolBarTitle(R.string.title_orders, this);

        // This runs only on first creation. After recreation the fragment manager restores the
        // fragment already in the container, so the login step and its replace are not repeated.
        if (savedInstanceState == null) {
            goToLoginIfLoginRequired();
        }
        
        // Register broadcast receiver to listen for order cancellation events
        Log.d("OrdersActivity", "Registering ORDER_CANCELLED broadcast receiver in onCreate");
        LocalBroadcastManager.getInstance(this).registerReceiver(orderCancelledReceiver,
                new IntentFilter("com.norrivex.ORDER_CANCELLED"));
    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance()
                .log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        
        // Unregister broadcast receiver
        Log.d("OrdersActivity", "Unregistering ORDER_CANCELLED broadcast receiver in onDestroy");
        // The catch ensures that super.onDestroy is still reached when the receiver is not
        // registered.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(orderCancelledReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was not registered
            Log.w("OrdersActivity", "Receiver was not registered: " + e.getMessage());
        }
        
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        TelnenixUtil.setNavigation(this, TelnenixScreen.ORDERS);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same title and "orders" key are passed in onStop, so the two app-indexing calls
        // bracket the visible period.
        UtilAppIndexing.onStart(client, getString(R.string.title_orders), null, "orders");
    }

    @Override
    public void onStop() {
        super.onStop();
        UtilAppIndexing.onStop(client, getString(R.string.title_orders), null, "orders");
    }
}
