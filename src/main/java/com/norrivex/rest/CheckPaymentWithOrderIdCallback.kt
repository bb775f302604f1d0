/*
 * Relays a payment result keyed by order id to a RestCallback that may be null, calling onError or
 * onSuccess and then always.
 */
package com.norrivex.rest

import com.norrivex.rest.model.PaymentResultWithOrderId
import retrofit2.Call
import retrofit2.Response

class CheckPaymentWithOrderIdCallback(private val restCallback: RestClient.RestCallback<PaymentResultWithOrderId>?) : RestClient.ApiCallback<PaymentResultWithOrderId> {

    override fun onFailure(call: Call<PaymentResultWithOrderId>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }

    override fun onResponse(call: Call<PaymentResultWithOrderId>, response: Response<PaymentResultWithOrderId>) {
        // Both calls sit inside the let, so they run only when body() is non-null.
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }
}
