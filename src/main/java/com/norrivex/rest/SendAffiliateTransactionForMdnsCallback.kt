/*
 * Only writes log lines for an affiliate transaction request: a fixed message whenever onResponse
 * runs, without checking the status, and the error's localized message on failure.
 */
package com.norrivex.rest

import com.norrivex.util.Log
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

class SendAffiliateTransactionForMdnsCallback : RestClient.ApiCallback<JSONObject> {
    override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
        Log.rest("Influencer transaction event for Norrivex is successfully.")
    }

    override fun onFailure(call: Call<JSONObject>, t: ApiError) {
        Log.rest(t.localizedMessage)
    }
}
