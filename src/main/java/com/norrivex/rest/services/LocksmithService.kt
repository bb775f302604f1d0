/*
 * Renews an access token from a refresh token, and logs a device out by sending a DELETE to the
 * path built from the user and device ids.
 */
package com.norrivex.rest.services

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface LocksmithService {

    /**
     * Sends the request whose fields are renamed to snake_case and returns the new pair of access
     * and refresh tokens.
     */
    @POST("/tokens/access-token/renew")
    fun getAccessTokenByRefreshToken(@Body body: GetAccessTokenByRefreshTokenRequest): Call<GetAccessTokenByRefreshTokenResponse>

    @Headers("Content-Type: application/json; charset=utf-8")
    @DELETE("/logout/{userId}/{deviceId}")
    fun logOut(
        @Path("userId") userId: String,
        @Path("deviceId") deviceId: String
    ): Call<Void>
}
