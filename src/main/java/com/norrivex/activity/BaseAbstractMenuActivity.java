/*
 * Adds Facebook login to the activities that extend it. onCreate builds a FacebookHelper whose
 * listener posts each received access token to the handler, and onActivityResult hands activity
 * results back to that helper. completeFacebookLogin then trades the token for a User through
 * RemoteProcedureProxy. On success it starts a profile fetch and a basket load, and the basket
 * callback closes the progress dialog and calls the loginSuccess hook. On failure it clears the
 * session user, logs out of Facebook and shows an error; both branches end with a local broadcast
 * of the result.
 */
package com.norrivex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.AccessToken;
import com.norrivex.R;
import com.norrivex.helper.FacebookHelper;
import com.norrivex.model.ShoppingCart;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.models.User;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.telnenix.TelnenixUtil;

/**
 * Base activity that handles Facebook login for its subclasses.
 */
public abstract class BaseAbstractMenuActivity extends BaseActionBarActivity {
    /**
     * Whether the activity is post resumed. Set true inside onPostResume and false inside onPause and
     * onSaveInstanceState.
     */
    public boolean isPostResumed = false;

    /**
     * @return the tag used for this activity's requests.
     */
    @Override
    public abstract Object getRequestTag();

    /**
     * The superclass handles the result first, then the facebookHelper gets it; without this
     * forwarding the helper would never see the outcome of the Facebook login screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();


    }

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built right after super.onCreate so it exists before any result reaches
        // onActivityResult; its listener only forwards the token.
        facebookHelper = new FacebookHelper(this, new FacebookHelper.FacebookLoginListener() {
            @Override
            public void completeFacebookLogin(@NonNull final AccessToken token) {
                // The token is posted to the handler rather than used inline, so the server login
                // starts in a later message on the handler's thread, outside the helper's own
                // callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseAbstractMenuActivity.this.completeFacebookLogin(token);
                    }
                });
            }
        });
    }
    private void completeFacebookLogin(@NonNull final AccessToken token) {
        // An activity that is already finishing skips the request entirely, so no progress dialog
        // or alert is shown on a closing window.
        if (isFinishing()) {
            return;
        }
        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                // The dialog shown here is closed either by the basket callback on success or in
                // the failure branch below.
                showProgressDialog();
                RemoteProcedureProxy.getInstance().facebookLogin(BaseAbstractMenuActivity.this, getRequestTag(), token.getUserId(), token.getToken(), new RemoteProcedureProxy.RPPCallback<User>() {
                    @Override
                    public void onComplete(@Nullable String errorMessage, @Nullable User user, @Nullable Throwable throwable, int correlationIdStatusCode, String correlationId) {
                        // isLogin is cleared only in the failure branch and becomes the extra of
                        // the broadcast at the end.
                        boolean isLogin = true;
                        if (user != null) {
                            if(!user.isNewFacebookCustomer())
                                AnalyticsUtil.signUp("facebook", user.getId()+"", true);
                            else
                                AnalyticsUtil.login("facebook", user.getId()+"", true,-2);
                            TelnenixUtil.userLogin(String.valueOf(user.getId()));
                            // The profile fetch runs on its own and does not hold up the login;
                            // its result only decides whether Firebase user properties are set.
                            RemoteProcedureProxy.makeRequest(BaseAbstractMenuActivity.this, new RemoteProcedureProxy.ConnectionStatusCheck() {
                                @Override
                                public void onConnected() {
                                    RemoteProcedureProxy.getInstance().getProfile(BaseAbstractMenuActivity.this, getRequestTag(), new RemoteProcedureProxy.RPPCallback<User>() {
                                        @Override
                                        public void onComplete(@Nullable String errorMessage, @Nullable User object, @Nullable Throwable throwable, int correlationIdStatusCode, String correlationId) {
                                            if(object != null)
                                                 AnalyticsUtil.setFirebaseUserProperties();
                                        }
                                    });
                                }
                            });
                            // The basket load finishes the flow: its callback dismisses the
                            // progress dialog and calls loginSuccess whatever the basket result,
                            // so subclasses hear of success only after this second request
                            // completes.
                            RemoteProcedureProxy.makeRequest(BaseAbstractMenuActivity.this, new RemoteProcedureProxy.ConnectionStatusCheck() {
                                @Override
                                public void onConnected() {
                                    RemoteProcedureProxy.getInstance().loadBasket(getApplicationContext(), BaseAbstractMenuActivity.this.getRequestTag(), new RemoteProcedureProxy.RPPCallback<ShoppingCart>() {
                                        @Override
                                        public void onComplete(@Nullable String errorMessage, @Nullable ShoppingCart object, @Nullable Throwable throwable, int correlationIdStatusCode, String correlationId) {
                                            dismissProgressDialog();

                                            loginSuccess();
                                        }
                                    });
                                }
                            });
                        } else {
                            // A null user counts as a failed login: the session user is cleared
                            // and the Facebook session is logged out before the error is shown.
                            Session.INSTANCE.setUser(null);
                            facebookHelper.logoutFacebook();
                            dismissProgressDialog();
                            isLogin = false;
                            String message = getString(R.string.error_unknown);
                            // With correlation ids enabled the id is appended on a new line, e.g.
                            // id abc123 turns the unknown-error text into that text followed by
                            // ID:AND-abc123.
                            if (RemoteConfig.INSTANCE.isCorrelationIdEnabled() && !correlationId.equals("")) {

                                message += "\nID:AND-" + correlationId;
                            }
                            new AlertDialog.Builder(BaseAbstractMenuActivity.this).setTitle(R.string.error).setMessage(message)
                                    .setPositiveButton(R.string.ok, null).show();
                        }

                        // Sent as soon as the login response is handled, before the profile and
                        // basket requests finish; receivers read login_key_result, which is true
                        // only when a user came back.
                        LocalBroadcastManager.getInstance(BaseAbstractMenuActivity.this).sendBroadcast(
                                new Intent("com.norrivex.login").putExtra("login_key_result", isLogin));

                    }
                });
            }
        });
    }
    /**
     * Hook called after a successful login and basket load; it does nothing here, so a subclass
     * overrides it to react.
     */
    public void loginSuccess()
    {

    }
    @Override
    public void onPause() {
        super.onPause();
        isPostResumed = false;
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        isPostResumed = true;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        //Android bug WORKAROUND
        isPostResumed = false;
        // A null bundle is replaced with a new one, so the put below and the call to super both
        // get a non-null bundle.
        if (outState == null) {
            outState = new Bundle();
        }
        // A fixed key and value are written into the bundle before the superclass saves its own
        // state.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

        super.onSaveInstanceState(outState);
    }
}
