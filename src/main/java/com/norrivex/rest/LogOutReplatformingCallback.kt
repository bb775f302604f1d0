package com.norrivex.rest

import retrofit2.Call
import retrofit2.Response

class LogOutReplatformingCallback(val restCallback: RestClient.RestCallback<Void>?) : RestClient.ApiCallback<Void> {

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // always is called only alongside onSuccess; a null body triggers neither callback.
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }

    override fun onFailure(call: Call<Void>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }
}
