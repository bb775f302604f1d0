/*
 * Relays a password-reset reply parsed as a User to an optional RestCallback, calling onError or
 * onSuccess and then always(); a null body calls nothing.
 */
package com.norrivex.rest

import com.norrivex.rest.model.User
import retrofit2.Call
import retrofit2.Response

class ResetPasswordCallback (private val restCallback: RestClient.RestCallback<User>?) : RestClient.ApiCallback<User> {

    override fun onFailure(call: Call<User>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }

    override fun onResponse(call: Call<User>, response: Response<User>) {
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }

}
