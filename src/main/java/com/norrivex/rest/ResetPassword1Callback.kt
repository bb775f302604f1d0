/*
 * Passes a password-reset reply, as a raw Gson JsonElement, to an optional RestCallback. Errors go
 * to onError and a non-null body to onSuccess, and always() follows only these two cases.
 */
package com.norrivex.rest

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Response

class ResetPassword1Callback (private val restCallback: RestClient.RestCallback<JsonElement>?) : RestClient.ApiCallback<JsonElement> {

    override fun onFailure(call: Call<JsonElement>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }

}
