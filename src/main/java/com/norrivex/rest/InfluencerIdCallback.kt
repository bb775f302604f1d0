/*
 * Turns an influencer-check response into its id as a String for a required RestCallback; failures
 * go straight to onError.
 */
package com.norrivex.rest

import com.norrivex.model.AffiliateInfluencerCheckModel
import retrofit2.Call
import retrofit2.Response

internal class InfluencerIdCallback(restCallback: RestClient.RestCallback<String>) :
    RestClient.ApiCallback<AffiliateInfluencerCheckModel> {

    private val callback = restCallback
    /**
     * Neither this method nor onResponse calls always.
     */
    override fun onFailure(call: Call<AffiliateInfluencerCheckModel>, t: ApiError) {
        callback.onError(t)
    }

    override fun onResponse(call: Call<AffiliateInfluencerCheckModel>, response: Response<AffiliateInfluencerCheckModel>) {
        // A null body or a null id yields the text "null", because Kotlin's toString on a null
        // receiver returns that string.
        callback.onSuccess(response.body()?.id.toString())
    }
}
