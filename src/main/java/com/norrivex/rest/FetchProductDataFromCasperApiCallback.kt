/*
 * Delivers a CasperProductResponse or an ApiError to a RestCallback. On a response, always() runs
 * whether or not a body was present.
 */
package com.norrivex.rest

import com.norrivex.rest.model.CasperProductResponse
import retrofit2.Call
import retrofit2.Response

class FetchProductDataFromCasperApiCallback(private val restCallback: RestClient.RestCallback<CasperProductResponse>) : RestClient.ApiCallback<CasperProductResponse> {
    override fun onResponse(call: Call<CasperProductResponse>, response: Response<CasperProductResponse>) {
        response.body()?.apply {
            restCallback.onSuccess(this)
        }

        // This sits outside the body check, so a null body still ends with always() but without
        // onSuccess.
        restCallback.always()
    }

    override fun onFailure(call: Call<CasperProductResponse>, e: ApiError) {
        restCallback.onError(e)
        restCallback.always()
    }
}
