/*
 * Declares Retrofit calls that list a customer's followed lists, follow or unfollow a list, record
 * a list view and check a follow. Each call is a POST whose inputs travel only in the path. Every
 * path starts with a slash, so it resolves from the host root and ignores any path on the base
 * URL.
 */
package com.norrivex.rest.services

import com.google.gson.JsonObject
import com.norrivex.model.AffiliateFollowedListResponse
import com.norrivex.rest.model.ApiResponse
import com.norrivex.rest.model.GenericResponse
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Path

interface AffiliateService {

    @POST("/{customerId}/getFollowList")
    fun getFollowedLists(@Path("customerId") customerId: Long): Call<List<AffiliateFollowedListResponse>>

    @POST("/{listId}/{customerId}/influencerListFollow")
    fun followList(@Path("listId") listId: Long, @Path("customerId") customerId: Long): Call<GenericResponse>

    @POST("/{listId}/{customerId}/influencerListUnfollow")
    fun unFollowList(@Path("listId") listId: Long, @Path("customerId") customerId: Long): Call<GenericResponse>

    /**
     * customerId is nullable here, unlike the other calls. The reply is parsed as a JsonObject
     * inside ApiResponse.
     */
    @POST("/{listId}/{customerId}/followListViews")
    fun viewList(@Path("listId") listId: Long, @Path("customerId") customerId: Long?): Call<ApiResponse<JsonObject>>

    @POST("/{listId}/{customerId}/flowListUser")
    fun checkListFollow(@Path("listId") listId: Long, @Path("customerId") customerId: Long): Call<GenericResponse>
}
