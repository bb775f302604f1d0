/*
 * Passes a GenericResponse or an ApiError to an optional RestCallback. Each outcome that reaches
 * it is followed by always().
 */
package com.norrivex.rest

import com.norrivex.rest.model.GenericResponse
import retrofit2.Call
import retrofit2.Response

/**
 * Delete gift products callback.
 */
class DeleteGiftProductsCallback(private val restCallback: RestClient.RestCallback<GenericResponse>?) : RestClient.ApiCallback<GenericResponse> {

    override fun onFailure(call: Call<GenericResponse>, e: ApiError) {
        restCallback?.apply {
            onError(e)
            always()
        }
    }

    override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
        // Only a non-null body reaches the callback. With a null body or a null restCallback,
        // neither onSuccess nor always() runs.
        response.body()?.apply body@{
            restCallback?.apply {
                onSuccess(this@body)
                always()
            }
        }
    }

}
