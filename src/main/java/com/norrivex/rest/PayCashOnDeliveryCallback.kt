/*
 * Passes a PayCashOnDelivery result to an optional RestCallback, calling onSuccess and then always
 * when there is a body, and onError and then always on failure.
 */
package com.norrivex.rest

import com.norrivex.rest.model.PayCashOnDelivery
import retrofit2.Call
import retrofit2.Response

class PayCashOnDeliveryCallback(val restCallback: RestClient.RestCallback<PayCashOnDelivery>?) : RestClient.ApiCallback<PayCashOnDelivery> {

    override fun onResponse(call: Call<PayCashOnDelivery>, response: Response<PayCashOnDelivery>) {
        // A response with no body calls nothing, not even always, so the caller never hears back.
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }

    override fun onFailure(call: Call<PayCashOnDelivery>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }
}
