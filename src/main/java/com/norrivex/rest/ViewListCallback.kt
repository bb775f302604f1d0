/*
 * Hands the raw JSON object of a list view answer to a required RestCallback. On failure it calls
 * onError and then always; on success it calls onSuccess and then always.
 */
package com.norrivex.rest

import com.google.gson.JsonObject
import com.norrivex.rest.model.ApiResponse
import retrofit2.Call
import retrofit2.Response

class ViewListCallback(private val restCallback: RestClient.RestCallback<ApiResponse<JsonObject>>) : RestClient.ApiCallback<ApiResponse<JsonObject>> {

    /**
     * The callback is non-null here, so both calls always happen on a failure.
     */
    override fun onFailure(call: Call<ApiResponse<JsonObject>>, t: ApiError) {
        restCallback.onError(t)
        restCallback.always()
    }

    /**
     * A null body calls neither onSuccess nor always.
     */
    override fun onResponse(call: Call<ApiResponse<JsonObject>>, response: Response<ApiResponse<JsonObject>>) {
        // A missing body leaves the caller without any signal at all.
        response.body()?.let {
            restCallback.onSuccess(it)
            restCallback.always()
        }
    }
}
