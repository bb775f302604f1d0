/*
 * Relays a reset-password verification reply to an optional RestCallback, and failures call
 * onError followed by always().
 */
package com.norrivex.rest

import com.norrivex.rest.model.requestbody.ResetPasswordVerificationResponse
import retrofit2.Call
import retrofit2.Response

class ResetPasswordVerificationsCallback (private val restCallback: RestClient.RestCallback<ResetPasswordVerificationResponse>?) : RestClient.ApiCallback<ResetPasswordVerificationResponse> {

    override fun onFailure(call: Call<ResetPasswordVerificationResponse>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }

    override fun onResponse(call: Call<ResetPasswordVerificationResponse>, response: Response<ResetPasswordVerificationResponse>) {
        // onSuccess needs a non-null body, but always() is called regardless, so the caller is
        // told the request finished even without a result.
        response.body()?.let { restCallback?.onSuccess(it) }
        restCallback?.always()
    }

}
