/*
 * Adapts a Contract response to the RestCallback passed in: a failure reaches onError then always,
 * and a non-null body reaches onSuccess then always.
 */
package com.norrivex.rest

import com.norrivex.rest.model.Contract
import retrofit2.Call
import retrofit2.Response

internal class DistanceSalesContractCallback(restCallback: RestClient.RestCallback<Contract>?) : RestClient.ApiCallback<Contract> {
    private val callback = restCallback

    override fun onFailure(call: Call<Contract>, t: ApiError) {
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<Contract>, response: Response<Contract>) {
        // A null body calls neither onSuccess nor always.
        response.body()?.let { result ->
            callback?.onSuccess(result)
            callback?.always()
        }
    }
}
