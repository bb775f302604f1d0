/*
 * Wraps Facebook login for one activity. The constructor creates a CallbackManager and registers a
 * callback on the shared LoginManager. loginFacebook either reuses the current access token or
 * starts a login asking for email and birthday permissions. The activity must forward its
 * onActivityResult here so that the callback receives the result, and a successful login passes
 * its token to the listener.
 */
package com.norrivex.helper;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collection;

public class FacebookHelper {

  public interface FacebookLoginListener {
    void completeFacebookLogin(AccessToken accessToken);
  }

  private static final Collection<String> READ_PERMISSIONS =
      Arrays.asList("email", "user_birthday");

  @NonNull private final CallbackManager callbackManager;
  private LoginManager loginManager;
  private final Activity activity;
  private final FacebookLoginListener loginListener;

  /**
   * Cancel does nothing and errors are only printed, so the listener hears only of success.
   */
  @Nullable private final FacebookCallback<LoginResult> callback =
      new FacebookCallback<LoginResult>() {
        @Override public void onSuccess(@NonNull LoginResult loginResult) {
          if (loginListener != null) {
            loginListener.completeFacebookLogin(loginResult.getAccessToken());
          }
        }

        @Override public void onCancel() {

        }

        @Override public void onError(@NonNull FacebookException exception) {
          exception.printStackTrace();
        }
      };

  public FacebookHelper(final Activity activity, final FacebookLoginListener loginListener) {
    this.activity = activity;
    this.loginListener = loginListener;
    callbackManager = CallbackManager.Factory.create();
    getLoginManager().registerCallback(callbackManager, callback);
  }

  /**
   * Fetches the LoginManager singleton on first use and caches it in the field.
   */
  private LoginManager getLoginManager() {
    if (loginManager == null) {
      this.loginManager = LoginManager.getInstance();
    }

    return loginManager;
  }

  public void loginFacebook() {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // With an existing token, the listener is called at once and no login screen opens.
    if (accessToken == null) {
      getLoginManager().logInWithReadPermissions(activity, READ_PERMISSIONS);
    } else {
      if (loginListener != null) {
        loginListener.completeFacebookLogin(accessToken);
      }
    }
  }

  public void logoutFacebook() {
    getLoginManager().logOut();
  }

  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Without this forwarding, the registered callback never fires after the login screen returns.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }
}
