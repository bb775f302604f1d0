/*
 * Passes a UserNationalId result to an optional RestCallback, calling onError or onSuccess and
 * then always; a null callback makes both methods do nothing.
 */
package com.norrivex.rest

import com.norrivex.rest.model.UserNationalId
import retrofit2.Call
import retrofit2.Response

internal class NationalIdCallback(restCallback: RestClient.RestCallback<UserNationalId>?) :
    RestClient.ApiCallback<UserNationalId> {

    private val callback = restCallback

    override fun onFailure(call: Call<UserNationalId>, t: ApiError) {
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<UserNationalId>, response: Response<UserNationalId>) {
        // When the body is null, neither onSuccess nor always runs.
        response.body()?.let { result ->
            callback?.onSuccess(result)
            callback?.always()
        }
    }
}
