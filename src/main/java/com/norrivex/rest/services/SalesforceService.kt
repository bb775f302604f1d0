/*
 * Defines Retrofit calls to a remote service: a form-encoded POST trades client credentials for a
 * token, and two GETs send a caller-built Authorization header to a URL chosen per call.
 */
package com.norrivex.rest.services

import com.norrivex.rest.model.SalesforceResponse
import com.norrivex.rest.model.SalesforceToken
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface SalesforceService {

    /**
     * The absolute URL here overrides any base URL the Retrofit instance has, and the three fields
     * form the request body.
     */
    @POST("https://auth.tenant.example/v2/token")
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    fun getSalesforceToken(@Field("grant_type") grantType: String,
                            @Field("client_id") clientId: String,
                            @Field("client_secret") clientSecret: String): Call<SalesforceToken>

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET
    fun getSalesforceId(@Header("Authorization") salesforceToken: String, @Url url: String): Call<SalesforceResponse>
    @GET
    fun getSalesforceUniqueId(@Header("Authorization") salesforceToken: String, @Url url: String): Call<SalesforceResponse>
}
