/*
 * Starts the page on the cached Flutter engine with session, locale and app version values, plus
 * profile fields and an access token for logged-in customers. The back key is routed to Dart over
 * a method channel, and default back handling runs only when Dart answers with an error. One
 * receiver serves both local broadcasts: it shows at most one non-cancelable alert at a time,
 * guarded by alertDialogShowing, or shows or hides the bottom navigation. It is registered in
 * onCreate and removed in onDestroy.
 */
package com.norrivex.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.norrivex.R;
import com.norrivex.rest.model.OauthToken;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.Utils;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the My Norrivex Flutter page. The session and customer data are passed in when the page
 * starts, and local broadcasts from Flutter can show an alert or toggle the bottom navigation.
 */
public class FlutterMyNorrivexActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Set in onCreate on the cached engine's messenger, so onBackPressed needs onCreate to have
     * run first.
     */
    public MethodChannel backNavigationChannel;
    /**
     * True from the moment an alert is built until its close button is tapped. While it is true,
     * further show-alert-dialog broadcasts are dropped, not queued.
     */
    public boolean alertDialogShowing = false;
    @Override
    public Object getRequestTag() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "FlutterMyNorrivexActivity";
    }

    @Override
    public boolean hasBottomNavigation() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }


    // Lets the Flutter side handle back navigation; falls back to the default behaviour on error.
    @Override
    public void onBackPressed() {
        // A success or notImplemented reply does nothing, so the activity only goes back through
        // super when Flutter answers with an error.
        backNavigationChannel.invokeMethod("goBack", "", new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object o) {
            }

            @Override
            public void error(String s, @Nullable String s1, @Nullable Object o) {
                FlutterMyNorrivexActivity.super.onBackPressed();
            }

            @Override
            public void notImplemented() {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flutter_my_norrivex);
        backNavigationChannel = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger(), "norrivex/loyalty-back-navigation");
        Map<String, Object> urlParams = new HashMap<>();
        // Stays empty when the intent has no navUrl extra, so Flutter always receives the key.
        String navUrl = "";

        Intent intent = getIntent();
        if( intent!= null && getIntent().hasExtra("navUrl")  ){
            navUrl = getIntent().getExtras().getString("navUrl");
        }
        String appVersion = "";
        String platform = "android";
        // If the package lookup fails, the stack trace is printed and platformVersion goes to
        // Flutter as an empty string.
        try {
            appVersion = Utils.getAppVersionName(FlutterMyNorrivexActivity.this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        boolean isCustomerLoggedIn = Session.INSTANCE.isLoggedIn();
        String shippingCountryCode = Session.INSTANCE.getShippingCountryCode();
        String currentCurrency = Session.INSTANCE.getCurrentCurrency();
        String displayCurrency = Session.INSTANCE.getDisplayCurrency();
        String language = Session.INSTANCE.getCurrentLanguage();
        String userAgent = Utils.getUserAgentString();


        urlParams.put("isCustomerLoggedIn", isCustomerLoggedIn);
        urlParams.put("language", language);
        urlParams.put("shippingCountryCode", shippingCountryCode);
        urlParams.put("currentCurrency", currentCurrency);
        urlParams.put("displayCurrency", displayCurrency);
        urlParams.put("platform", platform);
        urlParams.put("platformVersion", appVersion);
        urlParams.put("userAgent", userAgent);
        urlParams.put("navUrl", navUrl);


        // Only logged-in customers get profile fields and a token. Visitors get just the session,
        // locale and platform keys.
        if (isCustomerLoggedIn) {
            urlParams.put("customerId", String.valueOf(Session.INSTANCE.getUser().getId()));
            urlParams.put("customerName", Session.INSTANCE.getUser().getFirstName());
            urlParams.put("customerSurname", Session.INSTANCE.getUser().getLastName());
            urlParams.put("customerEmail", Session.INSTANCE.getUser().getEmail());
            urlParams.put("customerBirthDay", Session.INSTANCE.getUser().getBirthdayStr());
            urlParams.put("customerEmailConsented", Session.INSTANCE.getUser().isPerEmail());

            SharedSingleton sharedSingleton = SharedSingleton.INSTANCE;

            // The stored token's access token is sent first. The replatforming token below
            // replaces it only when new auth is allowed and that token is non-empty, and only then
            // is isNewAuthEnabled added, so the key is otherwise absent.
            OauthToken oauthToken = sharedSingleton.getGson().fromJson(sharedSingleton.getString("OauthToken"), OauthToken.class);
            String accessToken = oauthToken.getAccess_token();
            urlParams.put("accessToken", accessToken);
            // The team country code is the stored "userTeamCountryCodeNewAuth" value, with the
            // shipping country code passed as its default.
            if(RemoteConfig.INSTANCE.canIUseNewAuth(sharedSingleton.getString("userTeamCountryCodeNewAuth", Session.INSTANCE.getShippingCountryCode()), null, sharedSingleton.getString("customerId"))) {
                OauthToken oauthTokenReplatforming = sharedSingleton.getGson().fromJson(sharedSingleton.getString("OauthTokenReplatforming"), OauthToken.class);
                if (oauthTokenReplatforming != null && oauthTokenReplatforming.getAccess_token() != null && !oauthTokenReplatforming.getAccess_token().isEmpty()) {
                    urlParams.put("accessToken", oauthTokenReplatforming.getAccess_token());
                    urlParams.put("isNewAuthEnabled", true);
                }
            }
        }

        FlutterBoostFragment currentFragment = new FlutterBoostFragment.CachedEngineFragmentBuilder()
                .url("flutter_my_norrivex")
                .urlParams(urlParams)
                .build();
        // replace leaves a single Flutter fragment in the my_norrivex container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.my_norrivex, currentFragment)
                .commit();
        // The same receiver is registered once per action, and onReceive tells the two apart by
        // intent action. The single unregisterReceiver call in onDestroy drops both registrations.
        LocalBroadcastManager.getInstance(FlutterMyNorrivexActivity.this).
                registerReceiver(messageReceiver,
                        new IntentFilter("show-alert-dialog"));
        LocalBroadcastManager.getInstance(FlutterMyNorrivexActivity.this).
                registerReceiver(messageReceiver,
                        new IntentFilter("show-hide-menu"));
    }

    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("show-alert-dialog")) {
                // Example: two show-alert-dialog broadcasts in a row give one dialog and the
                // second is discarded. A later broadcast shows again only after the close button
                // has cleared the flag.
                if(!alertDialogShowing) {
                    String language = Session.INSTANCE.getCurrentLanguage();
                    alertDialogShowing = true;
                    final String alertContent = intent.getStringExtra("content");
                    final String buttonText = intent.getStringExtra("buttonText");
                    final Dialog dialog =
                            new Dialog(FlutterMyNorrivexActivity.this, R.style.custom_alert_dialog);
                    // Back and outside taps don't close it, so the close button is the only path
                    // that clears alertDialogShowing.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.alert_dialog_flutter);
                    final TextView contentTextView = (TextView) dialog.findViewById(R.id.content);
                    contentTextView.setText(alertContent);
                    contentTextView.setTextSize(14);
                    final Button closeButton = (Button) dialog.findViewById(R.id.close_button);
                    closeButton.setText(buttonText);
                    closeButton.setTextSize(16);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            alertDialogShowing = false;
                        }
                    });
                    // Arabic ("ar", in any case) gets the Tajawal fonts, and every other language
                    // gets Hanken Sans, for both the text and the button.
                    if(language.equalsIgnoreCase("ar")) {
                        //arabic
                        contentTextView.setTypeface(ResourcesCompat.getFont(context, R.font.tajawal_regular));
                        closeButton.setTypeface(ResourcesCompat.getFont(context, R.font.tajawal_bold));
                    } else {
                        contentTextView.setTypeface(ResourcesCompat.getFont(context, R.font.hanken_sans_regular));
                        closeButton.setTypeface(ResourcesCompat.getFont(context, R.font.hanken_sans_bold));
                    }
                    dialog.show();
                }
            }
            if(intent.getAction().equals("show-hide-menu")) {

                String showMenu = intent.getStringExtra("showMenu");
                BottomNavigationView navigationView = findViewById(R.id.bottom_navigation);

                // Only the exact string "true" shows the menu. "false", any other text or a
                // missing extra hides it with GONE, which also frees its layout space.
                if("true".equals(showMenu)){
                    navigationView.setVisibility(View.VISIBLE);
                }else{
                    navigationView.setVisibility(View.GONE);
                }

            }

        }
    };
    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so the receiver no longer touches this activity's
        // views once it is torn down.
        LocalBroadcastManager.getInstance(FlutterMyNorrivexActivity.this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }


}
