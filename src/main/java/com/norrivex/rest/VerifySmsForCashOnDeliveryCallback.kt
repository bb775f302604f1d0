/*
 * Reports the outcome of an SMS verification for cash on delivery to an optional RestCallback.
 * When no callback is given, nothing is reported.
 */
package com.norrivex.rest

import com.norrivex.rest.model.GenericResponse
import retrofit2.Call
import retrofit2.Response

class VerifySmsForCashOnDeliveryCallback(private val restCallback: RestClient.RestCallback<GenericResponse>?) : RestClient.ApiCallback<GenericResponse> {

    /**
     * On a failure, onError runs first and then always, provided a callback was given.
     */
    override fun onFailure(call: Call<GenericResponse>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }

    /**
     * A null body calls neither onSuccess nor always.
     */
    override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
        // onSuccess is followed by always only when the body is present.
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }
}
