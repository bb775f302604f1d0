/*
 * Relays a raw Gson JsonObject response to a RestCallback, calling onError or onSuccess and then
 * always.
 */
package com.norrivex.rest

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response

class CheckUserInfluencerCallback(private val restCallback: RestClient.RestCallback<JsonObject>) : RestClient.ApiCallback<JsonObject> {

    override fun onFailure(call: Call<JsonObject>, t: ApiError) {
        restCallback.onError(t)
        restCallback.always()
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // A null body skips onSuccess, but always still runs below.
        response.body()?.let { restCallback.onSuccess(it) }
        restCallback.always()
    }
}
