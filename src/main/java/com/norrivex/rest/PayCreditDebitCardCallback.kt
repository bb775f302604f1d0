/*
 * Relays a card payment answer to an optional RestCallback: onSuccess and then always for a body,
 * onError and then always when the call fails.
 */
package com.norrivex.rest

import com.norrivex.rest.model.PayCreditCard
import retrofit2.Call
import retrofit2.Response

class PayCreditDebitCardCallback(val restCallback: RestClient.RestCallback<PayCreditCard>?) : RestClient.ApiCallback<PayCreditCard> {

    override fun onResponse(call: Call<PayCreditCard>, response: Response<PayCreditCard>) {
        // If the body is null, both onSuccess and always are skipped and no callback runs.
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }

    override fun onFailure(call: Call<PayCreditCard>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }
}
