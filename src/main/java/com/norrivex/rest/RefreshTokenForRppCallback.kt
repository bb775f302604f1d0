/*
 * Handles the result of a token refresh by saving the token and updating shared RestClient flags.
 * A 200 reply saves the body as JSON under "OauthToken" and marks refreshing as finished. Any
 * other status, or a transport failure, logs a refresh-failed event, sets the logout-for-401 flag
 * and calls RestClient.logOut401().
 */
package com.norrivex.rest

import com.norrivex.rest.model.OauthToken
import com.norrivex.singletons.SharedSingleton
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RefreshTokenForRppCallback : Callback<OauthToken> {
    override fun onFailure(call: Call<OauthToken>, t: Throwable) {
        RestClient.logRefreshTokenFailedEvent("RPP", RestClient.urlForLogout401forRPP)
        RestClient.loggingOutFor401ForRPP = true
        RestClient.tokenRefreshingForRPP = false
        RestClient.finishedTokenRefreshingForRPP = false

        RestClient.logOut401()
    }

    override fun onResponse(call: Call<OauthToken>, response: Response<OauthToken>) {
        // Only exactly 200 counts as success, so a 201 or other 2xx takes the logout path.
        if (response.code() == 200) {
            // Yeni token kaydedilir

            SharedSingleton.putString("OauthToken", SharedSingleton.gson.toJson(response.body()))

            RestClient.tokenRefreshingForRPP = false
            RestClient.finishedTokenRefreshingForRPP = true
        } else {
            RestClient.logRefreshTokenFailedEvent("RPP", RestClient.urlForLogout401forRPP)
            RestClient.loggingOutFor401ForRPP = true
            RestClient.tokenRefreshingForRPP = false
            RestClient.finishedTokenRefreshingForRPP = false

            RestClient.logOut401()
        }
    }

}
