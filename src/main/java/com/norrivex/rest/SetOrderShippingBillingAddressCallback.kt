/*
 * Forwards the result of setting an order's shipping and billing addresses to an optional
 * RestCallback. Errors go to onError and a non-null SetShippingBilling body to onSuccess, each
 * followed by always(); a null body calls neither.
 */
package com.norrivex.rest

import com.norrivex.rest.model.SetShippingBilling
import retrofit2.Call
import retrofit2.Response

class SetOrderShippingBillingAddressCallback(private val restCallback: RestClient.RestCallback<SetShippingBilling>?) : RestClient.ApiCallback<SetShippingBilling> {

    override fun onFailure(call: Call<SetShippingBilling>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }

    override fun onResponse(call: Call<SetShippingBilling>, response: Response<SetShippingBilling>) {
        response.body()?.let {
            restCallback?.onSuccess(it)
            restCallback?.always()
        }
    }
}
