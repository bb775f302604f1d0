/*
 * Feeds a PaypalPayment response to an optional RestCallback, calling onError or onSuccess first
 * and always second; a response whose body is null notifies nothing.
 */
package com.norrivex.rest

import com.norrivex.rest.model.PaypalPayment
import retrofit2.Call
import retrofit2.Response

internal class PaypalPaymentOrderCallback(restCallback: RestClient.RestCallback<PaypalPayment>?) : RestClient.ApiCallback<PaypalPayment> {

    private val callback = restCallback

    /**
     * The ApiError is passed through unchanged.
     */
    override fun onFailure(call: Call<PaypalPayment>, t: ApiError) {
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<PaypalPayment>, response: Response<PaypalPayment>) {
        response.body()?.let { result ->
            callback?.onSuccess(result)
            callback?.always()
        }
    }
}
