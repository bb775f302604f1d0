/*
 * Passes search suggestion results on to an optional RestCallback. When the callback is null,
 * every outcome is dropped.
 */
package com.norrivex.rest

import com.norrivex.rest.model.SearchSuggestItem
import retrofit2.Call
import retrofit2.Response

class GetSuggestCallback(private val restCallback: RestClient.RestCallback<List<SearchSuggestItem>>?) : RestClient.ApiCallback<List<SearchSuggestItem>> {

    /**
     * On a failure, onError runs first and then always.
     */
    override fun onFailure(call: Call<List<SearchSuggestItem>>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }

    /**
     * A null body calls neither onSuccess nor always.
     */
    override fun onResponse(call: Call<List<SearchSuggestItem>>, response: Response<List<SearchSuggestItem>>) {
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }
}
