/*
 * Turns an access-token renewal reply into an OauthToken, stores it as JSON under
 * "OauthTokenReplatforming" and passes it to an optional caller-supplied function. Success and
 * failure update the same RestClient refresh flags as the RPP refresh callback, and failure ends
 * in RestClient.logOut401().
 */
package com.norrivex.rest

import com.norrivex.rest.model.OauthToken
import com.norrivex.rest.services.GetAccessTokenByRefreshTokenResponse
import com.norrivex.singletons.SharedSingleton
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RenewAccessTokenReplatformingCallback(private val callback: ((token: OauthToken) -> Unit)?) :
    Callback<GetAccessTokenByRefreshTokenResponse> {

    override fun onFailure(call: Call<GetAccessTokenByRefreshTokenResponse>, t: Throwable) {

        RestClient.logRefreshTokenFailedEvent("RPP", RestClient.urlForLogout401forRPP)
        RestClient.loggingOutFor401ForRPP = true
        RestClient.tokenRefreshingForRPP = false
        RestClient.finishedTokenRefreshingForRPP = false

        RestClient.logOut401()

    }

    override fun onResponse(
        call: Call<GetAccessTokenByRefreshTokenResponse>,
        response: Response<GetAccessTokenByRefreshTokenResponse>
    ) {

        // Only status 201 is treated as success, so a 200 or any other code logs out. A 201 with a
        // null body changes no flags and invokes no callback.
        if (response.code() == 201) {
            val responseBody = response.body()
            responseBody?.let {
                val accessToken = it.accessToken
                val refreshToken = it.refreshToken
                

                // Only the access and refresh tokens come from the reply, and the other
                // constructor arguments are fixed values.
                val oauthToken = OauthToken(accessToken, 5000, "bearer",
                    "", refreshToken , "", "", "")
                SharedSingleton.putString("OauthTokenReplatforming", SharedSingleton.gson.toJson(oauthToken))
                RestClient.tokenRefreshingForRPP = false
                RestClient.finishedTokenRefreshingForRPP = true
                callback?.invoke(oauthToken)

            }

        } else {
            RestClient.logRefreshTokenFailedEvent("RPP", RestClient.urlForLogout401forRPP)
            RestClient.loggingOutFor401ForRPP = true
            RestClient.tokenRefreshingForRPP = false
            RestClient.finishedTokenRefreshingForRPP = false
            RestClient.logOut401()
        }
    }
}
