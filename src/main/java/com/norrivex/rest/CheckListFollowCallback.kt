/*
 * Relays a GenericResponse request to a RestCallback that may be null, calling onError or
 * onSuccess and then always.
 */
package com.norrivex.rest

import com.norrivex.rest.model.GenericResponse
import retrofit2.Call
import retrofit2.Response

class CheckListFollowCallback(private val restCallback: RestClient.RestCallback<GenericResponse?>?) : RestClient.ApiCallback<GenericResponse> {

    override fun onFailure(call: Call<GenericResponse>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }

    override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
        // The body goes to onSuccess as it is, so the callback may receive null.
        restCallback?.onSuccess(response.body())
        restCallback?.always()
    }
}
