/*
 * Relays a WebviewPayment result to a RestCallback that may be null, calling onError on failure
 * and onSuccess on a body.
 */
package com.norrivex.rest

import com.norrivex.rest.model.WebviewPayment
import retrofit2.Call
import retrofit2.Response

class CheckPaypalOrderCallback(private val restCallback: RestClient.RestCallback<WebviewPayment>?) : RestClient.ApiCallback<WebviewPayment> {

    override fun onFailure(call: Call<WebviewPayment>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }

    override fun onResponse(call: Call<WebviewPayment>, response: Response<WebviewPayment>) {
        // always is inside the let, so it runs only alongside onSuccess.
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }
}
