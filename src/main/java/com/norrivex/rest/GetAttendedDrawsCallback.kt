/*
 * Delivers a list of DrawsModel, or an ApiError, to an optional RestCallback and then calls
 * always().
 */
package com.norrivex.rest

import com.norrivex.draw.model.DrawsModel
import retrofit2.Call
import retrofit2.Response

/**
 * Get attended draws callback.
 */
class GetAttendedDrawsCallback(private val restCallback: RestClient.RestCallback<List<DrawsModel>>?) : RestClient.ApiCallback<List<DrawsModel>> {

    override fun onFailure(call: Call<List<DrawsModel>>, e: ApiError) {
        restCallback?.apply {
            onError(e)
            always()
        }
    }

    override fun onResponse(call: Call<List<DrawsModel>>, response: Response<List<DrawsModel>>) {
        restCallback?.apply {
            // A null body is replaced by an empty ArrayList, so onSuccess receives a list for
            // every response and callers need no null check.
            onSuccess(response.body() ?: arrayListOf())
            always()
        }
    }
}
