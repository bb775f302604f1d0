/*
 * Handles the result of RestClient.prepareTokenNotLogin. On success it saves the token as JSON,
 * puts its data into both session keys and opens SplashActivity. On error it shows an alert that
 * offers a retry or a return to the splash screen.
 */
package com.norrivex.rest

import android.content.Intent
import com.norrivex.Norrivex
import com.norrivex.R
import com.norrivex.activity.SplashActivity
import com.norrivex.rest.model.OauthToken
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.Utils

class PrepareTokenNotLoginCallback : RestClient.RestCallback<OauthToken> {

    override fun onSuccess(data: OauthToken) {
        SharedSingleton.putString("OauthToken", SharedSingleton.gson.toJson(data, OauthToken::class.java))
        Session.sessionKey = data.data
        // Both sessionKey and customerKey get the same data value.
        Session.customerKey = data.data

        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        Norrivex.appContext.startActivity(Intent(Norrivex.appContext, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onError(error: ApiError) {
        var errorMessage = Norrivex.appContext.resources.getString(R.string.error_unknown)

        if (RemoteConfig.isCorrelationIdEnabled()) {
            // An ID line is added only when the remote flag is on and the id is neither null nor
            // empty; for example, an id of "x7" appends the line "ID:AND-x7".
            if (error.error?.correlationId != null && !error.error.correlationId.equals("")) {
                errorMessage += "\nID:AND-" + error.error.correlationId
            }
        }

        // Try again reissues prepareTokenNotLogin, and cancel still opens SplashActivity.
        Utils.showAlertDialog(Norrivex.appContext, R.string.error, errorMessage,
                R.string.try_again, { dialog, which -> RestClient.prepareTokenNotLogin() },
                R.string.cancel, { dialog, which -> Norrivex.appContext.startActivity(Intent(Norrivex.appContext, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) },
                false)
    }

    override fun always() {}
}
