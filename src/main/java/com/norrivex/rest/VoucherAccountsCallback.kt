/*
 * Relays a VoucherAccountsResponse result to an optional RestCallback, calling onError or
 * onSuccess followed by always, so always marks the end of a failure or of a response with a body.
 */
package com.norrivex.rest

import com.norrivex.rest.model.VoucherAccountsResponse
import retrofit2.Call
import retrofit2.Response

internal class VoucherAccountsCallback(restCallback: RestClient.RestCallback<VoucherAccountsResponse>?) :
    RestClient.ApiCallback<VoucherAccountsResponse> {

    /**
     * A null callback makes both overrides no-ops.
     */
    private val callback = restCallback
    override fun onFailure(call: Call<VoucherAccountsResponse>, t: ApiError) {
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<VoucherAccountsResponse>, response: Response<VoucherAccountsResponse>) {
        // A null body calls neither onSuccess nor always.
        response.body()?.let { result ->
            callback?.onSuccess(result)
            callback?.always()
        }
    }

}
