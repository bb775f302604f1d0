/*
 * Obtains OAuth tokens for web views, for visitors who are not logged in, and by refresh. It also
 * revokes a token on logout and registers the device's push token.
 */
package com.norrivex.rest.services

import com.norrivex.rest.model.OauthToken
import com.norrivex.rest.model.requestbody.DeviceTokenRequest
import com.norrivex.rest.model.requestbody.LogOutTokenRequest
import com.norrivex.rest.model.requestbody.RefreshTokenRequest
import com.norrivex.rest.model.requestbody.TokenRequestNotLogin
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface LoginService {
    /**
     * The two web view token calls differ only in the v2 path prefix; both return an OauthToken.
     */
    @GET("tokens/web")
    fun getWebviewToken(): Call<OauthToken>

    @GET("v2/tokens/web")
    fun getV2WebviewToken(): Call<OauthToken>

    /**
     * This hits the same token endpoint as refreshToken. Here the caller supplies the
     * Authorization header value as base64Token, while refreshToken declares no header.
     */
    @POST("/security/oauth/v2/token")
    fun getNotLoginToken(
        @Header("Authorization") base64Token: String, @Body body: TokenRequestNotLogin
    ): Call<OauthToken>

    @POST("/security/oauth/v2/token")
    fun refreshToken(@Body body: RefreshTokenRequest): Call<OauthToken>

    @POST("tokens/logout")
    fun logOutWithToken(@Body body: LogOutTokenRequest): Call<JSONObject>

    @POST("mobildevice/customer-device-push-token")
    fun sendFirebaseToken(@Body body: DeviceTokenRequest): Call<JSONObject>

}
