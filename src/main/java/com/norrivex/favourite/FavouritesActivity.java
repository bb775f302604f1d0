/*
 * Hosts the favourites screen, which is an action-bar activity with bottom navigation that places
 * a FavouritesFragment into its layout and registers itself as the fragment's count listener.
 * Creation logs a Crashlytics breadcrumb and stores a remote-config flag before any setup that can
 * stop early. Start and stop report the screen to app indexing, and resume sets the navigation.
 * Clicks disable the view briefly to absorb repeated taps.
 */
package com.norrivex.favourite;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.activity.BaseActionBarActivity;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.UtilAppIndexing;
import com.norrivex.util.telnenix.TelnenixScreen;
import com.norrivex.util.telnenix.TelnenixUtil;

public class FavouritesActivity extends BaseActionBarActivity implements View.OnClickListener,
        FavouritesFragment.FavoritesCountChangedListener {


    /**
     * Pairs each list layout with its column count: SINGLE has 1 column and DOUBLE has 2.
     */
    public enum Layout {
        SINGLE(1),
        DOUBLE(2);

        public int columnCount;

        Layout(int columnCount) {
            this.columnCount = columnCount;
        }

        public int getColumnCount() {
            return columnCount;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the class name and a method name taken from the current stack trace as a crash
        // breadcrumb.
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        // The flag is stored before the helper check, so it is set even when setup stops early.
        SharedSingleton.INSTANCE.putBoolean(
                "isMultiwarehouseEnabled",
                RemoteConfig.INSTANCE.isCheckoutEnabled("multiWarehouse")
        );

        ActivityHelper helper = new ActivityHelper(this);

        // When the helper returns false, the layout, title and fragment are all skipped.
        if (!helper.onCreate()) {
            return;
        }

        setContentView(R.layout.activity_favourites);

        setToolBarTitle(R.string.tab_myFavorites, this);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only when there is no saved state.
        if (savedInstanceState == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            FavouritesFragment fragment = FavouritesFragment.newInstance();
            fragment.setFavoritesCountChangedListener(this);
            fragmentTransaction.replace(R.id.emptyFragment, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean hasBottomNavigation() {
        return true;
    }

    @NonNull
    @Override
    public Object getRequestTag() {
        return this;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "/favorites";
    }

    @Override
    public void onClick(@NonNull View v) {
        // The view stays disabled until the runnable posted below runs 400 ms later, so a burst of
        // taps triggers one action.
        v.setEnabled(false);

        switch (v.getId()) {

            case R.id.toolBarBack:
                onBackPressed();
                // The back button is re-enabled at once rather than waiting for the delayed
                // runnable.
                v.setEnabled(true);

                break;


        }
        v.postDelayed(new OnClickRunable(v), 400L);
    }

    @Override
    public void onFavoritesCountChanged() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The same title and tag are passed in onStop so that the start and stop calls match.
        UtilAppIndexing.onStart(client, getString(R.string.title_favourites), null, "favourite");
    }

    @Override
    public void onResume() {
        super.onResume();
        TelnenixUtil.setNavigation(this, TelnenixScreen.FAVORITES);
    }

    @Override
    public void onStop() {
        super.onStop();
        UtilAppIndexing.onStop(client, getString(R.string.title_favourites), null, "favourite");
    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }
}
