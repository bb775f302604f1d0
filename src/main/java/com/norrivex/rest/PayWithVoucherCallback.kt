/*
 * Relays a PayVoucher answer to an optional RestCallback, calling onSuccess and then always for a
 * body and onError and then always on failure.
 */
package com.norrivex.rest

import com.norrivex.rest.model.PayVoucher
import retrofit2.Call
import retrofit2.Response

class PayWithVoucherCallback(val restCallback: RestClient.RestCallback<PayVoucher>?) : RestClient.ApiCallback<PayVoucher> {

    override fun onResponse(call: Call<PayVoucher>, response: Response<PayVoucher>) {
        // Without a body, neither onSuccess nor always runs.
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }

    override fun onFailure(call: Call<PayVoucher>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }
}
