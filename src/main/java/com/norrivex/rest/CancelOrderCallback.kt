/*
 * Handles an order cancellation as a plain Retrofit Callback, logging the body and relaying it to
 * a RestCallback that may be null.
 */
package com.norrivex.rest

import com.norrivex.rest.model.CancelOrderData
import com.norrivex.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CancelOrderCallback(private val restCallback: RestClient.RestCallback<CancelOrderData>?) : Callback<CancelOrderData> {

    override fun onFailure(call: Call<CancelOrderData>, t: Throwable) {
        // The Throwable is not passed on, so every failure reaches onError as an ApiError built
        // from null.
        restCallback?.onError(ApiError(null))
        restCallback?.always()
    }

    override fun onResponse(call: Call<CancelOrderData>, response: Response<CancelOrderData>) {
        Log.d("RestClient Cancel order response: ${response.body()?.toString()}")
        response.body()?.let { restCallback?.onSuccess(it) }
        // always runs whether or not a body was present.
        restCallback?.always()
    }
}
