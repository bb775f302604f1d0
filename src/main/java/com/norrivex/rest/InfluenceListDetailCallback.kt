/*
 * Forwards a list-product-detail API result to a required RestCallback: failures go to onError
 * then always, and a present body goes to onSuccess then always.
 */
package com.norrivex.rest

import com.norrivex.model.AffiliateListProductDetailResponse
import retrofit2.Call
import retrofit2.Response

internal class InfluenceListDetailCallback(restCallback: RestClient.RestCallback<AffiliateListProductDetailResponse>) :
    RestClient.ApiCallback<AffiliateListProductDetailResponse> {

    /**
     * Non-nullable, so both methods call it directly without null checks.
     */
    private val callback = restCallback
    override fun onFailure(call: Call<AffiliateListProductDetailResponse>, t: ApiError) {
        callback.onError(t)
        callback.always()
    }

    override fun onResponse(call: Call<AffiliateListProductDetailResponse>, response: Response<AffiliateListProductDetailResponse>) {
        // With a null body nothing is called, not even always.
        response.body()?.let { result ->
            callback.onSuccess(result)
            callback.always()
        }
    }
}
