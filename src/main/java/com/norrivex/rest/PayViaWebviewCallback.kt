/*
 * Hands a WebviewPayment answer to an optional RestCallback, with onSuccess and then always for a
 * body and onError and then always for a failure.
 */
package com.norrivex.rest

import com.norrivex.rest.model.WebviewPayment
import retrofit2.Call
import retrofit2.Response

class PayViaWebviewCallback(val restCallback: RestClient.RestCallback<WebviewPayment>?) : RestClient.ApiCallback<WebviewPayment> {

    override fun onResponse(call: Call<WebviewPayment>, response: Response<WebviewPayment>) {
        // A bodiless response leaves the caller without any callback, including always.
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }

    override fun onFailure(call: Call<WebviewPayment>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }
}
