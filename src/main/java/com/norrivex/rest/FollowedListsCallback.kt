package com.norrivex.rest

import com.norrivex.model.AffiliateFollowedListResponse
import retrofit2.Call
import retrofit2.Response

/**
 * Declared over Any; onResponse casts the body to the followed-list type before delivering it.
 */
internal class FollowedListsCallback(restCallback: RestClient.RestCallback<List<AffiliateFollowedListResponse>>?) :
    RestClient.ApiCallback<Any> {

    private val callback = restCallback
    override fun onFailure(call: Call<Any>, t: ApiError) {
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val responseObject = response.body() as List<AffiliateFollowedListResponse>?
        callback?.onSuccess(responseObject!!)
        // always comes after onSuccess, matching the onError-then-always order on failure.
        callback?.always()
    }
}
