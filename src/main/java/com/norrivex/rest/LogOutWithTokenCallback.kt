/*
 * Passes the JSON answer of a token logout to an optional RestCallback: a non-null body reaches
 * onSuccess and then always, a null body reaches neither, and a failure reaches onError and then
 * always.
 */
package com.norrivex.rest

import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

class LogOutWithTokenCallback(val restCallback: RestClient.RestCallback<JSONObject>?) : RestClient.ApiCallback<JSONObject> {

    override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }

    override fun onFailure(call: Call<JSONObject>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }
}
