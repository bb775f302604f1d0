/*
 * Connects a PaymentOptionsResponse call to an optional RestCallback: a failure triggers onError
 * and always, a response with a body triggers onSuccess and always, in that order.
 */
package com.norrivex.rest

import com.norrivex.rest.model.PaymentOptionsResponse
import retrofit2.Call
import retrofit2.Response

internal class PaymentOptionsV2Callback(restCallback: RestClient.RestCallback<PaymentOptionsResponse>?) :
    RestClient.ApiCallback<PaymentOptionsResponse> {

    /**
     * Nullable; if null, every ?. call below is skipped and the result is dropped.
     */
    private val callback = restCallback
    override fun onFailure(call: Call<PaymentOptionsResponse>, t: ApiError) {
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<PaymentOptionsResponse>, response: Response<PaymentOptionsResponse>) {
        // A null body leaves the callback untouched, including always.
        response.body()?.let { result ->
            callback?.onSuccess(result)
            callback?.always()
        }
    }

}
