/*
 * Hosts the notifications screen. onCreate checks ActivityHelper, sets the layout and toolbar, and
 * on first creation asks the base class to send the user to login if needed. Once login is done,
 * doAfterLoginWhenLoginRequired puts a new NotificationFragment into the emptyFragment container.
 * Toolbar clicks are debounced, and the app indexing calls in onStart and onStop bracket the
 * visible period with the same arguments.
 */
package com.norrivex.notifications;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.activity.BaseActionBarActivity;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.UtilAppIndexing;

public class NotificationsActivity extends BaseActionBarActivity implements View.OnClickListener {

    @Override
    public void doAfterLoginWhenLoginRequired() {
        super.doAfterLoginWhenLoginRequired();
        // Login completion is the only path shown here that inserts the fragment, so the list
        // appears only after this runs.
        loginSuccess();
    }


    @NonNull
    @Override
    public Object getRequestTag() {
        return this;
    }


    @NonNull
    @Override
    public String getScreenName() {
        return  "";
    }


    public void loginSuccess() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so repeated login callbacks leave
        // one NotificationFragment.
        transaction.replace(R.id.emptyFragment, NotificationFragment.newInstance());
        transaction.commit();
    }

    @Override
    public void onClick(@NonNull View v) {
        // The view is disabled for every click, and OnClickRunable is posted 400 ms later with the
        // same view. The back button is re-enabled at once after onBackPressed.
        v.setEnabled(false);
        if (v.getId() == R.id.toolBarBack) {
            onBackPressed();
            v.setEnabled(true);
        }
        v.postDelayed(new OnClickRunable(v), 400L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        // The layout and toolbar are set up only when ActivityHelper.onCreate returns true.
        if (new ActivityHelper(this).onCreate()) {
            setContentView(R.layout.activity_notifications);
            setToolBarTitle(R.string.notifications, this);

            //Go to login
            if (savedInstanceState == null) {
                // Skipped when state is restored, so a configuration change does not start the
                // login check again.
                goToLoginIfLoginRequired();
            }
        }
    }


    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        UtilAppIndexing.onStart(client, getString(R.string.notifications), null, "notification");
    }


    @Override
    public void onStop() {
        super.onStop();
        // Uses the same title, null and "notification" values as onStart, so the stop call matches
        // the start call.
        UtilAppIndexing.onStop(client, getString(R.string.notifications), null, "notification");
    }


}
