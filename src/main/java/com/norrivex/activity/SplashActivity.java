/*
 * Runs the app's launch sequence. It checks for a network, makes sure a guest OAuth token and
 * session key exist, and shows the country and language welcome page if that choice has not been
 * made yet. It then loads startup data while the logo spins, and finally opens MainActivity with
 * any deep-link routing extras. Control runs from onCreate through initAfterNetworkCheck to
 * routeUser, which either goes through requestGuestToken and checkConfigAndRoute or goes straight
 * to processLaunchIntent and startLaunchFlow. Each counted load calls advanceStep, and only when
 * completedSteps reaches requiredStepCount does animateLogoOut hand over to openMainActivity.
 */
package com.norrivex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.criteo.AdjustCriteo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.Norrivex;
import com.norrivex.R;
import com.norrivex.helper.FacebookHelper;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.model.Favourite;
import com.norrivex.model.ShoppingCart;
import com.norrivex.rest.ApiError;
import com.norrivex.rest.RestClient;
import com.norrivex.rest.model.AnalyticData;
import com.norrivex.rest.model.OauthToken;
import com.norrivex.rest.model.OrderHistorySummary;
import com.norrivex.rest.model.requestbody.TokenRequestNotLogin;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.models.Country;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.ui.splash.WelcomePageFragment;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.Log;
import com.norrivex.util.UtilDeepLink;
import com.norrivex.util.Utils;
import com.norrivex.util.extensions.StringExtKt;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.DeferredDeeplinkListener;

