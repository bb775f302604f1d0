/*
 * Hosts a Flutter product-list page inside a native activity that has a bottom navigation bar.
 * onCreate collects session, intent and settings values into a map and opens a cached-engine
 * FlutterBoost fragment at the flutter_product_list route with that map. It also sets up two
 * method channels on the FlutterBoost engine and a local broadcast receiver for the show-hide-menu
 * action. Back presses go to the Flutter side first, and any call on the favorites channel starts
 * a favorites count request. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.norrivex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.norrivex.R;
import com.norrivex.services.RPPStringRequest;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.Utils;
import com.norrivex.util.telnenix.TelnenixScreen;
import com.norrivex.util.telnenix.TelnenixUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterProductListActivity extends BaseAbstractMenuActivity {
    public static final String LISTING_PRODUCT_EVENT_CHANNEL_NAME  = "norrivex/listing-product-event";
    /**
     * Both channels are only assigned in onCreate, so they are null before it runs, and
     * onBackPressed depends on backNavigationChannel having been set there.
     */
    public MethodChannel backNavigationChannel;
    public MethodChannel favoritesChannel;

    // Builds a Bundle recursively from a map of primitive values and lists of maps
    public static Bundle createBundleFromMap(Map<String, Object> argumentsMap) {
        // A null map gives a null Bundle, so a null element inside a nested list becomes a null
        // slot in the Parcelable array.
        if (argumentsMap == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : argumentsMap.entrySet()) {
            Object value = entry.getValue();
            String entryKey = entry.getKey();
            if (value instanceof String) {
                bundle.putString(entryKey, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(entryKey, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(entryKey, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(entryKey, (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(entryKey, (Boolean) value);
            } else if (value instanceof ArrayList) {

                ArrayList<Map<String, Object>> array = (ArrayList<Map<String, Object>>) value;

                Parcelable bundles[] = new Parcelable[array.size()];

                for (int i = 0; i < array.size(); i++) {
                    // An element that is not a Map throws ClassCastException at this assignment
                    // and ends the whole conversion.
                    Map<String, Object> arrayElement = array.get(i);
                    bundles[i] = createBundleFromMap( arrayElement);
                }

                bundle.putParcelableArray(entryKey, bundles);
            }
            else {
                // Any other type ends the conversion, including Float, non-ArrayList lists and
                // nested maps; a null value also lands here and throws NullPointerException from
                // getClass.
                throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getCanonicalName());
            }
        }

        return bundle;
    }

    /**
     * The menu is shown only when the showMenu extra is exactly the string "true"; a missing extra
     * or any other text hides it with GONE, so it takes no layout space.
     */
    public BroadcastReceiver menuVisibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String shouldBeVisible = intent.getStringExtra("showMenu");
            BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
            if("true".equals(shouldBeVisible)){
                bottomNavigationView.setVisibility(View.VISIBLE);
            }else{
                bottomNavigationView.setVisibility(View.GONE);
            }
        }
    };

    // Lets the Flutter side handle back first; falls back to the default when it reports an error
    @Override
    public void onBackPressed() {
        // The reply arrives asynchronously, so the default back handling cannot run right away;
        // only the error callback runs it, and success or notImplemented leave the activity as it
        // is.
        backNavigationChannel
            .invokeMethod("listingGoBack", "", new MethodChannel.Result() {
                @Override
                public void success(@Nullable final Object o) {
                }

                @Override
                public void error(final String s, @Nullable final String s1,
                    @Nullable final Object o) {
                    // The qualified super reaches the activity's own inherited back handling from
                    // inside the anonymous callback; a plain super would refer to the callback
                    // object.
                    FlutterProductListActivity.super.onBackPressed();
                }

                @Override
                public void notImplemented() {
                }
            });
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain the product_list container used for the fragment and the
        // bottom_navigation view used by the receiver.
        setContentView(R.layout.activity_flutter_product_list);

        final Session session = Session.INSTANCE;
        final boolean isLoggedIn = session.isLoggedIn();

        // The channel name has to match the name the Dart code listens on, and it is created on
        // the engine held by FlutterBoost.
        backNavigationChannel =
    new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor()
        .getBinaryMessenger(),
        "norrivex/listing-back-navigation"
    );

        // The values are read once and passed as route parameters when the fragment is built, so
        // later session changes do not reach this page.
        HashMap<String, Object> params = new HashMap<>();
        params.put("language", session.getCurrentLanguage());
        params.put("shippingCountryCode", session.getShippingCountryCode());
        // The launching intent must carry extras, and a missing link or daily_new entry puts null
        // into the map.
        params.put("link", getIntent().getExtras().getString("link"));
        params.put("dailyNew", getIntent().getExtras().getSerializable("daily_new"));
        params.put("sessionId", Utils.getSessionId());
        params.put("isCustomerLoggedIn", isLoggedIn);
        // email is added only for a logged-in user, while customerId is always present and is an
        // empty string when logged out.
        if( isLoggedIn) {
            params.put("email", session.getUser().getEmail());
        }
        params.put("displayCurrency", session.getDisplayCurrency());
        params.put("platform", "android");
        params.put("shippingCountryId", session.getShippingCountryId());
        // The app version comes from the default request headers, so the Flutter page gets the
        // same value that native requests send.
        params.put("appVersion", RPPStringRequest.defaultHeader().get("X-Mdns-AppVersion"));
        params.put("shippingCountryCodeAlpha3",  session.getShippingCountryCodeAlpha3());
        params.put("customerId",  isLoggedIn ? String.valueOf(session.getUser().getId()) : "");
        params.put("isMultiwarehouseEnabled",  SharedSingleton.INSTANCE.getBoolean("isMultiwarehouseEnabled", false));
        params.put("hasOrder", session.getHasOrder());


        FlutterBoostFragment boostFragment = new FlutterBoostFragment.CachedEngineFragmentBuilder()
            .url("flutter_product_list")
            .urlParams(params)
            .build();

        getSupportFragmentManager().beginTransaction().replace(R.id.product_list,
            boostFragment).commit();

        // The receiver is registered per instance and has to be paired with the unregister in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(menuVisibilityReceiver, new IntentFilter("show-hide-menu"));

        favoritesChannel =
           new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor()
               .getBinaryMessenger(),
               "norrivex/listing-update-favorites-event");

        // Every call on this channel starts a favorites fetch, whatever its method name or
        // arguments.
        favoritesChannel.setMethodCallHandler( this::onFavoritesUpdate);


  }

    private void onFavoritesUpdate(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        // Exceptions from the fetch are caught and printed so they do not propagate out of the
        // channel handler.
        try {
                fetchFavoritesCount();
        } catch (Exception e){
            System.out.println(e.getMessage().toString());
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(menuVisibilityReceiver);
        super.onDestroy();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // The bitwise OR adds the light status bar flag and keeps the flags already set; this runs
        // on every resume.
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Reports the listing screen to TelnenixUtil each time the activity returns to the
        // foreground.
        TelnenixUtil.setNavigation(this, TelnenixScreen.LISTING);

    }

    @NonNull
    @Override
    public Object getRequestTag() {
        // The activity itself is the request tag, so requests such as fetchFavoritesCount are
        // grouped under this instance.
        return this;
    }

    @Override
    public String getScreenName() {
        return "FlutterProductListActivity";
    }

    @Override
    public boolean hasBottomNavigation() {
        return true;
    }


    public final void fetchFavoritesCount() {
        // Asks RemoteProcedureProxy for the favorites count with this activity's tag; the callback
        // receives the favorite ids, error type, response code and raw data.
        RemoteProcedureProxy.getInstance().getFavoritesCount(this, getRequestTag(),
        new RemoteProcedureProxy.RPPCallback<List<Long>>() {
            @Override
            public void onComplete( String errorType, List<Long> favoritesIds, Throwable error,
                int responseCode, String rawData) {
            }

        });
    }
}
