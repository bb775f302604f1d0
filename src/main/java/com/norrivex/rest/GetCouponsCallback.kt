/*
 * Delivers a Coupons body, or an ApiError, to an optional RestCallback, calling always() after
 * each outcome it passes on.
 */
package com.norrivex.rest

import com.norrivex.rest.model.Coupons
import retrofit2.Call
import retrofit2.Response

/**
 * Get coupons callback.
 */
class GetCouponsCallback(private val restCallback: RestClient.RestCallback<Coupons>?) : RestClient.ApiCallback<Coupons> {

    override fun onFailure(call: Call<Coupons>, e: ApiError) {
        restCallback?.apply {
            onError(e)
            always()
        }
    }

    override fun onResponse(call: Call<Coupons>, response: Response<Coupons>) {
        // A null body skips both onSuccess and always(), so callers waiting on always() see
        // nothing.
        response.body()?.apply body@{
            restCallback?.apply {
                onSuccess(this@body)
                always()
            }
        }
    }
}