import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Splash screen that animates the logo while startup data is loaded, then opens the main screen.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActionBarActivity implements WelcomePageFragment.WelcomePageFragmentListener {
    /**
     * Key of the SharedSingleton boolean that marks the country and language choice as settled.
     * When it is false or missing, routing goes to the welcome page. openMainActivity sets it, and
     * onStartShoppingClicked writes the same literal key.
     */
    public static final String COUNTRY_CHOOSE = "country_choose2";

    /**
     * Set by SecondSplashActivity when it returns here.
     */
    public static int screenCount = 0;
    public static String oldLanguage;
    /**
     * Set only on the welcome-page path in checkConfigAndRoute. openMainActivity then passes it on
     * through Country.setCountryOrLanguageChanged.
     */
    public boolean countryOrLanguageChanged = false;
    /**
     * Routing extras built by handleDeepLink and copied into the MainActivity intent only when
     * non-empty. Every handleDeepLink call replaces it, so a deferred link that arrives after
     * openMainActivity has run is not passed on.
     */
    public Bundle deepLinkBundle;
    public ImageView logoImage;

    public Context context;
    public Animation rotateAnimation;
    /**
     * Wall-clock milliseconds when the logo rotation last started. animateLogoOut uses it to keep
     * the splash visible for at least one second.
     */
    public long startTime;
    /**
     * Last value checkConfigAndRoute read from the COUNTRY_CHOOSE flag.
     */
    public boolean isShown;

    public FrameLayout emptyFragmentContainer;

    /**
     * Progress counter of the launch flow. startLaunchFlow resets it to 0, and advanceStep
     * increments it once per counted load callback.
     */
    public int completedSteps = 0;
    /**
     * Number of advanceStep calls needed before leaving. It is 4 when logged in (order history,
     * favorites, countries, basket) and 3 otherwise. It is computed once in initAfterNetworkCheck,
     * before routeUser can change the session.
     */
    public int requiredStepCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves a Crashlytics breadcrumb made of the class name and a method name taken from the
        // current thread's stack trace.
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        setContentView(R.layout.activity_splash_screen);

        context = this;
        // Without a network the launch waits behind a popup, whose Try again button resumes at
        // initAfterNetworkCheck.
        if (isNetworkAvailable(context)) {
            initAfterNetworkCheck();
        } else {
            showNoInternetPopup();
        }
    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Check Google Play Service Availability
     */
    public final void checkPlayServices() {
        // Only logs whether Google Play services report SUCCESS; the result does not change the
        // launch flow.
        if (context != null) {
            boolean isGMSAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
            Log.i("isGMSAvailable: " + isGMSAvailable);
        }
    }

    public final void initAfterNetworkCheck() {
        // The test-login deep link is honored only in debug builds.
        if (Utils.isDebug()) {
            handleTestLoginIntent();
        }

        RestClient.INSTANCE.setLoggingOutFor401ForRPP(false);

        requiredStepCount = Session.INSTANCE.isLoggedIn() ? 4 : 3;

        //UI references
        logoImage = (ImageView) findViewById(R.id.splash_logo);
        // Holds WelcomePageFragment. It is shown by showWelcomePage and hidden again by
        // onStartShoppingClicked.
        emptyFragmentContainer = (FrameLayout) findViewById(R.id.empty_fragment);

        checkPlayServices();
        routeUser();
    }

    public final void showWelcomePage() {
        emptyFragmentContainer.setVisibility(View.VISIBLE);

        WelcomePageFragment fragment = WelcomePageFragment.newInstance();
        addFirst(fragment, WelcomePageFragment.class.getSimpleName());
    }

    @NonNull
    @Override
    public Object getRequestTag() {
        // Requests made by this screen through RemoteProcedureProxy are tagged with the activity
        // itself.
        return this;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "";
    }

    @Override
    public boolean sendDwhAnalyticData() {
        return false;
    }

    public final void advanceStep() {
        completedSteps++;
        // Uses == rather than >=, so the exit animation starts exactly once even if extra
        // callbacks arrive. A load that does not advance, such as countries with no matching
        // shipping country, leaves the counter short, and the splash waits for the welcome-page
        // path instead.
        if (completedSteps == requiredStepCount) {
            animateLogoOut();
        }
    }

    public final void startLaunchFlow() {
        // The counter is reset here because this method runs again after the welcome page. The
        // remote config fetch is given no callback, so it is neither awaited nor counted.
        completedSteps = 0;
        startLogoAnimation();
        RemoteConfig.INSTANCE.fetchConfig(null);
        // A logged-in user gets order history first; the other loads start from its always
        // callback, while guests start them at once.
        if (Session.INSTANCE.isLoggedIn()) {
            loadOrderHistory();
        } else {
            loadStartupData();
        }
    }

    public final void loadFavoritesCount() {
        // The callback counts one step whatever the result.
        RemoteProcedureProxy
                .getInstance()
                .getFavoritesCount(
                        context,
                        getRequestTag(),
                        this::onFavoritesCountLoaded
                );
    }

    public final void loadCountries() {
        // The callback either counts one step or diverts to the welcome page when no shipping
        // country matches.
        RemoteProcedureProxy
                .getInstance()
                .getCountries(
                        context,
                        getRequestTag(),
                        this::onCountriesLoaded,
                        true
                );
    }

    public final void loadBasket() {
        // The callback counts one step whatever the result.
        RemoteProcedureProxy
                .getInstance()
                .loadBasket(
                        context,
                        getRequestTag(),
                        this::onBasketLoaded
                );
    }

    public final void checkConfigAndRoute() {
        // When the flag is already set, routeUser is retried. After a successful guest-token
        // request the token and session key are present, so it proceeds to processLaunchIntent.
        isShown = SharedSingleton.INSTANCE.getBoolean(COUNTRY_CHOOSE);
        if (isShown) {
            routeUser();
            return;
        }
        countryOrLanguageChanged = true;

        // Restarts the spinner while remote config loads; onConfigFetched then shows the welcome
        // page.
        startLogoAnimation();

        RemoteConfig.INSTANCE.fetchConfigWithCallback(this::onConfigFetched);
    }

    public final void loadStartupData() {
        // The IP country result goes to onIpCountryLoaded and is not counted as a step. Countries,
        // favorites count and basket make up the three counted loads.
        RemoteProcedureProxy
                .getInstance()
                .getIpCountry(
                        context,
                        getRequestTag(),
                        SplashActivity::onIpCountryLoaded
                );


        loadCountries();
        loadFavoritesCount();
        loadBasket();
    }

    public final void loadOrderHistory() {
        RestClient.INSTANCE.makeRequest(context).getOrderHistorySummary(new RestClient.RestCallback<OrderHistorySummary>() {
            @Override
            public void onSuccess(OrderHistorySummary data) {
                // Only ever sets the flag to true; a count of 0 leaves any earlier value in place.
                if (data.getNumberOfTransaction() > 0) {
                    Session.INSTANCE.setHasOrder(true);
                }
                applyOrderSummary(
                        data.getNumberOfTransaction(),
                        data.getDaySinceFirstPurchase(),
                        data.getDaySinceLastPurchase(),
                        data.getRevenue());
            }

            @Override
            public void always() {
                // Counts the order-history step whether the request succeeded or failed, then
                // starts the three remaining counted loads.
                advanceStep();
                loadStartupData();
            }

            @Override
            public void onError(@NotNull ApiError error) {
                applyOrderSummary(0, 0, 0, 0.0);
            }
        });
    }

    public final void applyOrderSummary(int transactions, int daysSinceFirst, int daysSinceLast, double revenue) {

    }

    public final void routeUser() {

        // With the isTrEnBug flag on, a user who has a token and session key but no recorded
        // country choice is sent to checkConfigAndRoute, which leads to the welcome page.
        if (RemoteConfig.INSTANCE.isTrEnBug() && !SharedSingleton.INSTANCE.getString("OauthToken", "").isEmpty() && Session.INSTANCE.getSessionKey() != null && !SharedSingleton.INSTANCE.getBoolean(COUNTRY_CHOOSE, false)) {
            checkConfigAndRoute();
            return;
        }

        // A stored token plus a session key is enough to go straight to deep-link handling and the
        // launch flow.
        if (!SharedSingleton.INSTANCE.getString("OauthToken", "").isEmpty() && Session.INSTANCE.getSessionKey() != null) {
            processLaunchIntent();
        } else if (Session.INSTANCE.isLoggedIn()) {
            Session.INSTANCE.setUser(null);
            Session.INSTANCE.setCurrentSessionId(null);
            Session.INSTANCE.resetSessionKey();
            Session.INSTANCE.resetCustomerID();
            Session.INSTANCE.resetCustomerKey();
            SharedSingleton.INSTANCE.remove("OauthToken");

            facebookHelper = new FacebookHelper(this, null);
            facebookHelper.logoutFacebook();

            //clear favorites
            Favourite.logout();
            Session.INSTANCE.setHasOrder(false);
            Session.INSTANCE.setCart(new ShoppingCart());

            // Refreshes Firebase user properties after the logout.
            AnalyticsUtil.setFirebaseUserProperties();

            requestGuestToken();
        } else {
            // No token and no login: a first launch or a cleared session simply fetches a guest
            // token.
            requestGuestToken();
        }
    }

    public final void requestGuestToken() {
        // HTTP Basic credentials are the base64 of the client id and secret joined by a colon,
        // sent with a client_credentials grant for an unregistered user.
        final String tokenAuthorization = StringExtKt.encodeToBase64(
                "CLIENT_ID"
                        + ":" + "CLIENT_SECRET"
        );
        TokenRequestNotLogin tokenRequestNotLogin = new TokenRequestNotLogin("client_credentials", "unregistered_user");

        final String authorization = "Basic " + tokenAuthorization;
        RestClient.INSTANCE.makeTokenRequest(this).getTokenNotLogin(authorization, tokenRequestNotLogin,
                new RestClient.RestCallback<OauthToken>() {

                    @Override
                    public void onSuccess(OauthToken data) {
                        // Routing continues only when a token object comes back; always() below
                        // does nothing.
                        if (data != null) {
                            // Stored as JSON under "OauthToken", the key routeUser tests for
                            // emptiness. The same data value becomes both session key and customer
                            // key.
                            SharedSingleton.INSTANCE.putString("OauthToken", SharedSingleton.INSTANCE.getGson().toJson(data, OauthToken.class));
                            Session.INSTANCE.setSessionKey(data.getData());
                            Session.INSTANCE.setCustomerKey(data.getData());

                            // Goes through checkConfigAndRoute rather than processLaunchIntent, so
                            // a first launch still gets the country and language choice.
                            checkConfigAndRoute();
                        }
                    }

                    @Override
                    public void onError(@NotNull ApiError error) {
                        String errorMessageString = getString(R.string.error_unknown);
                        // The correlation id is appended only when the feature is on and the id is
                        // non-empty. The message then ends with a new line, "ID:AND-" and the id.
                        if (RemoteConfig.INSTANCE.isCorrelationIdEnabled() && error.getError() != null && error.getError().getCorrelationId() != null && !error.getError().getCorrelationId().isEmpty()) {
                            errorMessageString += "\nID:AND-" + error.getError().getCorrelationId();
                        }
                        // Try again repeats the whole token request; Cancel finishes the activity.
                        Utils.showAlertDialog(context, R.string.error, errorMessageString, R.string.try_again, this::onDialogRetry, R.string.cancel, this::onDialogExit, false);
                    }

                    private void onDialogRetry(DialogInterface dialogInterface, int i) {
                        requestGuestToken();
                    }

                    private void onDialogExit(DialogInterface dialogInterface, int i) {
                        finish();
                    }

                    @Override
                    public void always() {

                    }
                });
    }

    public final void handleTestLoginIntent() {
        Intent intent = getIntent();

        String intentData = intent.getDataString();

        if (intentData != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            String[] dataParams = intentData.split("/");
            String action = dataParams.length > 3 ? dataParams[3] : "";
            String mail = dataParams.length > 4 ? dataParams[4] : "";
            String pass = dataParams.length > 5 ? dataParams[5] : "";
            // The mail and password parts are stored even when the action is not the test-login
            // one.
            SharedSingleton.INSTANCE.putString("autoMail", mail);
            SharedSingleton.INSTANCE.putString("autoPass", pass);

            // Marks the country choice as settled and opens the login screen, while this activity
            // continues its own flow.
            if ("static-login-test".equals(action)) {
                SharedSingleton.INSTANCE.putBoolean(COUNTRY_CHOOSE, true);
                Intent loginIntent = new Intent(this, LoginSignupActivity.class);
                loginIntent.putExtra("isCameFromTestUser", true);
                loginIntent.putExtra("pageType", "login");
                startActivity(loginIntent);
            }
        }
    }

    public final boolean isNetworkAvailable(Context context) {
        // A null context counts as offline.
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From Android Q the active network's capabilities must include a cellular, Wi-Fi or
        // Ethernet transport. No active network, or null capabilities, gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
            }
            return false;
        } else {
            // Older versions rely on the active NetworkInfo reporting connected.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return (info != null && info.isConnected());
        }
    }

    /**
     * Animates the logo out after all startup work completes.
     */
    public final void animateLogoOut() {

        long timePass = Calendar.getInstance().getTimeInMillis() - startTime;
        // Pads the splash to one second. If the rotation started 400 ms ago the delay is 600 ms;
        // after 1500 ms it is 1 ms.
        int remainTime = timePass >= 1000 ? 1 : (int) (1000 - timePass);
        try {
            // Scales the logo up twentyfold and fades it over 250 ms; the end action stops the
            // rotation and opens MainActivity.
            logoImage.animate().setDuration(250).setStartDelay(remainTime).scaleX(20).scaleY(20).alpha(0).withEndAction(this::onExitAnimationEnd);
        } catch (Exception e) {
            // If the animation cannot be set up, MainActivity opens at once.
            openMainActivity();
        }

    }

    /**
     * Starts the logo animation and records the start timestamp.
     */
    public final void startLogoAnimation() {
        try {
            // Restarting also resets startTime, so the one-second minimum counts from the latest
            // restart.
            logoImage = (ImageView) findViewById(R.id.splash_logo);
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
            logoImage.startAnimation(rotateAnimation);
            startTime = Calendar.getInstance().getTimeInMillis();
        } catch (NullPointerException e) {
            // If the logo view is missing, nothing starts and startTime keeps its old value.
            return;
        }
    }

    public final void processLaunchIntent() {
        Intent intent = getIntent();
        if (intent != null) {


            // Handles the launch intent's link first. When the intent carries no data, a deferred
            // link is requested from AppMetrica, and the launch flow starts without waiting for
            // it.
            Uri uri = intent.getData();
            handleDeepLink(uri, intent);
            if (uri == null) {
                AppMetrica.requestDeferredDeeplink(new DeferredDeeplinkListener() {
                    @Override
                    public void onDeeplinkLoaded(@NotNull String s) {
                        if (s != null) {
                            Uri uri = Uri.parse(s);
                            // A deferred link is handled with no intent, and it replaces
                            // deepLinkBundle from the first pass.
                            handleDeepLink(uri, null);
                        }
                    }

                    @Override
                    public void onError(@NotNull DeferredDeeplinkListener.Error error, @Nullable String s) {
                        String errorName = error.toString();
                        //First Launch olmadığı zamanlar listener geri dönüyor bize onError geri dönüyor.Bize NOT_A_FIRST_LAUNCH döndüğünde bunu gözardı ediyoruz.
                        if (errorName != "NOT_A_FIRST_LAUNCH") {
                            FirebaseCrashlytics.getInstance().log("AppMetrica.requestDeferredDeeplink onError: " + error + ", referrer: " + s);

                        }
                    }
                });
            }

        }

        startLaunchFlow();
    }

    public final void handleDeepLink(Uri uri, Intent currentIntent) {
        boolean hasValidUri = uri != null && uri.isHierarchical();

        // Each call starts from an empty bundle, so results from an earlier call are dropped.
        deepLinkBundle = new Bundle();

        if (hasValidUri) {
            // The "tid" query value is stored under "value"; an empty or missing one leaves the
            // stored value unchanged.
            String queryAffiliate = uri.getQueryParameter("tid");
            if (!TextUtils.isEmpty(queryAffiliate)) {
                SharedSingleton.INSTANCE.putString("value", queryAffiliate);
            }

            if (RemoteConfig.INSTANCE.isAffiliateSuccessPurchaseReportActive()) {
                String affilateId = uri.getQueryParameter("affilateId");
                if (!TextUtils.isEmpty(affilateId)) {
                    SharedSingleton.INSTANCE.putString("affilateId", affilateId);
                }
            }

            if (RemoteConfig.INSTANCE.isCollectionIdSaveInSplashActivity()) {
                // With the flag on, the last path segment is stored as the list id; for
                // ".../list/abc" that is "abc".
                String collectionKey = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(collectionKey)) {
                    SharedSingleton.INSTANCE.putString("list_id", collectionKey);
                }
            }
        }

        // notification check
        if (UtilDeepLink.isNotificationIntent(currentIntent)) {
            // A notification without a link takes its routing from the push extras and reports the
            // push UTM values.
            if (uri == null) {
                deepLinkBundle = UtilDeepLink.getPushBundle(context, currentIntent);
                AnalyticsUtil.sendPushUtmAnalytics(currentIntent.getExtras());
            } else if (uri.isHierarchical()) {
                SharedSingleton.INSTANCE.putString("notificationUrl", uri.toString());
                deepLinkBundle = UtilDeepLink.convertUriToBundle(uri);
                trackDeepLinkWithBundle(uri, currentIntent.getExtras());
            }
        } else if (hasValidUri) {
            deepLinkBundle = UtilDeepLink.convertUriToBundle(uri);
            // When both story ids are present they are stored joined by a comma; storyGroupId "12"
            // and storyId "7" give "12,7".
            if (deepLinkBundle.getString("storyGroupId") != null && deepLinkBundle.getString("storyId") != null) {
                SharedSingleton.INSTANCE.putString("", deepLinkBundle.getString("storyGroupId") + "," + deepLinkBundle.getString("storyId"));
            }
            trackDeepLinkAttribution(uri);
        }

        // Fallback when no routing data was found: a link on the shop's hosts (those
        // UtilDeepLink.handleHttpUrl handles) is passed on as a raw app link URL.
        if (deepLinkBundle.isEmpty() && uri != null && uri.getHost() != null && uri.getHost().endsWith(".shop.example")) {
            deepLinkBundle.putBoolean("applink_key", true);
            deepLinkBundle.putString("applink_url", uri.toString());
        }
    }

    public final void trackDeepLinkAttribution(Uri uri) {
        // Reports the link to Adjust, with the link injected for the Criteo integration, and to
        // AppMetrica as an app open.
        AdjustEvent criteoReUserEvent = new AdjustEvent("ADJUST_EVENT_TOKEN");
        AdjustCriteo.injectDeeplinkIntoEvent(criteoReUserEvent, uri);
        Adjust.trackEvent(criteoReUserEvent);
        AppMetrica.reportAppOpen(uri.toString());
        String source = uri.getQueryParameter("utm_source");
        String medium = uri.getQueryParameter("utm_medium");
        String campaign = uri.getQueryParameter("utm_campaign");
        String term = uri.getQueryParameter("utm_term");
        String content = uri.getQueryParameter("utm_content");

        // Only when both utm_source and utm_medium are present is the previous screen name set to
        // "/".
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(medium)) {
            AnalyticData analyticData = new AnalyticData();
            analyticData.setUrl("/");
            analyticData.setSource(source);
            analyticData.setMedium(medium);
            SharedSingleton.INSTANCE.putString("PreviousScreenName", "/");
        }

        // UTM values are sent even when some are null.
        AnalyticsUtil.sendUtmAnalytics(source, medium, campaign, term, content);

    }

    /**
     * Same reporting as trackDeepLinkAttribution, but each UTM value missing from the link falls
     * back to an intent extra; no utm_source on the link means "com.norrivex.source" is read from
     * the extras.
     */
    public final void trackDeepLinkWithBundle(Uri uri, Bundle data) {
        AdjustEvent criteoReUserEvent = new AdjustEvent("ADJUST_EVENT_TOKEN");
        AdjustCriteo.injectDeeplinkIntoEvent(criteoReUserEvent, uri);
        Adjust.trackEvent(criteoReUserEvent);
        AppMetrica.reportAppOpen(uri.toString());

        String source = uri.getQueryParameter("utm_source");
        String medium = uri.getQueryParameter("utm_medium");
        String campaign = uri.getQueryParameter("utm_campaign");
        String term = uri.getQueryParameter("utm_term");
        String content = uri.getQueryParameter("utm_content");
        if (source == null) {
            source = data.getString("com.norrivex.source");
        }
        if (medium == null) {
            medium = data.getString("com.norrivex.medium");
        }
        if (campaign == null) {
            campaign = data.getString("com.norrivex.campaign");
        }
        if (term == null) {
            term = data.getString("com.norrivex.term");
        }
        if (content == null) {
            content = data.getString("com.norrivex.content");
        }

        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(medium)) {
            AnalyticData analyticData = new AnalyticData();
            analyticData.setUrl("/");
            analyticData.setSource(source);
            analyticData.setMedium(medium);
            SharedSingleton.INSTANCE.putString("PreviousScreenName", "/");
        }
        AnalyticsUtil.sendUtmAnalytics(source, medium, campaign, term, content);


    }

    public final void showNoInternetPopup() {
        View rootView = getWindow().getDecorView().getRootView();
        if (rootView != null) {
            // Waits for the first layout pass so the popup has an attached window to anchor to.
            // The listener removes itself, so the popup is shown only once.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    final View popUpView = LayoutInflater.from(context).inflate(R.layout.layout_popup_no_internet, null);
                    final PopupWindow popupWindow = new PopupWindow(popUpView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    final Button tryAgainBtn = popUpView.findViewById(R.id.tryAgain);
                    tryAgainBtn.setOnClickListener(v -> dismissWhenNetworkBack(popupWindow, v));

                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }

                private void dismissWhenNetworkBack(PopupWindow popupWindow, View v) {
                    // Tapping while still offline does nothing and the popup stays; once online it
                    // closes and the launch resumes.
                    if (isNetworkAvailable(context)) {
                        popupWindow.dismiss();
                        initAfterNetworkCheck();
                    }
                }
            });
        }
    }

    /**
     * Static receiver for the IP-country lookup; it ignores the result and does not advance a
     * step.
     */
    public static void onIpCountryLoaded(final String operationTag,
                                         final String ipCountryIso2,
                                         final Throwable error,
                                         final int statusCode,
                                         final String meta) {

    }

    private void onExitAnimationEnd() {
        // Stops the rotation before leaving the screen.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        openMainActivity();
    }

    public final void openMainActivity() {
        Norrivex.getInstance().initDornetra(true);
        if (countryOrLanguageChanged) {
            Country.setCountryOrLanguageChanged(true);
        }
        // Any deep-link extras gathered so far are copied into this intent only if the bundle is
        // non-empty.
        final Intent mainIntent = new Intent(SplashActivity.this,
                MainActivity.class);

        //Add bundle to main intent if any.
        if (deepLinkBundle != null && !deepLinkBundle.isEmpty()) {
            mainIntent.putExtras(deepLinkBundle);
        }
        // Marks the country choice as settled, so the next launch skips the welcome page.
        SharedSingleton.INSTANCE.putBoolean(COUNTRY_CHOOSE, true);
        startActivity(mainIntent);
        // Opens MainActivity without a transition, and finishing removes the splash from the back
        // stack.
        overridePendingTransition(0, 0);
        SplashActivity.this.finish();
    }

    private void onFavoritesCountLoaded(
            final String operationTag,
            final List<Long> favoritesIDsList,
            final Throwable error,
            final int statusCode,
            final String meta) {
        // Advances regardless of error or status code, so a failed load does not hold the splash.
        advanceStep();
    }

    private void onCountriesLoaded(final String operationTag,
                                   final List<Country> countries,
                                   final Throwable error,
                                   final int statusCode,
                                   final String meta) {
        // The session country follows Country.getSelected(). Its alpha-3 code is copied only when
        // a country is selected and the code is non-empty.
        Session.INSTANCE.setCountry(Country.getSelected());
        if (Country.getSelected() != null && !Country.getSelected().getAlpha3().equals("")) {
            Session.INSTANCE.setShippingCountryCodeAlpha3(Country.getSelected().getAlpha3());
        }

        Session.INSTANCE.getShippingCountryCode();
        Session.INSTANCE.getSecondaryZone();
        // Looks up the session's shipping country id in the loaded list.
        Country country = Country.getCountryByCountryId(Session.INSTANCE.getShippingCountryId());
        // No match clears the flag and diverts to the welcome page without counting this step.
        // Start shopping there restarts the flow with a fresh counter.
        if (country == null) {
            SharedSingleton.INSTANCE.putBoolean(COUNTRY_CHOOSE, false);
            checkConfigAndRoute();
        } else {
            advanceStep();
        }
    }

    private void onBasketLoaded(
            final String operationTag,
            final ShoppingCart shoppingCart,
            final Throwable error,
            final int statusCode,
            final String meta) {
        // Advances regardless of error or status code.
        advanceStep();
    }

    private void onConfigFetched() {
        // Relies on rotateAnimation and logoImage set by the startLogoAnimation call in
        // checkConfigAndRoute. Restarting refreshes startTime before the welcome page appears.
        rotateAnimation.cancel();
        logoImage.clearAnimation();
        startLogoAnimation();
        showWelcomePage();
    }

    @Override
    public void onStartShoppingClicked(@NonNull String countryCode) {
        // Pops the welcome fragment and applies the chosen locale before recording the choice. It
        // then restarts from processLaunchIntent, which calls startLaunchFlow and so resets the
        // step counter.
        getSupportFragmentManager().popBackStackImmediate();
        emptyFragmentContainer.setVisibility(View.GONE);
        Utils.setLocale(this, countryCode);
        SharedSingleton.INSTANCE.putBoolean("country_choose2", true);
        Utils.refreshLocale(this);
        processLaunchIntent();
    }

    @Override
    public void onWelcomePageError(@NonNull String message) {
        // Dismissing the alert with OK calls onBackPressed.
        Utils.showAlert(this, getString(R.string.error), message, getString(R.string.ok), null, this::onBackPressed);
    }
}
