/*
 * Relays a request returning AffiliateInfluencerCheckModel to a RestCallback, passing a failure to
 * onError and a non-null body to onSuccess.
 */
package com.norrivex.rest

import com.norrivex.model.AffiliateInfluencerCheckModel
import retrofit2.Call
import retrofit2.Response

class AddInfluencerCallback(private val restCallback: RestClient.RestCallback<AffiliateInfluencerCheckModel>) : RestClient.ApiCallback<AffiliateInfluencerCheckModel> {

    override fun onFailure(call: Call<AffiliateInfluencerCheckModel>, t: ApiError) {
        restCallback.onError(t)
        restCallback.always()
    }

    override fun onResponse(call: Call<AffiliateInfluencerCheckModel>, response: Response<AffiliateInfluencerCheckModel>) {
        response.body()?.let { restCallback.onSuccess(it) }
        // always is outside the let, so it runs even when the response has no body.
        restCallback.always()
    }
}
