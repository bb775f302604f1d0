/*
 * Passes a PayAdyenSdkResult to an optional RestCallback: onSuccess and then always when the body
 * is present, onError and then always on failure.
 */
package com.norrivex.rest

import com.norrivex.rest.model.PayAdyenSdkResult
import retrofit2.Call
import retrofit2.Response

class PayWithAdyenSdkCallback(val restCallback: RestClient.RestCallback<PayAdyenSdkResult>?) : RestClient.ApiCallback<PayAdyenSdkResult> {

    override fun onResponse(call: Call<PayAdyenSdkResult>, response: Response<PayAdyenSdkResult>) {
        // A null body triggers neither onSuccess nor always, so any cleanup placed in always does
        // not run.
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }

    override fun onFailure(call: Call<PayAdyenSdkResult>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }
}
