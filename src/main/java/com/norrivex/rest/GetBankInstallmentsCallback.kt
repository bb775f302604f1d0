/*
 * Passes an InstallmentBank body, or an ApiError, to an optional RestCallback. Each delivered
 * outcome ends with always().
 */
package com.norrivex.rest

import com.norrivex.rest.model.InstallmentBank
import retrofit2.Call
import retrofit2.Response

/**
 * Get bank installments callback.
 */
class GetBankInstallmentsCallback(private val restCallback: RestClient.RestCallback<InstallmentBank>?) : RestClient.ApiCallback<InstallmentBank> {

    override fun onFailure(call: Call<InstallmentBank>, e: ApiError) {
        restCallback?.apply {
            onError(e)
            always()
        }
    }

    override fun onResponse(call: Call<InstallmentBank>, response: Response<InstallmentBank>) {
        // A null body or a null restCallback results in no calls. The body@ label keeps the body,
        // not the callback, as the onSuccess argument.
        response.body()?.apply body@{
            restCallback?.apply {
                onSuccess(this@body)
                always()
            }
        }
    }
}
