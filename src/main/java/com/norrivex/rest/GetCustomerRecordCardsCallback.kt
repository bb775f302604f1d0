/*
 * Forwards an ApiResponse wrapping a list of CardRecord, or an ApiError, to an optional
 * RestCallback. The wrapper is passed through unchanged and always() comes after onSuccess or
 * onError.
 */
package com.norrivex.rest

import com.norrivex.rest.model.ApiResponse
import com.norrivex.services.models.CardRecord
import retrofit2.Call
import retrofit2.Response

/**
 * Get customer record cards callback.
 */
class GetCustomerRecordCardsCallback(private val restCallback: RestClient.RestCallback<ApiResponse<List<CardRecord>>>?) : RestClient.ApiCallback<ApiResponse<List<CardRecord>>> {

    override fun onFailure(call: Call<ApiResponse<List<CardRecord>>>, e: ApiError) {
        restCallback?.apply {
            onError(e)
            always()
        }
    }

    override fun onResponse(call: Call<ApiResponse<List<CardRecord>>>, response: Response<ApiResponse<List<CardRecord>>>) {
        // The whole ApiResponse is passed on, not just its list. A null body or a null
        // restCallback means neither onSuccess nor always() is called.
        response.body()?.apply body@{
            restCallback?.apply {
                onSuccess(this@body)
                always()
            }
        }
    }
}
