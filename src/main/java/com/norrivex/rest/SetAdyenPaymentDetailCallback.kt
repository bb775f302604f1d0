/*
 * Forwards the result of submitting payment details to an optional RestCallback as a
 * PayAdyenSdkResult. Errors go to onError and a non-null body to onSuccess, each followed by
 * always(), while a null body triggers neither.
 */
package com.norrivex.rest

import com.norrivex.rest.model.PayAdyenSdkResult
import retrofit2.Call
import retrofit2.Response

class SetAdyenPaymentDetailCallback(private val restCallback: RestClient.RestCallback<PayAdyenSdkResult>?) : RestClient.ApiCallback<PayAdyenSdkResult> {

    override fun onFailure(call: Call<PayAdyenSdkResult>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }

    override fun onResponse(call: Call<PayAdyenSdkResult>, response: Response<PayAdyenSdkResult>) {
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }

}
