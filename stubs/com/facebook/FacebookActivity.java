// Stand-in for the Facebook SDK's FacebookActivity (not the vendor's code), written for the Norrivex project: the
// screen the SDK's LoginManager starts for a log-in. Facebook's sign-in service is not rebuilt, and the rest of the
// SDK (facebook-login 13.2.0) is the real one. For a log-in request this activity signs in one placeholder Facebook
// account at once: it hands back, as the SDK's log-in result, a new access token for that account with the
// permissions asked for, and nothing else. The real LoginManager then makes it the current token and gives it to
// the callback the app registered. Any other start ends cancelled.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginClient;

import java.util.UUID;

public class FacebookActivity extends Activity {
    /** The placeholder Facebook account's user id. */
    static final String USER_ID = "100000000000001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getBundleExtra("com.facebook.LoginFragment:Request");
        LoginClient.Request request = extras == null ? null : extras.getParcelable("request");
        if (request != null) {
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), request.getApplicationId(), USER_ID,
                    request.getPermissions(), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
            setResult(RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result",
                    LoginClient.Result.Companion.createTokenResult(request, token)));
        }
        finish();
    }
}
