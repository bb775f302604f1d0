/*
 * Sends a GenericResponse result or an ApiError to an optional RestCallback, calling always()
 * after either one.
 */
package com.norrivex.rest

import com.norrivex.rest.model.GenericResponse
import retrofit2.Call
import retrofit2.Response

class DeleteUserAddressCallback(private val restCallback: RestClient.RestCallback<GenericResponse>?) : RestClient.ApiCallback<GenericResponse> {

    override fun onFailure(call: Call<GenericResponse>, e: ApiError) {
        restCallback?.apply {
            onError(e)
            always()
        }
    }

    override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
        // this@body names the response body; inside the inner apply, an unlabelled this would
        // refer to the callback. A null body skips both calls.
        response.body()?.apply body@{
            restCallback?.apply {
                onSuccess(this@body)
                always()
            }
        }
    }

}
