/*
 * Relays a VoucherTransactionResponse to an optional RestCallback: onSuccess and then always when
 * a body exists, and onError and then always on failure.
 */
package com.norrivex.rest

import com.norrivex.rest.model.VoucherTransactionResponse
import retrofit2.Call
import retrofit2.Response

class VoucherTransactionsCallback(val restCallback: RestClient.RestCallback<VoucherTransactionResponse>?) : RestClient.ApiCallback<VoucherTransactionResponse> {

    override fun onResponse(call: Call<VoucherTransactionResponse>, response: Response<VoucherTransactionResponse>) {
        val voucherTransactionResponse = response.body()
        // The explicit null check follows the same rule as the let blocks in the other callbacks,
        // so a response without a body produces no callback at all, not even always.
        if (voucherTransactionResponse != null) {
            restCallback?.onSuccess(voucherTransactionResponse)
            restCallback?.always()
        }
    }

    override fun onFailure(call: Call<VoucherTransactionResponse>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }
}
