/*
 * Relays the outcome of a request that returns a list of AffiliateListModel to a RestCallback. The
 * callback gets onError or onSuccess, followed by always().
 */
package com.norrivex.rest

import com.norrivex.model.AffiliateListModel
import retrofit2.Call
import retrofit2.Response

class DeleteAffiliateProductCallback(private val restCallback: RestClient.RestCallback<List<AffiliateListModel>>) : RestClient.ApiCallback<List<AffiliateListModel>> {

    override fun onFailure(call: Call<List<AffiliateListModel>>, error: ApiError) {
        restCallback.onError(error)
        restCallback.always()
    }

    override fun onResponse(call: Call<List<AffiliateListModel>>, response: Response<List<AffiliateListModel>>) {
        // If the body is null, neither onSuccess nor always() is called, so the caller receives
        // nothing for that response.
        response.body()?.let {
            restCallback.onSuccess(it)
            restCallback.always()
        }
    }
}
