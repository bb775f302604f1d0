/*
 * Relays a GenericResponse request to a RestCallback and reports success only when the body's
 * result flag is true.
 */
package com.norrivex.rest

import com.norrivex.rest.model.GenericResponse
import retrofit2.Call
import retrofit2.Response

class ApplyTheDrawCallback(private val restCallback: RestClient.RestCallback<GenericResponse>) : RestClient.ApiCallback<GenericResponse> {

    override fun onFailure(call: Call<GenericResponse>, t: ApiError) {
        restCallback.onError(t)
        restCallback.always()
    }

    override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
        response.body()?.let {
            // A body with result false produces neither onSuccess nor onError; only the always
            // call below runs.
            if (it.result) {
                restCallback.onSuccess(it)
            }
        }
        restCallback.always()
    }
}
