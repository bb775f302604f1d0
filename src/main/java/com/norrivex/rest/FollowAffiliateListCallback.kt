/*
 * Forwards a GenericResponse to a RestCallback whose type allows a null GenericResponse.
 */
package com.norrivex.rest

import com.norrivex.rest.model.GenericResponse
import retrofit2.Call
import retrofit2.Response

class FollowAffiliateListCallback(private val restCallback: RestClient.RestCallback<GenericResponse?>) : RestClient.ApiCallback<GenericResponse> {

    override fun onFailure(call: Call<GenericResponse>, error: ApiError) {
        restCallback.onError(error)
        restCallback.always()
    }

    override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
        // The body is passed on as-is, so a null body reaches onSuccess as null rather than being
        // skipped. always() follows in both cases.
        restCallback.onSuccess(response.body())
        restCallback.always()
    }
}
