/*
 * Forwards an OauthToken result to an optional RestCallback; a failure reaches onError then
 * always, and a token body reaches onSuccess then always.
 */
package com.norrivex.rest

import com.norrivex.rest.model.OauthToken
import retrofit2.Call
import retrofit2.Response

internal class TokenNotLoginCallback(restCallback: RestClient.RestCallback<OauthToken>?) :
    RestClient.ApiCallback<OauthToken> {
    private val callback = restCallback

    override fun onFailure(call: Call<OauthToken>, t: ApiError) {
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<OauthToken>, response: Response<OauthToken>) {
        // If body() is null, no method on the callback runs.
        response.body()?.let { result ->
            callback?.onSuccess(result)
            callback?.always()
        }
    }
}
