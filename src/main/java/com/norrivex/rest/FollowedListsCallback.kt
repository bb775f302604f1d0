/*
 * Relays a followed-lists API result to an optional RestCallback; always follows every failure and
 * every response, while onSuccess fires only when the body is present.
 */
package com.norrivex.rest

import com.norrivex.model.AffiliateFollowedListResponse
import retrofit2.Call
import retrofit2.Response

internal class FollowedListsCallback(restCallback: RestClient.RestCallback<List<AffiliateFollowedListResponse>>?) :
    RestClient.ApiCallback<List<AffiliateFollowedListResponse>> {

    private val callback = restCallback
    override fun onFailure(call: Call<List<AffiliateFollowedListResponse>>, t: ApiError) {
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<List<AffiliateFollowedListResponse>>, response: Response<List<AffiliateFollowedListResponse>>) {
        val responseObject = response.body()
        // A null body skips onSuccess, but the always call below still runs, so callers get a
        // completion signal either way.
        if (responseObject != null) callback?.onSuccess(responseObject)
        callback?.always()
    }
}
