/*
 * Passes a refreshed OauthToken to an optional RestCallback, with onSuccess and then always for a
 * body and onError and then always when the request fails.
 */
package com.norrivex.rest

import com.norrivex.rest.model.OauthToken
import retrofit2.Call
import retrofit2.Response

class RefreshTokenCallback(val restCallback: RestClient.RestCallback<OauthToken>?) : RestClient.ApiCallback<OauthToken> {

    override fun onResponse(call: Call<OauthToken>, response: Response<OauthToken>) {
        // A null body triggers neither onSuccess nor always.
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }

    override fun onFailure(call: Call<OauthToken>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }
}
