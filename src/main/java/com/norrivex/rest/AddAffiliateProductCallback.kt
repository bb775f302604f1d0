/*
 * Relays a request returning AffiliateListModel items to a RestCallback: a failure gives onError
 * then always, and a non-null body gives onSuccess then always.
 */
package com.norrivex.rest

import com.norrivex.model.AffiliateListModel
import retrofit2.Call
import retrofit2.Response

class AddAffiliateProductCallback(private val restCallback: RestClient.RestCallback<List<AffiliateListModel>>) : RestClient.ApiCallback<List<AffiliateListModel>> {

    override fun onFailure(call: Call<List<AffiliateListModel>>, t: ApiError) {
        restCallback.onError(t)
        restCallback.always()
    }

    override fun onResponse(call: Call<List<AffiliateListModel>>, response: Response<List<AffiliateListModel>>) {
        // Both calls sit inside the let, so they run only when body() is non-null.
        response.body()?.let {
            restCallback.onSuccess(it)
            restCallback.always()
        }
    }
}
