/*
 * Relays a request returning AffiliateInfluencerCheckModel to a RestCallback: a failure gives
 * onError then always, and a body gives onSuccess then always.
 */
package com.norrivex.rest

import com.norrivex.model.AffiliateInfluencerCheckModel
import retrofit2.Call
import retrofit2.Response

class CheckUserInfluencerStatusCallback(private val restCallback: RestClient.RestCallback<AffiliateInfluencerCheckModel>) : RestClient.ApiCallback<AffiliateInfluencerCheckModel> {

    override fun onFailure(call: Call<AffiliateInfluencerCheckModel>, t: ApiError) {
        restCallback.onError(t)
        restCallback.always()
    }

    override fun onResponse(call: Call<AffiliateInfluencerCheckModel>, response: Response<AffiliateInfluencerCheckModel>) {
        // Both calls sit inside the let, so they run only when body() is non-null.
        response.body()?.let {
            restCallback.onSuccess(it)
            restCallback.always()
        }
    }
}
