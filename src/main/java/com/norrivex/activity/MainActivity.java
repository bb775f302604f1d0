/*
 * Home screen that hosts a Flutter search-bar-and-homepage fragment, run on the shared
 * FlutterBoost engine, above the bottom navigation. onCreate opens method channels so the Flutter
 * side can send listing, Adjust and Facebook analytics events and drive back navigation and tab
 * switching. It also routes app-link extras, registers the messaging token and runs a version
 * check that can replace the content with a force-update panel. onResume builds the fragment on
 * the first resume, and rebuilds it when language, shipping country, currency or login state no
 * longer matches the snapshot taken at the previous resume.
 */
package com.norrivex.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.criteo.AdjustCriteo;
import com.adjust.sdk.criteo.CriteoProduct;
import com.android.volley.AuthFailureError;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.norrivex.Norrivex;
import com.norrivex.R;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.helper.FlutterPageHelper;
import com.norrivex.rest.RestClient;
import com.norrivex.services.RPPStringRequest;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.models.Country;
import com.norrivex.services.models.MobileInit;
import com.norrivex.services.models.User;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.UtilDeepLink;
import com.norrivex.util.Utils;
import com.norrivex.util.UtilsAdWordsRemarketingReporter;
import com.norrivex.util.telnenix.TelnenixScreen;
import com.norrivex.util.telnenix.TelnenixUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class MainActivity extends BaseAbstractMenuActivity {

    /**
     * Stays false until the first onResume builds the Flutter fragment; after that, the fragment
     * is rebuilt only when the session snapshot changes.
     */
    public boolean hasResumedOnce = false;

    /**
     * Index of the page shown: 0 home, 1 categories, 2 brands.
     */
    public int selectedTab = 0;

    /**
     * Keyed by page index, so each index holds at most one listener.
     */
    public final Map<Integer, TabChangedListener> tabChangedListeners = new HashMap<>();

    /**
     * Told when its page becomes the selected one.
     */
    public interface TabChangedListener {
        void onTabChanged();
    }

    /**
     * One listener per page index; a later one replaces the earlier.
     */
    public void addOnTabChangedListener(int tabIndex, TabChangedListener listener) {
        tabChangedListeners.put(tabIndex, listener);
    }

    /**
     * Created in onCreate; onBackPressed invokes it, so it must be set before back presses arrive.
     */
    public MethodChannel reelsBackChannel;
    /**
     * Used by onResume to ask the Flutter side to switch to its first tab.
     */
    public MethodChannel firstoryTabChannel;
    public MethodChannel listingProductChannel;
    /**
     * The Flutter side must use this exact name for its messages to reach handleFacebookEvent.
     */
    public static String FACEBOOK_EVENT_CHANNEL = "norrivex/facebook-app-event";
    public static String ADJUST_EVENT_CHANNEL = "norrivex/adjust-event";
    /**
     * Created in onCreate and used by the debug automation link handlers.
     */
    public FlutterPageHelper flutterPageHelper;
    /**
     * Assigned only in setupSearchAndFirstoryFragment, so it is null until the first onResume;
     * handleMobileInit checks for that.
     */
    public RelativeLayout searchFragmentContainer;

    public LinearLayout contentLayout;
    public RelativeLayout forceUpdateLayout;

    /**
     * Asks the backend to resolve an http URL that could not be handled locally; the answer goes
     * to handleDeeplinkResult.
     */
    private void fetchDeeplink(@NonNull String url) {

        RemoteProcedureProxy.getInstance().getDeeplinkFromUrl(MainActivity.this, getRequestTag(), url, (message, redirectLink, error, httpCode, errorBody) -> handleDeeplinkResult(message, redirectLink, error, httpCode, errorBody));

    }

    public void handleDeeplinkResult(String message, String redirectLink, Throwable error,
                                      int httpCode, String errorBody) {
        // A null or empty redirect is ignored. Otherwise the link is turned into a bundle and
        // dispatched just as intent extras are.
        if (!TextUtils.isEmpty(redirectLink)) UtilDeepLink.handleBundle(this, UtilDeepLink.convertUriToBundle(Uri.parse(redirectLink)));
    }

    /**
     * Sends the installed version name. If the package lookup throws, no request is sent and the
     * force-update check is skipped for this launch.
     */
    private void requestMobileInit() {
        try {
            RemoteProcedureProxy.getInstance().mobileInit(MainActivity.this, getRequestTag(),
                    Utils.getAppVersionName(this),
                    (message, mobileInit, error, httpCode, errorBody) -> {
                        handleMobileInit(message, mobileInit, error, httpCode, errorBody);
                    });
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Errors cause no visible change. Only a response with isForceUpdate true acts: the main
     * content, search container and bottom navigation are hidden and the update panel is shown.
     * Nothing here reverses this, so the panel stays until the activity is recreated.
     */
    private void handleMobileInit(String message, MobileInit mobileInit, Throwable error, int httpCode, String errorBody) {
        if (error != null) {
            if (error instanceof AuthFailureError) {
            }
        } else if (mobileInit != null && mobileInit.isForceUpdate()) {
            // Clears the REST client's logging-out-for-401 flag before the panel is shown.
            RestClient.INSTANCE.setLoggingOutFor401ForRPP(false);
            if(forceUpdateLayout != null) forceUpdateLayout.setVisibility(View.VISIBLE);
            if(bottomNavigationView != null) bottomNavigationView.setVisibility(View.GONE); if(searchFragmentContainer != null) searchFragmentContainer.setVisibility(View.GONE);
            if(contentLayout != null) contentLayout.setVisibility(View.GONE);
        }
    }

    public final void runMobileInit() {
        // makeRequest takes a connection-status callback, so the request is sent only when that
        // callback fires.
        RemoteProcedureProxy.makeRequest(this, () -> requestMobileInit());
    }

    @Override
    @NonNull
    public Object getRequestTag() {
        // Every request from this screen is tagged with the activity instance itself.
        return this;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        flutterPageHelper = new FlutterPageHelper();

        // Writes a Crashlytics breadcrumb made of the class name and a method name read from the
        // current stack trace.
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        new ActivityHelper(this).onCreate();

        // The layout must be inflated before any findViewById call below.
        setContentView(R.layout.activity_main);
        forceUpdateLayout = findViewById(R.id.forceUpdateLayout);

        /* Ask for the notification permission */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // The launcher is registered in onCreate because activity-result launchers must be
            // registered before the activity reaches the started state.
            notificationPermissionLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> onNotificationPermissionResult(isGranted)
            );

            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // The prompt is launched only while the permission is missing and the system does
                // not recommend a rationale; when a rationale is recommended, nothing is shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.POST_NOTIFICATIONS)) {
                    notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }

        this.bindForceUpdateViews();

        // All channels use the binary messenger of the FlutterBoost engine, so that engine must
        // already exist when this activity is created.
        reelsBackChannel = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger(), "norrivex/reels-page-back-navigation");
        firstoryTabChannel = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger(), "norrivex/firstory-switch-tab");
        listingProductChannel = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger(), "norrivex/listing-product-event");

        listingProductChannel.setMethodCallHandler((call, result) -> {
            handleListingProductEvent(call, result);
        });

        MethodChannel adjustChannel = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger(), ADJUST_EVENT_CHANNEL);
        adjustChannel.setMethodCallHandler((call, result) -> {
            handleAdjustEvent(call, result);
        });

        MethodChannel facebookChannel = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger(), FACEBOOK_EVENT_CHANNEL);
        facebookChannel.setMethodCallHandler((call, result) -> {
            this.handleFacebookEvent(call, result);
        });

        // Marks that the home screen has been created at least once.
        SharedSingleton sharedSingleton = SharedSingleton.INSTANCE;
        if (!sharedSingleton.getBoolean("firstLaunch")) {
            sharedSingleton.putBoolean("firstLaunch", true);
        }

        // After a country or language change, the flag is reset, the country is updated, a fresh
        // profile fetch is forced and the analytics user properties are refreshed.
        if (Country.isCountryOrLanguageChanged()) {
            Country.setCountryOrLanguageChanged(false);
            TelnenixUtil.setCountry();
            getProfileData = true;
            updateAnalyticsUserProperties();
        }

        loadProfileData();

        // Extras on the launch intent are routed through the same app-link handling as
        // onNewIntent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            handleAppLinkBundle(bundle);
        }

        // PreviousScreenName holds this screen's name only while fetchFirebaseToken is called,
        // then is set to "/".
        sharedSingleton.putString("PreviousScreenName", this.getScreenName());
        fetchFirebaseToken();
        sharedSingleton.putString("PreviousScreenName", "/");

        // Runs the version check last, so the force-update panel can cover the views bound above.
        runMobileInit();
    }


    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        // Clears the gift note text kept in the session when the home screen is destroyed.
        Session.INSTANCE.setGiftNoteText(null);
        // Pending handler work is dropped before the base class tears down.
        this.cancelPendingCallbacks();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        // setIntent is not called, so getIntent() in onResume still returns the launch intent, not
        // this one.
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            handleAppLinkBundle(bundle);
        }

        // Debug builds only. The checkout handler checks for a null bundle itself, while the
        // homepage handler needs a non-null bundle.
        if (Utils.isDebug()) {
            handleAutomationCheckoutLink(bundle);
            if (bundle != null) {
                handleAutomationHomepageLink(bundle);
            }
        }
    }

    /**
     * Acts only when applink_url has the path /automation-test/checkout. The checkout page
     * parameters are seeded from that URI before the page is opened.
     */
    public final void handleAutomationCheckoutLink(Bundle _bundle) {
        if (_bundle != null) {
            String applinkUrl = _bundle.getString("applink_url");
            if (applinkUrl != null) {
                final Uri uri = Uri.parse(applinkUrl);
                if (uri != null && "/automation-test/checkout".equals(uri.getPath())) {
                    flutterPageHelper.seedCheckoutPageParamsForTest(uri);
                    flutterPageHelper.openFlutterCheckoutPage(this);
                }
            }
        }
    }
    /**
     * Opens the Flutter homepage with parameters from applink_url, only when its path is
     * /automation-test/homepage.
     */
    public final void handleAutomationHomepageLink(Bundle _bundle) {
        String applinkUrl = _bundle.getString("applink_url");
        if (applinkUrl != null) {
            final Uri uri = Uri.parse(applinkUrl);
            if (uri != null && "/automation-test/homepage".equals(uri.getPath())) {
                flutterPageHelper.openHomepageWithParams(uri, this);
            }
        }
    }

    /**
     * When applink_key is absent or false, the bundle is treated as an already parsed deep link.
     * When it is true, applink_url is first tried locally. If handleHttpUrl returns false, the
     * server resolves it: for example, an unknown https link goes to fetchDeeplink, and its
     * redirect comes back through UtilDeepLink.handleBundle.
     */
    public final void handleAppLinkBundle(@NonNull Bundle bundle) {
        String httpUrl = bundle.getString("applink_url");

        if (!bundle.getBoolean("applink_key", false)) {
            UtilDeepLink.handleBundle(this, bundle);
        } else if (!UtilDeepLink.handleHttpUrl(this, httpUrl)) {
            RemoteProcedureProxy.makeRequest(this, () -> {
                fetchDeeplink(httpUrl);
            });
        }
    }

    /**
     * Static, so it is shared by all instances for the life of the process. It starts true, is
     * cleared when a profile request is sent, and is set true again after a country or language
     * change.
     */
    public static boolean getProfileData = true;
    public static JSONObject INITIAL_HOMEPAGE_CATEGORIES_DATA;
    public static JSONObject INITIAL_HOMEPAGE_BRANDS_DATA;

    /**
     * Runs only for a logged-in session with the flag set. The flag is cleared inside onConnected,
     * before any response arrives, so a failed fetch is not retried until the flag is set again. A
     * response with a user refreshes the Firebase user properties.
     */
    public final void loadProfileData() {
        // Login sonrası profil bilgileri güncelleniyor ve analitiğe yolluyoruz
        if (Session.INSTANCE.isLoggedIn() && getProfileData) {
            RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
                @Override
                public void onConnected() {
                    getProfileData = false;
                    RemoteProcedureProxy.getInstance().getProfile(MainActivity.this, getRequestTag(), new RemoteProcedureProxy.RPPCallback<User>() {
                        @Override
                        public void onComplete(@Nullable String message, @Nullable User user, @Nullable Throwable error, int httpCode, String errorBody) {
                            if (user != null) {
                                AnalyticsUtil.setFirebaseUserProperties();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean hasBottomNavigation() {
        return true;
    }

    /**
     * Session values recorded at the end of the previous onResume; onResume compares against them
     * to decide whether to rebuild the Flutter fragment.
     */
    public String previousLanguage;
    public String previousShippingCountryCode;
    public String previousDisplayCurrency;
    public boolean previousLoggedIn = false;


    /**
     * Called on every resume, so badge counts and favourites reflect changes made on other
     * screens.
     */
    public final void refreshNavigationState() {
        refreshTabBarBadgeCounts();
        initFavourites();
    }

    public final void updateAnalyticsUserProperties() {
        AnalyticsUtil.setFirebaseUserProperties();
    }

    /**
     * Builds one parameter map for the Flutter route: keys prefixed search. configure the search
     * bar and keys prefixed firstory. configure the feed. Customer IDs are empty strings when
     * there is no user. Each call replaces the fragment in the container, so a rebuild discards
     * the previous Flutter page state.
     */
    public final void setupSearchAndFirstoryFragment() {

        searchFragmentContainer = (RelativeLayout) findViewById(R.id.search_and_firstory_fragment);

        // The multiwarehouse flag is stored first because search.isMultiwarehouseEnabled reads it
        // back from the same store below.
        SharedSingleton.INSTANCE.putBoolean("isMultiwarehouseEnabled", RemoteConfig.INSTANCE.isCheckoutEnabled("multiWarehouse"));
        Map<String, Object> params = new HashMap<>();

        params.put("isSearchBarEnabled", true);
        params.put("isFirstoryEnabled", true);

        boolean isLoggedIn = Session.INSTANCE.isLoggedIn();
        params.put("search.language", Session.INSTANCE.getCurrentLanguage());
        params.put("search.shippingCountryCode", Session.INSTANCE.getShippingCountryCode());
        params.put("search.isCustomerLoggedIn", isLoggedIn);
        params.put("search.displayCurrency", Session.INSTANCE.getDisplayCurrency());
        params.put("search.platform", "android");

        String searchCustomerId = "";
        if (isLoggedIn) {
            // A logged-in session is expected to have a user here; its ID and email go into the
            // search parameters.
            searchCustomerId = String.valueOf(Session.INSTANCE.getUser().getId());
            params.put("search.email", Session.INSTANCE.getUser().getEmail());
        }
        // The app version for search comes from the default request header, while the feed version
        // comes from the package manager below.
        params.put("search.appVersion", RPPStringRequest.defaultHeader().get("X-Mdns-AppVersion"));
        params.put("search.shippingCountryCodeAlpha3", Session.INSTANCE.getShippingCountryCodeAlpha3());
        params.put("search.customerId", searchCustomerId);
        params.put("search.isMultiwarehouseEnabled", SharedSingleton.INSTANCE.getBoolean("isMultiwarehouseEnabled", false));

        // The feed customer ID depends on whether a user object exists, not on the login flag used
        // for search.
        boolean hasUser = Session.INSTANCE.getUser() != null;
        String firstoryCustomerId = "";
        if (hasUser) {
            firstoryCustomerId = String.valueOf(Session.INSTANCE.getUser().getId());
            Session.INSTANCE.getUser().getEmail();
        }
        // Stays empty if the package lookup fails.
        String versionName = "";
        try {
            versionName = Utils.getAppVersionName(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("firstory.language", Session.INSTANCE.getCurrentLanguage());
        params.put("firstory.shippingCountryCode", Session.INSTANCE.getShippingCountryCode());
        params.put("firstory.customerId", firstoryCustomerId);
        params.put("firstory.isFlutterListingEnabled", true);
        params.put("firstory.hasOrder", Session.INSTANCE.getHasOrder());
        params.put("firstory.currency", Session.INSTANCE.getDisplayCurrency());
        params.put("firstory.sessionId", Utils.getSessionId());
        params.put("firstory.sessionKey", Session.INSTANCE.getSessionKey());
        params.put("firstory.appVersion", versionName);
        // Copies the container's current layout params and adds a rule placing it above the bottom
        // navigation bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(searchFragmentContainer.getLayoutParams());
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_navigation);
        searchFragmentContainer.setLayoutParams(layoutParams);

        Map<String, Object> firstoryDeeplinkTestParams = Session.INSTANCE.getFirstoryDeeplinkTestParams();

        // In deeplink test mode, the test parameters replace the whole map, including every
        // search. key.
        if (Session.INSTANCE.getFirstoryDeeplinkTest()) {
            params = firstoryDeeplinkTestParams;
        }

        // The fragment runs on FlutterBoost's cached engine and opens the route
        // flutter_search_bar_and_homepage.
        FlutterBoostFragment fragment = new FlutterBoostFragment.CachedEngineFragmentBuilder()
                .url("flutter_search_bar_and_homepage")
                .urlParams(params)
                .build();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.search_and_firstory_fragment, fragment);
        // commit() applies the transaction asynchronously. It is called from onResume, before
        // instance state is saved, so no state-loss exception arises.
        transaction.commit();
    }

    /**
     * A failed token task does nothing. A successful one triggers registration only when the token
     * differs from the stored PrevFirebaseToken; a missing stored value also counts as different.
     */
    public final void fetchFirebaseToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                String deviceId = Utils.getDeviceId(this);
                String currentToken = task.getResult();
                Log.d("FIREBASE_TOKEN-->", currentToken);

                SharedSingleton sharedSingleton = SharedSingleton.INSTANCE;
                String prevToken = sharedSingleton.getString("PrevFirebaseToken", "");
                if (prevToken == null || !prevToken.equals(currentToken)) {
                    RemoteProcedureProxy.makeRequest(this, () -> registerPushTokens(deviceId, currentToken));
                }
            }
        });
    }

    /**
     * Sends the device ID, token and shipping country ID. The callback is null, so the response is
     * not observed.
     */
    private void registerPushTokens(String deviceId, String currentToken) {
        String countryId = Session.INSTANCE.getShippingCountryId();
        RemoteProcedureProxy.getInstance().sendPushTokens(
                this,
                getRequestTag(),
                deviceId,
                currentToken,
                countryId,
                null
        );
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        final View decorView = this.getWindow().getDecorView();
        // ORs in the light-status-bar flag, so other visibility flags stay set while the status
        // bar icons turn dark.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The Facebook page-view event is sent only when the remote config flag is off; any logger
        // exception is ignored so that resume goes on.
        if (!RemoteConfig.INSTANCE.is_fb_deleted_events_enabled()) {
            Bundle parameters = new Bundle();
            parameters.putString("page", "Anasayfa");
            parameters.putString("fb_content_type", "PageView");
            parameters.putBoolean("isLogin", Session.INSTANCE.isLoggedIn());
            try {
                AppEventsLogger.newLogger(this).logEvent("fb_mobile_content_view", parameters);
            } catch (Exception e) {
            }
        }

        // Homepage remarketing and the Adjust event below are reported on every post-resume, not
        // only on the first.
        UtilsAdWordsRemarketingReporter.homepage(getApplicationContext());

        AdjustEvent adjustEvent = new AdjustEvent("55g66s");
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    @NonNull
    public String getScreenName() {
        // Also written to PreviousScreenName during onCreate.
        return "/homepage";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Handler callbacks are cancelled on pause and on destroy.
        cancelPendingCallbacks();
    }
    @Override
    public void onResume() {
        super.onResume();
        TelnenixUtil.setNavigation(this, TelnenixScreen.HOME);

        // The first resume always builds the fragment. Later resumes rebuild it only when one of
        // the four snapshot values no longer matches the session.
        if (!hasResumedOnce) {
            setupSearchAndFirstoryFragment();
            hasResumedOnce = true;
        } else {
            if (!(previousLanguage == Session.INSTANCE.getCurrentLanguage() &&
                    previousShippingCountryCode == Session.INSTANCE.getShippingCountryCode() &&
                    previousDisplayCurrency == Session.INSTANCE.getDisplayCurrency() &&
                    previousLoggedIn == Session.INSTANCE.isLoggedIn()
            )) {
                setupSearchAndFirstoryFragment();
                hasResumedOnce = true;
            }
        }

        // The snapshot is taken after the check, so the next resume compares against this resume's
        // session.
        previousLanguage = Session.INSTANCE.getCurrentLanguage();
        previousShippingCountryCode = Session.INSTANCE.getShippingCountryCode();
        previousDisplayCurrency = Session.INSTANCE.getDisplayCurrency();
        previousLoggedIn = Session.INSTANCE.isLoggedIn();

        // Clears the launcher icon badge whenever the home screen is shown.
        ShortcutBadger.removeCount(this);

        refreshNavigationState();
        updateAnalyticsUserProperties();

        try {
            // The navigated_from_tabbar extra makes the Flutter side switch to its first tab; any
            // failure is ignored.
            if (getIntent() != null && getIntent().hasExtra("navigated_from_tabbar")) {
                firstoryTabChannel.invokeMethod("switchToFirstTab", "");
            }
        }
        catch (Exception e) {}

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Looks up the panel again and styles its texts and button. The button opens the store.
     */
    public final void bindForceUpdateViews() {

        forceUpdateLayout = findViewById(R.id.forceUpdateLayout);

        try {

            TextView updateRequired = (TextView) findViewById(R.id.updateRequired);
            TextView updateRequiredDescription = (TextView) findViewById(R.id.updateRequiredDescription);
            Button updateNow = (Button) findViewById(R.id.updateNow);

            updateRequired.setTypeface(FontsSingleton.getInstance(this).getAvenirNextDemiBold());
            updateRequiredDescription.setTypeface(FontsSingleton.getInstance(this).getAvenirNextRegular());
            updateNow.setTypeface(FontsSingleton.getInstance(this).getAvenirNextMedium());

            updateNow.setOnClickListener((View view) -> {
                openPlayStore(view);
            });

        } catch (Exception e) {

        }

    }

    /**
     * Tries the market: scheme first. If no app handles it, it falls back to the https store page.
     * The activity finishes after either attempt.
     */
    private void openPlayStore(View view) {

        String appName = getPackageName();// application package name
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Only when this activity is the task root does the Flutter page get first say on back
        // presses.
        if (isTaskRoot()) {
            // A success reply means Flutter handled the back press, so nothing else happens. An
            // error reply shows the exit confirmation. notImplemented does nothing.
            reelsBackChannel.invokeMethod("reelsPageBack", "", new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object result) {
                }

                @Override
                public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                    alert.setMessage(R.string.confirm_exit).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the exit clears the icon badge before the activity
                            // finishes.
                            ShortcutBadger.removeCount(MainActivity.this);
                            finish();
                        }
                    }).setNegativeButton(R.string.no, null).show();
                }

                @Override
                public void notImplemented() {

                }
            });

        } else {
            // When other activities lie below in the task, the default back behaviour applies.
            super.onBackPressed();
        }
    }

    /**
     * Passing null removes every pending callback and message; the handler is then dropped, so
     * repeat calls do nothing.
     */
    public final void cancelPendingCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    // Notification Permission
    public ActivityResultLauncher<String> notificationPermissionLauncher;
    public Handler handler;

    public static void onNotificationPermissionResult(Boolean isGranted) {
        // The result is not used
    }

    // Listing Product Event
    public static void handleListingProductEvent(MethodCall methodCall, MethodChannel.Result result) {
        try {
            // The Flutter method name is used directly as the analytics event name, and the
            // argument map is turned into a Bundle by
            // FlutterProductListActivity.createBundleFromMap.
            FirebaseAnalytics firebaseAnalytics = Norrivex.getInstance().getFirebaseAnalytics();
            Map<String,Object> map = (Map<String, Object>) methodCall.arguments();
            firebaseAnalytics.logEvent(methodCall.method,FlutterProductListActivity.createBundleFromMap(map));
        } catch (Exception e) {
            System.out.println(e.getMessage().toString());
        }
    }

    // Adjust Events
    public static void handleAdjustEvent(MethodCall methodCall, MethodChannel.Result result) {
        AdjustEvent adjustEvent = null;
        Map<String,Object> map = (Map<String, Object>) methodCall.arguments();
        try {
            // Dispatches on the Flutter method name; an unknown name tracks nothing. An exception
            // anywhere is printed and the event is not sent.
            switch (methodCall.method) {
                case "initiated_payment":
                    adjustEvent = new AdjustEvent("t620a7");
                    Adjust.trackEvent(adjustEvent);
                    break;
                case "fail_payment":
                    adjustEvent = new AdjustEvent("xobuxq");
                    Adjust.trackEvent(adjustEvent);
                    break;
                case "success_payment":
                    adjustEvent = new AdjustEvent("uo816a");
                    ArrayList<CriteoProduct> criteoProducts = new ArrayList<CriteoProduct>();
                    // Pairs products[i] (a price) with content_ids[i]. For example, products
                    // [10.0, 5.5] with content_ids ["A","B"] give two products, (10.0, quantity 1,
                    // "A") and (5.5, quantity 1, "B").
                    if ((map.get("products") != null) && (map.get("content_ids") != null)) {
                        ArrayList<Double> productPrices = (ArrayList<Double>) map.get("products");
                        ArrayList<String> ids = (ArrayList<String>)map.get("content_ids");
                        for (int i=0; i < productPrices.size(); i++) {
                            String id = ids.get(i).toString();
                            float price = productPrices.get(i).floatValue();
                            CriteoProduct criteoProduct = new CriteoProduct(price,1,id);
                            criteoProducts.add(criteoProduct);
                        }
                    }
                    // price must arrive as a double. Any other type makes the cast throw, so the
                    // payment event is not tracked.
                    double price = (double) map.get("price");
                    adjustEvent.setRevenue(price, Session.INSTANCE.getCurrentCurrency());

                    if (RemoteConfig.INSTANCE.getRemoteConfigForTiktokAppEventUpdate()) {
                        List<JSONObject> contents = new ArrayList<JSONObject>();
                        JSONObject content = new JSONObject();
                        content.put("content_id", map.get("content_ids").toString());
                        contents.add(content);
                        // String.valueOf on the list gives its JSON-like text. With content_ids
                        // ["A","B"] the parameter is [{"content_id":"[A, B]"}].
                        adjustEvent.addPartnerParameter("tiktok_contentid", String.valueOf(contents));
                    }


                    // The transaction is added only when at least one product was built. The
                    // customer ID is the hashed ID for a logged-in session and null otherwise.
                    if (map.get("products") != null && map.get("content_ids") != null && criteoProducts.size() > 0) {
                        String transactionId = map.get("checkout_id").toString();
                        String customerId = null;
                        if (Session.INSTANCE.isLoggedIn()) {
                            customerId = Session.INSTANCE.getCustomerIDHashed();
                        }
                        AdjustCriteo.injectTransactionConfirmedIntoEvent(adjustEvent,criteoProducts,"" +transactionId,customerId);
                    }
                    Adjust.trackEvent(adjustEvent);

                    break;
                case "product_listing":
                    // Starts as an empty list, so a missing productIDs still sends a listing
                    // event, with no products.
                    List<String> adidasIDs = new ArrayList<>();
                    if(map.get("productIDs")!=null){
                        adidasIDs = (List<String> ) map.get("productIDs");
                    }
                    adjustEvent = new AdjustEvent("p9npvl");
                    AdjustCriteo.injectViewListingIntoEvent(adjustEvent, adidasIDs);
                    Adjust.trackEvent(adjustEvent);
                    break;

            }
        } catch (Exception e) {
            System.out.println(e.getMessage().toString());
        }
    }

    private void handleFacebookEvent(MethodCall methodCall, MethodChannel.Result result) {
        Bundle bundle = new Bundle();
        // Dispatches on the Flutter method name; an unknown name logs nothing, and an exception is
        // printed and drops the event.
        Map<String,Object> map = (Map<String, Object>) methodCall.arguments();
        try {
            String SKU = "fb_content_id";
            String currencyKey = "fb_currency";
            switch (methodCall.method) {
                case "purchase":

                    // num_of_items must arrive as an integer and price as a double, or the casts
                    // throw.
                    bundle.putInt("fb_num_items",(int) map.get("num_of_items"));
                    bundle.putString("fb_content_type", "product");
                    bundle.putString(SKU, map.get("content_ids").toString());
                    bundle.putString("fb_order_id", map.get("checkout_id").toString());
                    bundle.putString(currencyKey, Session.INSTANCE.getCurrentCurrency().toString());
                    bundle.putString("fb_content", map.get("contents").toString());

                    BigDecimal purchaseAmount = BigDecimal.valueOf((double) map.get("price"));
                    // The session currency must be a valid ISO 4217 code; otherwise
                    // Currency.getInstance throws and the purchase is not logged.
                    Currency currency = Currency.getInstance(Session.INSTANCE.getCurrentCurrency());
                    AppEventsLogger.newLogger(this).logPurchase(purchaseAmount, currency, bundle);

                    break;

                case "initiated_checkout":
                    // Checkout and payment-info events forward the whole argument map as event
                    // parameters.
                    AppEventsLogger.newLogger(this).logEvent("fb_mobile_initiated_checkout",FlutterProductListActivity.createBundleFromMap(map));
                    break;

                case "added_payment_info":
                    AppEventsLogger.newLogger(this).logEvent("fb_mobile_add_payment_info",FlutterProductListActivity.createBundleFromMap(map));
                    break;
            }
        } catch (Exception e) {
            System.out.println(e.getMessage().toString());
        }
    }
}
