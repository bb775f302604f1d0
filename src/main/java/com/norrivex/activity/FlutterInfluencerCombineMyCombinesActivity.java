/*
 * Opens the influencer's own combines Flutter page on the cached Flutter engine. It is keyed by
 * the current user's id, plus the session's shipping country, language and display currency. The
 * layout, fragment swap and status bar handling follow the same order as the combine detail
 * screen.
 */
package com.norrivex.activity;

import android.os.Bundle;
import android.view.View;

import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.norrivex.R;
import com.norrivex.singletons.Session;

import java.util.HashMap;
import java.util.Map;

public class FlutterInfluencerCombineMyCombinesActivity extends BaseAbstractMenuActivity {

    @Override
    public Object getRequestTag() {
        return this;
    }

    @Override
    public String getScreenName() {
        return "FlutterInfluencerCombineMyCombinesActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flutter_influencer_combine_my_combines);


        Map<String, Object> urlParams = new HashMap<>();
        // Calls getUser() with no login check, so this screen expects a signed-in user. The id is
        // sent as a String, unlike the integer influencerId of the combine detail page.
        urlParams.put("influencerId",String.valueOf(Session.INSTANCE.getUser().getId()));
        urlParams.put("countryCode",Session.INSTANCE.getShippingCountryCode());
        urlParams.put("language",Session.INSTANCE.getCurrentLanguage());
        urlParams.put("currency",Session.INSTANCE.getDisplayCurrency());
        FlutterBoostFragment currentFragment = new FlutterBoostFragment.CachedEngineFragmentBuilder()
                .url("flutter_influencer_my_combines")
                .urlParams(urlParams)
                .build();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flutter_influencer_combine_my_combines, currentFragment)
                .commit();

    }

    @Override
    public void onPostResume(){
        super.onPostResume();
        View decorView = getWindow().getDecorView();
        // ORs the light status bar flag into the existing flags on each resume, leaving the other
        // flags as they were.
        int uiOptions =  View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | uiOptions);
    }

    @Override
    public boolean hasBottomNavigation() {
        return true;
    }
}
