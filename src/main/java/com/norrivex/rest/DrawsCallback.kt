/*
 * Bridges a draws-list API call to an optional RestCallback, so every response, null body
 * included, reaches onSuccess followed by always, and every failure reaches onError followed by
 * always.
 */
package com.norrivex.rest

import com.norrivex.draw.model.DrawsModel
import retrofit2.Call
import retrofit2.Response

internal class DrawsCallback(restCallback: RestClient.RestCallback<List<DrawsModel>>?) :
    RestClient.ApiCallback<List<DrawsModel>> {

    private val callback = restCallback
    override fun onFailure(call: Call<List<DrawsModel>>, t: ApiError) {
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<List<DrawsModel>>, response: Response<List<DrawsModel>>) {
        val responseObject: List<DrawsModel>? = response.body()
        // A null body becomes an empty list, so onSuccess never receives null.
        callback?.onSuccess(responseObject ?: arrayListOf())
        callback?.always()
    }
}
