/*
 * Delivers an OrderResponse to an optional RestCallback: on failure onError then always, on a
 * response with a body onSuccess then always.
 */
package com.norrivex.rest

import com.norrivex.rest.model.OrderResponse
import retrofit2.Call
import retrofit2.Response

internal class OrderCallback(restCallback: RestClient.RestCallback<OrderResponse>?) :
    RestClient.ApiCallback<OrderResponse> {

    /**
     * May be null; the ?. calls then skip every notification.
     */
    private val callback = restCallback
    override fun onFailure(call: Call<OrderResponse>, t: ApiError) {
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
        // A response with a null body triggers no callback.
        response.body()?.let { result ->
            callback?.onSuccess(result)
            callback?.always()
        }
    }
}
