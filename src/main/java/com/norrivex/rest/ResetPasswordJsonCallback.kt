package com.norrivex.rest

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response

class ResetPasswordJsonCallback(private val restCallback: RestClient.RestCallback<Boolean>?) : RestClient.ApiCallback<JsonObject> {
    override fun onFailure(call: Call<JsonObject>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }

    /**
     * The reply is read as an object with a boolean "ok", mapped to onSuccess(true or false); a
     * null body or missing "ok" gives onSuccess(false).
     */
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val apiResponse = response.body()
        if (apiResponse?.get("ok")?.asBoolean == true) {
            restCallback?.onSuccess(true)
        } else {
            restCallback?.onSuccess(false)
        }
        restCallback?.always()
    }
}
