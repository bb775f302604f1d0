/*
 * Routes an order-history-summary result into an optional RestCallback; each failure and each
 * response carrying a body ends with always, after onError or onSuccess respectively.
 */
package com.norrivex.rest

import com.norrivex.rest.model.OrderHistorySummary
import retrofit2.Call
import retrofit2.Response

internal class OrderHistorySummaryCallback(restCallback: RestClient.RestCallback<OrderHistorySummary>?) :
    RestClient.ApiCallback<OrderHistorySummary> {

    private val callback = restCallback

    override fun onFailure(call: Call<OrderHistorySummary>, t: ApiError) {
        // onError runs before always, so a handler sees the error before the completion call.
        callback?.onError(t)
        callback?.always()
    }

    override fun onResponse(call: Call<OrderHistorySummary>, response: Response<OrderHistorySummary>) {
        // A null body produces no onSuccess and no always.
        response.body()?.let { result ->
            callback?.onSuccess(result)
            callback?.always()
        }
    }
}
