/*
 * Screen that hosts the coupon list under a toolbar with bottom navigation. onCreate builds the
 * layout unless the ActivityHelper check returns false. On a fresh start it asks for login, and
 * the login callback places a CouponsFragment into the emptyFragment container. onStart and onStop
 * report the screen to app indexing, and clicks are debounced by disabling the tapped view.
 */
package com.norrivex.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.activity.BaseActionBarActivity;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.UtilAppIndexing;

public class CouponsActivity extends BaseActionBarActivity implements View.OnClickListener
{
    @Override
    public @NonNull String getScreenName() { return ""; }

    @NonNull
    @Override
    public Object getRequestTag() { return this; }

    @Override
    public boolean hasBottomNavigation() { return true; }

    @Override
    public void doAfterLoginWhenLoginRequired()
    {
        super.doAfterLoginWhenLoginRequired();

        // The coupon fragment is placed only after the login-required flow reports success.
        loginSuccess();
    }

    public void loginSuccess()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace discards any fragment already in the container, so repeated login callbacks do
        // not stack lists.
        fragmentTransaction.replace(R.id.emptyFragment, CouponsFragment.newInstance());
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Leaves a Crashlytics breadcrumb made of the class name and a method name taken from the
        // current stack trace.
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        // When the helper returns false, onCreate stops here without setting the layout, the
        // toolbar or the login check.
        if (!new ActivityHelper(this).onCreate())
        {
            return;
        }

        setContentView(R.layout.activity_coupons);
        setToolBarTitle(R.string.title_coupons, this);

        ((TextView)findViewById(R.id.tab_active)).setTypeface(FontsSingleton.getInstance(this).getAvenirNextDemiBold());

        // The login check runs only on a fresh creation. On recreation the fragment manager
        // restores the fragment that was already placed.
        if (savedInstanceState == null)
        {
            goToLoginIfLoginRequired();
        }
    }

    @Override public void onDestroy()
    {
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }

    @Override public void onStart()
    {
        super.onStart();

        UtilAppIndexing.onStart(client, getString(R.string.title_coupons), null, "coupons");
    }

    @Override public void onStop()
    {
        super.onStop();

        UtilAppIndexing.onStop(client, getString(R.string.title_coupons), null, "coupons");
    }

    @Override public void onClick(@NonNull View view)
    {
        // The view is disabled to swallow repeated taps. The OnClickRunable is posted to run 400
        // ms later for every click, including the back button.
        view.setEnabled(false);

        if (view.getId() == R.id.toolBarBack)
        {
            onBackPressed();
            view.setEnabled(true);
        }

        view.postDelayed(new OnClickRunable(view), 400L);
    }
}
