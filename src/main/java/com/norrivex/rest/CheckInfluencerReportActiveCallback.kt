/*
 * Relays a GenericResponse request to a RestCallback: a failure goes to onError, and a non-null
 * body goes to onSuccess.
 */
package com.norrivex.rest

import com.norrivex.rest.model.GenericResponse
import retrofit2.Call
import retrofit2.Response

class CheckInfluencerReportActiveCallback(private val restCallback: RestClient.RestCallback<GenericResponse>) : RestClient.ApiCallback<GenericResponse> {

    override fun onFailure(call: Call<GenericResponse>, t: ApiError) {
        restCallback.onError(t)
        restCallback.always()
    }

    override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
        response.body()?.let { restCallback.onSuccess(it) }
        // always runs after every response, with or without a body.
        restCallback.always()
    }
}
