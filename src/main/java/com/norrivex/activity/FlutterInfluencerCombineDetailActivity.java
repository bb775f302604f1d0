/*
 * Opens the influencer combine detail Flutter page in this screen's container. The combine and
 * influencer ids come from the launching intent, and the shipping country, language and display
 * currency come from the session. The fragment is built on the cached Flutter engine and swapped
 * in during onCreate, and onPostResume then adds the light status bar flag.
 */
package com.norrivex.activity;

import android.os.Bundle;
import android.view.View;

import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.norrivex.R;
import com.norrivex.singletons.Session;

import java.util.HashMap;
import java.util.Map;

public class FlutterInfluencerCombineDetailActivity extends BaseAbstractMenuActivity {

    @Override
    public Object getRequestTag() {
        return this;
    }

    @Override
    public String getScreenName() {
        return "FlutterInfluencerCombineDetailActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flutter_influencer_combine_detail);


        Bundle extras = getIntent().getExtras();
        Map<String, Object> urlParams = new HashMap<>();
        // Bundle.getInt returns 0 when the extra is absent, so a missing combineId or influencerId
        // reaches Flutter as 0 instead of failing here. Both ids go across as integers.
        urlParams.put("combineId",extras.getInt("combineId"));
        urlParams.put("influencerId",extras.getInt("influencerId"));
        urlParams.put("countryCode",Session.INSTANCE.getShippingCountryCode());
        urlParams.put("language",Session.INSTANCE.getCurrentLanguage());
        urlParams.put("currency",Session.INSTANCE.getDisplayCurrency());
        FlutterBoostFragment currentFragment = new FlutterBoostFragment.CachedEngineFragmentBuilder()
                .url("flutter_influencer_combine_detail")
                .urlParams(urlParams)
                .build();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flutter_influencer_combine_detail, currentFragment)
                .commit();

    }

    @Override
    public void onPostResume(){
        super.onPostResume();
        // ORs the flag into the current system UI flags so the others stay set, and reapplies it
        // on every resume.
        View decorView = getWindow().getDecorView();
        int uiOptions =  View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | uiOptions);
    }

    @Override
    public boolean hasBottomNavigation() {
        return true;
    }
}
