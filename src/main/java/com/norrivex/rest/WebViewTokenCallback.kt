/*
 * Forwards a web token to an optional RestCallback and records each missing body and each failure
 * in the Crashlytics log. Unlike the payment callbacks, always runs after every response.
 */
package com.norrivex.rest

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norrivex.rest.model.OauthToken
import retrofit2.Call
import retrofit2.Response

class WebViewTokenCallback(val restCallback: RestClient.RestCallback<OauthToken>?) : RestClient.ApiCallback<OauthToken> {

    override fun onResponse(call: Call<OauthToken>, response: Response<OauthToken>) {
        // A null body skips onSuccess and logs only the response text, but always still runs
        // afterwards.
        if (response.body() != null) {
            restCallback?.onSuccess(response.body()!!)
        } else {
            FirebaseCrashlytics.getInstance().log("getWebTokenResponse : $response")
        }
        restCallback?.always()
    }

    override fun onFailure(call: Call<OauthToken>, t: ApiError) {
        // The error is logged before onError, so the log entry exists even if the caller's handler
        // throws.
        FirebaseCrashlytics.getInstance().log("getWebTokenResponse : $t")
        restCallback?.onError(t)
        restCallback?.always()
    }
}
