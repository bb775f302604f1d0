/*
 * Relays a reset-password request reply to an optional RestCallback, and failures call onError
 * followed by always().
 */
package com.norrivex.rest

import com.norrivex.rest.model.requestbody.ResetPasswordRequestResponse
import retrofit2.Call
import retrofit2.Response

class ResetPasswordRequestCallback (private val restCallback: RestClient.RestCallback<ResetPasswordRequestResponse>?) : RestClient.ApiCallback<ResetPasswordRequestResponse> {

    override fun onFailure(call: Call<ResetPasswordRequestResponse>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }

    override fun onResponse(call: Call<ResetPasswordRequestResponse>, response: Response<ResetPasswordRequestResponse>) {
        // always() runs even when the body is null, so the caller learns the request ended without
        // receiving a result.
        response.body()?.let { restCallback?.onSuccess(it) }
        restCallback?.always()
    }

}
