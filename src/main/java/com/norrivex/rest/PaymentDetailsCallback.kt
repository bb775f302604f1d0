/*
 * Hands PaymentDetails results to an optional RestCallback: onError then always on failure,
 * onSuccess then always when the response body is present. The class is public.
 */
package com.norrivex.rest

import com.norrivex.rest.model.PaymentDetails
import retrofit2.Call
import retrofit2.Response

class PaymentDetailsCallback(restCallback: RestClient.RestCallback<PaymentDetails>?) :
    RestClient.ApiCallback<PaymentDetails> {

    private val callback = restCallback

    override fun onFailure(call: Call<PaymentDetails>, t: ApiError) {
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<PaymentDetails>, response: Response<PaymentDetails>) {
        // With a null body no callback method runs.
        response.body()?.let { result ->
            callback?.onSuccess(result)
            callback?.always()
        }
    }
}
