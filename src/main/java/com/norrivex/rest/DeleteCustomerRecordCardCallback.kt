/*
 * Forwards a JsonArray wrapped in ApiResponse, or an ApiError, to an optional RestCallback. Each
 * outcome that is delivered ends with always().
 */
package com.norrivex.rest

import com.google.gson.JsonArray
import com.norrivex.rest.model.ApiResponse
import retrofit2.Call
import retrofit2.Response

/**
 * Delete a card callback.
 */
class DeleteCustomerRecordCardCallback(private val restCallback: RestClient.RestCallback<ApiResponse<JsonArray>>?) : RestClient.ApiCallback<ApiResponse<JsonArray>> {

    override fun onFailure(call: Call<ApiResponse<JsonArray>>, e: ApiError) {
        // When restCallback is null, a failure is dropped without any call.
        restCallback?.apply {
            onError(e)
            always()
        }
    }

    override fun onResponse(call: Call<ApiResponse<JsonArray>>, response: Response<ApiResponse<JsonArray>>) {
        // The body@ label lets the inner apply pass the response body, because an unlabelled this
        // inside the nested block would be the callback.
        response.body()?.apply body@{
            restCallback?.apply {
                onSuccess(this@body)
                always()
            }
        }
    }
}
