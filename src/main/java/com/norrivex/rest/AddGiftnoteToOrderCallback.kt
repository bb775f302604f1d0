/*
 * Relays a GenericResponse request to a RestCallback that may be null, calling onError or
 * onSuccess and then always.
 */
package com.norrivex.rest

import com.norrivex.rest.model.GenericResponse
import retrofit2.Call
import retrofit2.Response

/**
 * Every call goes through ?., so a null restCallback turns each outcome into a no-op.
 */
class AddGiftnoteToOrderCallback(private val restCallback: RestClient.RestCallback<GenericResponse>?) : RestClient.ApiCallback<GenericResponse> {

    override fun onFailure(call: Call<GenericResponse>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }

    override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }
}
