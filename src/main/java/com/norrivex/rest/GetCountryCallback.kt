/*
 * Extracts the country field from a GetCountry body and hands that Country, or an ApiError, to an
 * optional RestCallback, followed by always().
 */
package com.norrivex.rest

import com.norrivex.rest.model.Country
import com.norrivex.rest.model.GetCountry
import retrofit2.Call
import retrofit2.Response

/**
 * Get country callback.
 */
class GetCountryCallback(private val restCallback: RestClient.RestCallback<Country>?) : RestClient.ApiCallback<GetCountry> {

    override fun onFailure(call: Call<GetCountry>, e: ApiError) {
        restCallback?.apply {
            onError(e)
            always()
        }
    }

    override fun onResponse(call: Call<GetCountry>, response: Response<GetCountry>) {
        response.body()?.apply body@{
            restCallback?.apply {
                // Only the country field is passed on and the GetCountry wrapper is dropped. This
                // is why the RestCallback type differs from the ApiCallback type.
                onSuccess(this@body.country)
                always()
            }
        }
    }
}
