/*
 * Logs a fixed marker when the LoyalityChangeResponse request returns a successful (2xx) response.
 * Its failure method is empty, so errors are neither logged nor passed on.
 */
package com.norrivex.rest

import com.norrivex.rest.model.LoyalityChangeResponse
import com.norrivex.util.Log
import retrofit2.Call
import retrofit2.Response

class SetLoyalityChangeStatusCallback : RestClient.ApiCallback<LoyalityChangeResponse> {
    override fun onResponse(call: Call<LoyalityChangeResponse>, response: Response<LoyalityChangeResponse>) {
        if (response.isSuccessful)
            Log.rest("LOYALITY_METHODS_RUNNED")
    }

    override fun onFailure(call: Call<LoyalityChangeResponse>, t: ApiError) {

    }
}
