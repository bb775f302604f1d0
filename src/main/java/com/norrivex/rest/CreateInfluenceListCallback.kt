/*
 * Relays a request returning AffiliateListModel items to a RestCallback, calling onError on
 * failure or onSuccess on a body, each followed by always.
 */
package com.norrivex.rest

import com.norrivex.model.AffiliateListModel
import retrofit2.Call
import retrofit2.Response

class CreateInfluenceListCallback(private val restCallback: RestClient.RestCallback<List<AffiliateListModel>>) : RestClient.ApiCallback<List<AffiliateListModel>> {

    override fun onFailure(call: Call<List<AffiliateListModel>>, t: ApiError) {
        restCallback.onError(t)
        restCallback.always()
    }

    override fun onResponse(call: Call<List<AffiliateListModel>>, response: Response<List<AffiliateListModel>>) {
        // onSuccess and always run only for a non-null body.
        response.body()?.let {
            restCallback.onSuccess(it)
            restCallback.always()
        }
    }
}
