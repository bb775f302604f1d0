/*
 * Home screen fragment. When its view is built, it runs ActivityHelper.onCreate for the host
 * activity, refreshes the locale, updates the Firebase user properties and closes any progress
 * dialog left in the base class. Each resume may log a Facebook content-view event, depending on a
 * remote-config flag, then reports to the remarketing reporter and tracks an Adjust event. It does
 * not override getScreenName, so BaseFragment's own screen analytics are skipped here.
 */
package com.norrivex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.Utils;
import com.norrivex.util.UtilsAdWordsRemarketingReporter;

public class HomepageFragment extends BaseFragment {

    public static HomepageFragment newInstance() {
        return new HomepageFragment();
    }

    @Override
    public Object getRequestTag() {
        // Using the fragment as its tag lets BaseFragment cancel its Volley requests when the view
        // is destroyed.
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        View v = inflater.inflate(R.layout.fragment_homepage, container, false);
        ActivityHelper activityHelper = new ActivityHelper(getActivity());
        activityHelper.onCreate();
        Utils.refreshLocale(this.requireContext());
        AnalyticsUtil.setFirebaseUserProperties();
        // Closes any progress dialog this fragment still holds; nothing happens when none exists.
        dismissProgressDialog();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The Facebook event is sent only while this remote-config flag is false.
        if (!RemoteConfig.INSTANCE.is_fb_deleted_events_enabled()) {
            Bundle params = new Bundle();
            params.putString("page", "Anasayfa");
            params.putString("fb_content_type", "PageView");
            // Any exception from creating the logger or logging is swallowed, so the reporting
            // calls below still run.
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(requireContext());
                logger.logEvent("fb_mobile_content_view", params);
            } catch (Exception ex) {
            }
        }

        UtilsAdWordsRemarketingReporter.homepage(requireContext().getApplicationContext());

        //Adjust event
        Adjust.trackEvent(new AdjustEvent("55g66s"));
    }
}
