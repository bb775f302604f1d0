/*
 * Sends a preliminary-information Contract result to an optional RestCallback; failures reach
 * onError then always, and a present body reaches onSuccess then always.
 */
package com.norrivex.rest

import com.norrivex.rest.model.Contract
import retrofit2.Call
import retrofit2.Response

internal class PreliminaryInformationFormCallback(restCallback: RestClient.RestCallback<Contract>?) :
    RestClient.ApiCallback<Contract> {

    private val callback = restCallback
    override fun onFailure(call: Call<Contract>, t: ApiError) {
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<Contract>, response: Response<Contract>) {
        // Nothing is called when body() returns null.
        response.body()?.let { result ->
            callback?.onSuccess(result)
            callback?.always()
        }
    }

}
