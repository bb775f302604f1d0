/*
 * Hosts a Flutter category list inside this activity through FlutterBoost's cached engine.
 * onCreate opens a method channel on that engine and places a FlutterBoostFragment for the
 * flutter_category_list route. Session, locale, currency, app version and feature-flag values
 * reach it as URL parameters. Back presses go to the Dart side over the channel first, and the
 * activity handles them itself only when that call reports an error. Each resume also records the
 * categories screen with TelnenixUtil.
 */
package com.norrivex.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.norrivex.R;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.Utils;
import com.norrivex.util.telnenix.TelnenixScreen;
import com.norrivex.util.telnenix.TelnenixUtil;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterCategoriesActivity extends BaseAbstractMenuActivity implements View.OnClickListener {
    /**
     * Created in onCreate, so onBackPressed depends on onCreate having run first.
     */
    public MethodChannel channel;

    @Override
    public Object getRequestTag() {
        // The class object is the tag, shared by every instance of this activity.
        return FlutterCategoriesActivity.class;
    }

    @Override
    public String getScreenName() {
        return "FlutterCategoriesActivity";
    }

    @Override
    public boolean hasBottomNavigation() {
        return true;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        // Only an error result falls back to the normal back behaviour; on success or
        // notImplemented the activity stays open and Dart handles the navigation.
        this.channel.invokeMethod("goBack", "", new MethodChannel.Result() {
            @Override
            public void success(@Nullable final Object o) {
            }

            @Override
            public void error(final String s, @Nullable final String s1,
                              @Nullable final Object o) {
                FlutterCategoriesActivity.super.onBackPressed();
            }

            @Override
            public void notImplemented() {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flutter_categories);
        // The channel name has to match the one the Dart code listens on for goBack.
        this.channel = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger(), "norrivex/category-back-navigation");

        // The parameter map is filled by an instance initializer on an anonymous HashMap subclass,
        // which keeps a reference to this activity.
        final Map<String, Object> createArgs = new HashMap<String, Object>() {
            {
                final Session sessionInstance = Session.INSTANCE;

                final boolean isCustomerLoggedIn = Session.INSTANCE.isLoggedIn();
                String appVersion = "";
                // If the version name can't be read, appVersion stays empty and only a stack trace
                // is printed.
                try {
                    appVersion = Utils.getAppVersionName(FlutterCategoriesActivity.this);
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                put("isCustomerLoggedIn", isCustomerLoggedIn);
                put("languageCode", sessionInstance.getCurrentLanguage());
                put("countryCode", sessionInstance.getShippingCountryCode());
                put("currencyCode", sessionInstance.getCurrentCurrency());
                put("displayCurrencyCode", sessionInstance.getDisplayCurrency());
                put("platform", "android");
                put("appVersion", appVersion);
                put("isFlutterListingEnabled", true);
                put("isMultiwarehouseEnabled", SharedSingleton.INSTANCE.getBoolean("isMultiwarehouseEnabled", false));
                put("appBaseUrl", RemoteConfig.INSTANCE.getCategoryAppBaseUrl());

                // Customer id and e-mail are added only for a logged-in session, e.g. a guest's
                // map has no customerId key at all.
                if (isCustomerLoggedIn) {
                    put("customerId", String.valueOf(Session.INSTANCE.getUser().getId()));
                    put("customerEmail", Session.INSTANCE.getUser().getEmail());
                }
            }
        };

        final FlutterBoostFragment flutterFragment =
                new FlutterBoostFragment.CachedEngineFragmentBuilder()
                        .url("flutter_category_list")
                        .urlParams(createArgs)
                        .build();

        // replace swaps out any fragment already in the category_list container, so a recreated
        // activity does not stack a second copy.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.category_list, flutterFragment)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen records it again.
        TelnenixUtil.setNavigation(this, TelnenixScreen.CATEGORIES);
    }
}
