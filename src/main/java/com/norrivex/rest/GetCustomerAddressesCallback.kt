/*
 * Relays a list of Address, or an ApiError, to an optional RestCallback. always() follows each
 * outcome that is delivered.
 */
package com.norrivex.rest

import com.norrivex.rest.model.Address
import retrofit2.Call
import retrofit2.Response

class GetCustomerAddressesCallback(private val restCallback: RestClient.RestCallback<List<Address>>?) : RestClient.ApiCallback<List<Address>> {

    override fun onFailure(call: Call<List<Address>>, e: ApiError) {
        restCallback?.apply {
            onError(e)
            always()
        }
    }

    override fun onResponse(call: Call<List<Address>>, response: Response<List<Address>>) {
        // this@body refers to the address list; without the label, this inside the inner apply
        // would be the callback.
        response.body()?.apply body@{
            restCallback?.apply {
                onSuccess(this@body)
                always()
            }
        }
    }
}
