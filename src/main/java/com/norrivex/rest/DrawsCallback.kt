package com.norrivex.rest

import com.norrivex.draw.model.DrawsModel
import retrofit2.Call
import retrofit2.Response

/**
 * Declared over Any; onResponse casts the body to the draws list before delivering it.
 */
internal class DrawsCallback(restCallback: RestClient.RestCallback<List<DrawsModel>>?) :
    RestClient.ApiCallback<Any> {

    private val callback = restCallback
    override fun onFailure(call: Call<Any>, t: ApiError) {
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val responseObject: List<DrawsModel>? = response.body() as List<DrawsModel>?
        callback?.onSuccess(responseObject!!)
        // always is the last call on both the success and failure paths.
        callback?.always()
    }
}
