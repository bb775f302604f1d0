/*
 * Passes CommunicationData to an optional RestCallback, with onSuccess for a non-null body and
 * onError on failure, while always runs after every outcome.
 */
package com.norrivex.rest

import com.norrivex.model.CommunicationData
import retrofit2.Call
import retrofit2.Response

class WhatsappNumbersCallback(val restCallback: RestClient.RestCallback<CommunicationData>?) : RestClient.ApiCallback<CommunicationData> {

    override fun onResponse(call: Call<CommunicationData>, response: Response<CommunicationData>) {
        response.body()?.let {
            restCallback?.onSuccess(it)
        }
        // This runs outside the let block, so always fires even when the body is null.
        restCallback?.always()
    }

    override fun onFailure(call: Call<CommunicationData>, t: ApiError) {
        restCallback?.onError(t)
        restCallback?.always()
    }
}
