/*
 * Hosts the account settings screens in one activity and swaps fragments into a single container
 * once login is confirmed. After login, loginSuccess reads an optional "page" extra to open one
 * screen directly, or else the account list; the fragments then call back through the
 * AccountStepDelegate methods to push the user info, password or notification screens. Removing
 * the account either shows a removal fragment or calls the remote removal service.
 * showAccountRemovedDialog then logs out through one of two token paths and clears session and
 * stored values, and requestGuestToken fetches a guest token before the app restarts at the splash
 * screen.
 */
package com.norrivex.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.activity.BaseActionBarActivity;
import com.norrivex.activity.SplashActivity;
import com.norrivex.fragment.BaseFragment;
import com.norrivex.fragment.FragmentChangePassword;
import com.norrivex.fragment.NotificationPreferenceFragment;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.helper.FacebookHelper;
import com.norrivex.model.Favourite;
import com.norrivex.model.ShoppingCart;
import com.norrivex.rest.ApiError;
import com.norrivex.rest.RestClient;
import com.norrivex.rest.model.OauthToken;
import com.norrivex.rest.model.requestbody.TokenRequestNotLogin;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.models.User;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;
import com.norrivex.util.extensions.StringExtKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class MyAccountInfoActivity extends BaseActionBarActivity implements View.OnClickListener, AccountStepDelegate, Utils.KeyboardVisibilityListener, FragmentUserInfo.RemoveUserDelegate {

    /**
     * Intent extra key read by loginSuccess; its int value chooses which screen opens first.
     */
    public static final String DEEPLINK_KEY_PAGE = "page";

    /**
     * Page values for the extra; any other int falls through to the account list.
     */
    public static final int DEEPLINK_KEY_MEMBERSHIP_INFO_VALUE = 0;
    public static final int DEEPLINK_KEY_UPDATE_PASSWORD_VALUE = 1;
    public static final int DEEPLINK_KEY_NOTIFY_PREFERENCE_VALUE = 2;

    /**
     * Kept so anonymous listeners and async callbacks can build dialogs with this activity as
     * their context.
     */
    public Context activityContext;
    /**
     * Root view of the layout; it takes focus so that text fields lose it and the keyboard can be
     * dismissed.
     */
    public View parentView;

    @Override
    public void onClick(@NonNull View view) {

        // Disables the tapped view at once so that quick repeated taps are ignored until the
        // runnable posted below runs with the same view 400 ms later.
        view.setEnabled(false);

        if (view.getId() == R.id.toolBarBack) {
            // The back view is re-enabled right after handling, and it still gets the delayed
            // runnable below like every other view.
            onBackPressed();
            view.setEnabled(true);
        }

        view.postDelayed(new OnClickRunable(view), 400);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leaves a Crashlytics breadcrumb with the class name and a method name taken from the
        // current stack trace.
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        ActivityHelper helper = new ActivityHelper(this);
        // When the helper reports false, setup stops before the layout is set, so parentView and
        // the keyboard listener are never initialised.
        if (!helper.onCreate())
            return;

        setContentView(R.layout.activity_my_account_info);
        setToolBarTitle(R.string.accountSettings, this);

        // Set the fragment container
        setFragmentId(R.id.emptyFragment);

        parentView = findViewById(R.id.parentView);
        activityContext = this;
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragments, so the login check and the first fragment are not added a second time.
        if (savedInstanceState == null) {
            goToLoginIfLoginRequired();
        }

        // Returning false lets the touch continue to child views while the parent still takes
        // focus away from any edited field.
        parentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                parentView.requestFocus();
                return false;
            }
        });

        // Registers this activity for keyboard show and hide callbacks on the content root; see
        // onKeyboardVisibilityChanged.
        Utils.initiateKeyboardVisibilityListener(this, findViewById(android.R.id.content), this);
    }

    @Override
    public void clearFocus() {
        // Hides the keyboard first, then moves focus to the root so that no input field keeps it.
        Utils.hideKeyboard(parentView);
        parentView.requestFocus();
    }

    @Override
    public void doAfterLoginWhenLoginRequired() {
        super.doAfterLoginWhenLoginRequired();
        loginSuccess();
    }

    public void loginSuccess() {
        // Only the user info fragment is given this activity as its remove delegate, so
        // removeButtonClicked can only be reached from that screen. Example: page=1 opens the
        // password screen as the first fragment; a page of 7, or no extra at all, ends in the
        // account list.
        Bundle extras = getIntent().getExtras();
        boolean fragmentLoaded = false;

        // Bundle.getInt returns 0 when the key holds a non-int value, so such an extra opens the
        // membership info screen.
        if (null != extras && extras.containsKey(DEEPLINK_KEY_PAGE)) {
            switch (extras.getInt(DEEPLINK_KEY_PAGE)) {
                case DEEPLINK_KEY_MEMBERSHIP_INFO_VALUE:
                    FragmentUserInfo fragmentUserInfo = FragmentUserInfo.newInstance();
                    fragmentUserInfo.setAccountStepDelegate(MyAccountInfoActivity.this);
                    fragmentUserInfo.setDelegate(MyAccountInfoActivity.this);
                    addFirst(fragmentUserInfo, FragmentUserInfo.class.getName());
                    fragmentLoaded = true;
                    break;

                case DEEPLINK_KEY_UPDATE_PASSWORD_VALUE:
                    FragmentChangePassword fragmentChangePassword = FragmentChangePassword.newInstance();
                    fragmentChangePassword.setAccountStepDelegate(MyAccountInfoActivity.this);
                    addFirst(fragmentChangePassword, FragmentChangePassword.class.getName());
                    fragmentLoaded = true;
                    break;
                case DEEPLINK_KEY_NOTIFY_PREFERENCE_VALUE:
                    NotificationPreferenceFragment notificationPreferenceFragment = NotificationPreferenceFragment.newInstance();
                    notificationPreferenceFragment.setAccountStepDelegate(MyAccountInfoActivity.this);
                    addFirst(notificationPreferenceFragment, NotificationPreferenceFragment.class.getName());
                    fragmentLoaded = true;
                    break;
            }

        }

        // Fallback for a missing extra or an unknown page value.
        if (!fragmentLoaded) {
            FragmentAccountList fragmentAccountList = FragmentAccountList.newInstance();
            fragmentAccountList.setAccountStepDelegate(MyAccountInfoActivity.this);
            addFirst(fragmentAccountList, FragmentAccountList.class.getName());
        }

    }

    @NonNull
    @Override
    public String getScreenName() {
        return "";
    }

    @NonNull
    @Override
    public Object getRequestTag() {
        // The activity itself is the request tag; removeButtonClicked passes it to the removal
        // call.
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fragment whose onScreen flag is already set only has it cleared; otherwise onScreen()
        // runs once. Either way the flag ends false, so the next resume calls onScreen().
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.emptyFragment);
        if (fragment instanceof BaseFragment && fragment != null) {
            if (((BaseFragment) fragment).onScreen) {
                ((BaseFragment) fragment).onScreen = false;
            } else {
                ((BaseFragment) fragment).onScreen();
                ((BaseFragment) fragment).onScreen = false;
            }
        }

    }

    @Override
    public void onDestroy() {

        // Same breadcrumb as in onCreate, written before the base class tears down.
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        super.onDestroy();
    }

    @Override
    public boolean hasBottomNavigation() {
        // Shows the bottom navigation, whose visibility onKeyboardVisibilityChanged later toggles.
        return true;
    }

    @Override
    public void getUserInfo(Fragment previousFragment) {
        FragmentUserInfo fragmentUserInfo = FragmentUserInfo.newInstance();
        fragmentUserInfo.setAccountStepDelegate(this);
        fragmentUserInfo.setDelegate(this);
        add(previousFragment, fragmentUserInfo, FragmentUserInfo.class.getName(), true);
    }

    @Override
    public void updatePassword(Fragment previousFragment) {
        FragmentChangePassword fragmentChangePassword = FragmentChangePassword.newInstance();
        fragmentChangePassword.setAccountStepDelegate(this);
        add(previousFragment, fragmentChangePassword, FragmentChangePassword.class.getName(), true);
    }

    @Override
    public void getUserNotificationPreferences(Fragment previousFragment) {
        NotificationPreferenceFragment notificationPreferenceFragment = NotificationPreferenceFragment.newInstance();
        notificationPreferenceFragment.setAccountStepDelegate(this);
        add(previousFragment, notificationPreferenceFragment, NotificationPreferenceFragment.class.getName(), true);
    }

    @Override
    public void setAccountTitle(@StringRes int titleId) {
        setToolBarTitle(titleId, this);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        //Hide tab bar when keyboard open
        bottomNavigationView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void removeButtonClicked() {
        User user = Session.INSTANCE.getUser();
        if (user == null)
            return;

        // Yes no dialog
        new AlertDialog.Builder(this)
                .setMessage(R.string.pre_remove_account_info)
                .setTitle(R.string.are_u_sure)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The ids are read when the user confirms, not when the dialog opens.
                        String fbkey = user.getFacebookUserId();
                        String instakey = user.getInstagramUserId();
                        String appleKey = user.getAppleUserId();
                        // A missing "newAuthLoginWith" value defaults to empty, which counts as
                        // not a Google login.
                        boolean isGoogleLogin = SharedSingleton.INSTANCE.getString("newAuthLoginWith", "").equals("google");

                        // Only an account with no Facebook, Instagram or Apple id and no Google
                        // login takes the fragment path. Example: a user with only an Apple id
                        // goes to the remote call instead.
                        if (TextUtils.isEmpty(fbkey) && TextUtils.isEmpty(instakey) && TextUtils.isEmpty(appleKey) && !isGoogleLogin) {
                            // Add RemoveMembershipFragment
                            RemoveMembershipFragment removeMembershipFragment = RemoveMembershipFragment.newInstance();
                            addFirst(removeMembershipFragment, FragmentUserInfo.class.getName());
                        } else {
                            // The removal runs inside makeRequest, and the progress dialog is
                            // shown only once that wrapper runs the block.
                            RemoteProcedureProxy.makeRequest(MyAccountInfoActivity.this, () -> {

                                showProgressDialog();

                                RemoteProcedureProxy.getInstance().removeMembership(
                                        activityContext,
                                        getRequestTag(),
                                        null,
                                        fbkey,
                                        instakey,
                                        appleKey,
                                        isGoogleLogin,
                                        (msg, success, throwable, status, responseCode) -> {
                                            // Dismissed before branching so that both outcomes
                                            // close the progress dialog; a null success value
                                            // counts as failure.
                                            dismissProgressDialog();
                                            if (null != success && success) {
                                                showAccountRemovedDialog();
                                            } else {
                                                // Show error
                                                new AlertDialog.Builder(activityContext)
                                                        .setMessage(R.string.error)
                                                        .setPositiveButton(R.string.ok, (dialogInterface, which1) -> {
                                                            // no-op
                                                        })
                                                        .show();
                                            }
                                        }
                                );
                            });

                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    public final void showAccountRemovedDialog() {
        // If neither a new-auth token nor an OauthToken is stored, tapping OK only closes the
        // dialog, with no cleanup or restart.
        new AlertDialog.Builder(activityContext)
                .setTitle(R.string.account_removed_title)
                .setMessage(R.string.post_remove_account_info)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Session session = Session.INSTANCE;
                        RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
                        SharedSingleton sharedSingleton = SharedSingleton.INSTANCE;
                        // The new-auth path needs two things: canIUseNewAuth must approve, using
                        // the stored country code (or the session's shipping country) and the
                        // customer id, and a replatforming token must be stored.
                        if (remoteConfig.canIUseNewAuth(sharedSingleton.getString("userTeamCountryCodeNewAuth", session.getShippingCountryCode()), null, sharedSingleton.getString("customerId")) && !sharedSingleton.getString("OauthTokenReplatforming", "").isEmpty()) {

                            // Missing ids default to empty strings and are still sent to the
                            // logout call.
                            String replatformingUserId = sharedSingleton.getString("replatformingUserId", "");
                            String replatformingDeviceId = sharedSingleton.getString("replatformingDeviceId", "");

                            RestClient.INSTANCE.makeTokenRequest(MyAccountInfoActivity.this).logOutReplatforming(replatformingUserId, replatformingDeviceId, new RestClient.RestCallback<Void>() {
                                @Override
                                public void onSuccess(Void success) {
                                    // no-op
                                }

                                @Override
                                public void onError(@NonNull ApiError error) {
                                    // LogOut is Success whatever happens
                                }

                                // Cleanup sits in always() so that the local logout finishes
                                // whether the server call succeeded or failed.
                                @Override
                                public void always() {
                                    // Remove user session related values and caches.
                                    session.setUser(null);
                                    session.setCurrentSessionId(null);
                                    session.resetSessionKey();
                                    session.resetCustomerID();
                                    session.resetCustomerKey();

                                    // Remove user unique values.
                                    sharedSingleton.remove("OauthToken");
                                    // Both token entries are removed here so that the next
                                    // showAccountRemovedDialog run finds neither branch's
                                    // condition left over.
                                    sharedSingleton.remove("OauthTokenReplatforming");
                                    sharedSingleton.remove("userTeamCountryCodeNewAuth");

                                    // Called after the tokens are removed, because it stores a new
                                    // OauthToken; removing afterwards would delete the guest
                                    // token.
                                    requestGuestToken();

                                    // A fresh helper is built each time just to sign out of
                                    // Facebook.
                                    facebookHelper = new FacebookHelper(MyAccountInfoActivity.this, null);
                                    facebookHelper.logoutFacebook();

                                    // Favourites and the cart are reset so that the removed
                                    // account's items do not carry over to the guest session.
                                    Favourite.logout();
                                    Session.INSTANCE.setCart(new ShoppingCart());

                                    AnalyticsUtil.setFirebaseUserProperties();

                                    AnalyticsUtil.dornetraUserLogOut();
                                }
                            });

                        } else if (!sharedSingleton.getString("OauthToken", "").isEmpty()) {

                            // The stored token is JSON; only its refresh token is needed for the
                            // logout call.
                            OauthToken oauthToken = sharedSingleton.getGson().fromJson(sharedSingleton.getString("OauthToken"), OauthToken.class);

                            // Legacy path: it mirrors the cleanup above, but does not remove the
                            // OauthTokenReplatforming entry.
                            RestClient.INSTANCE.makeTokenRequest(MyAccountInfoActivity.this).logOutWithToken(oauthToken.getRefresh_token(), new RestClient.RestCallback<JSONObject>() {

                                @Override
                                public void onSuccess(JSONObject success) {
                                    // no-op
                                }

                                @Override
                                public void onError(@NonNull ApiError error) {
                                    // LogOut is Success whatever happens
                                }

                                @Override
                                public void always() {
                                    // Remove user session related values and caches.
                                    session.setUser(null);
                                    session.setCurrentSessionId(null);
                                    session.resetSessionKey();
                                    session.resetCustomerID();
                                    session.resetCustomerKey();

                                    // Remove user unique values.
                                    sharedSingleton.remove("OauthToken");
                                    sharedSingleton.remove("userTeamCountryCodeNewAuth");


                                    requestGuestToken();

                                    facebookHelper = new FacebookHelper(MyAccountInfoActivity.this, null);
                                    facebookHelper.logoutFacebook();
                                    Favourite.logout();
                                    Session.INSTANCE.setCart(new ShoppingCart());

                                    AnalyticsUtil.setFirebaseUserProperties();

                                    AnalyticsUtil.dornetraUserLogOut();
                                }
                            });
                        }
                    }
                })
                .show();
    }

    /**
     * Builds an HTTP Basic authorization header from the Base64 form of the client credential
     * string and requests a token with the client_credentials grant for an unregistered user.
     */
    public final void requestGuestToken() {
        // Get Guest token and relaunch app
        String base64client = StringExtKt.encodeToBase64("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET");
        TokenRequestNotLogin guestTokenRequestBeforeSplash = new TokenRequestNotLogin("client_credentials", "unregistered_user");

        String header = "Basic " + base64client;

        RestClient.INSTANCE.makeTokenRequest(this).getTokenNotLogin(header, guestTokenRequestBeforeSplash, new RestClient.RestCallback<OauthToken>() {
            @Override
            public void onSuccess(OauthToken token) {

                // A null token stores nothing and does not navigate, so the user stays on this
                // screen with no dialog.
                if (token != null) {
                    SharedSingleton sharedSingleton = SharedSingleton.INSTANCE;
                    String oauthToJson = sharedSingleton.getGson().toJson(token, OauthToken.class);
                    // Saved under the same key that the legacy logout branch reads next time.
                    sharedSingleton.putString("OauthToken", oauthToJson);
                    // The token's data is used as both the session key and the customer key.
                    Session.INSTANCE.setSessionKey(token.getData());
                    Session.INSTANCE.setCustomerKey(token.getData());
                    // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                    // SplashActivity in the task, so the app restarts from the splash screen.
                    startActivity(new Intent(MyAccountInfoActivity.this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }

            @Override
            public void onError(@NotNull ApiError error) {
                String errorMsg = getString(R.string.error_unknown);
                // The correlation id is appended only when remote config enables it and the error
                // carries a non-empty id. Example: id "7f3a" gives the message plus a new line
                // "ID:AND-7f3a".
                if (RemoteConfig.INSTANCE.isCorrelationIdEnabled() && error.getError() != null && error.getError().getCorrelationId() != null && !error.getError().getCorrelationId().isEmpty()) {
                    errorMsg += "\nID:AND-" + error.getError().getCorrelationId();
                }
                Utils.showAlertDialog(MyAccountInfoActivity.this.activityContext, R.string.error, errorMsg,
                        R.string.try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry calls this method again, so each new failure shows the
                                // same dialog until a token arrives or the user cancels.
                                requestGuestToken();
                            }
                        }, R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel still restarts at the splash screen, even though no guest
                                // token was stored.
                                startActivity(new Intent(MyAccountInfoActivity.this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                        }, false);
            }

            @Override
            public void always() {

            }
        });
    }
}
