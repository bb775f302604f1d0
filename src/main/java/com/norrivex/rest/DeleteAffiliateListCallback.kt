/*
 * Relays a request returning AffiliateListProductsResponse to a RestCallback: a failure gives
 * onError then always, and a body gives onSuccess then always.
 */
package com.norrivex.rest

import com.norrivex.model.AffiliateListProductsResponse
import retrofit2.Call
import retrofit2.Response

class DeleteAffiliateListCallback(private val restCallback: RestClient.RestCallback<AffiliateListProductsResponse>) : RestClient.ApiCallback<AffiliateListProductsResponse> {

    override fun onFailure(call: Call<AffiliateListProductsResponse>, t: ApiError) {
        restCallback.onError(t)
        restCallback.always()
    }

    override fun onResponse(call: Call<AffiliateListProductsResponse>, response: Response<AffiliateListProductsResponse>) {
        // Both calls sit inside the let, so they run only when body() is non-null.
        response.body()?.let {
            restCallback.onSuccess(it)
            restCallback.always()
        }
    }
}
