/*
 * Forwards a saved-card payment answer, typed PayCreditCard, to an optional RestCallback:
 * onSuccess and then always for a body, onError and then always on failure.
 */
package com.norrivex.rest

import com.norrivex.rest.model.PayCreditCard
import retrofit2.Call
import retrofit2.Response

class PayWithSavedCardCallback(val restCallback: RestClient.RestCallback<PayCreditCard>?) : RestClient.ApiCallback<PayCreditCard> {

    override fun onResponse(call: Call<PayCreditCard>, response: Response<PayCreditCard>) {
        // A null body skips both calls.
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
