package com.norrivex.rest

import retrofit2.Call
import retrofit2.Response

class LogOutReplatformingCallback(val restCallback: RestClient.RestCallback<Void>?) : RestClient.ApiCallback<Void> {

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // The logout answers with no body, so a Void body is always null: onSuccess runs only for
        // a body, while always runs for every answer.
        response.body()?.let {
            restCallback?.onSuccess(it)
        }
        restCallback?.always()
    }

    override fun onFailure(call: Call<Void>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }
}
