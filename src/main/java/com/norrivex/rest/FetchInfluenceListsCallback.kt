/*
 * Hands a list of AffiliateListModel, or an ApiError, to a RestCallback that must not be null.
 * Each delivered outcome ends with always().
 */
package com.norrivex.rest

import com.norrivex.model.AffiliateListModel
import retrofit2.Call
import retrofit2.Response

class FetchInfluenceListsCallback(private val restCallback: RestClient.RestCallback<List<AffiliateListModel>>) : RestClient.ApiCallback<List<AffiliateListModel>> {

    override fun onFailure(call: Call<List<AffiliateListModel>>, error: ApiError) {
        restCallback.onError(error)
        restCallback.always()
    }

    override fun onResponse(call: Call<List<AffiliateListModel>>, response: Response<List<AffiliateListModel>>) {
        // A null body leaves the callback untouched: no onSuccess call and no always() call.
        response.body()?.let {
            restCallback.onSuccess(it)
            restCallback.always()
        }
    }
}
