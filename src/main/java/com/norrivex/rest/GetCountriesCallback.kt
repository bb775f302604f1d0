/*
 * Forwards a list of Country, or an ApiError, to an optional RestCallback, following either
 * outcome with always().
 */
package com.norrivex.rest

import com.norrivex.rest.model.Country
import retrofit2.Call
import retrofit2.Response

class GetCountriesCallback(private val restCallback: RestClient.RestCallback<List<Country>>?) : RestClient.ApiCallback<List<Country>> {

    override fun onFailure(call: Call<List<Country>>, e: ApiError) {
        restCallback?.apply {
            onError(e)
            always()
        }
    }

    override fun onResponse(call: Call<List<Country>>, response: Response<List<Country>>) {
        // Nothing is called unless both the body and restCallback are non-null.
        response.body()?.apply body@{
            restCallback?.apply {
                onSuccess(this@body)
                always()
            }
        }
    }
}
