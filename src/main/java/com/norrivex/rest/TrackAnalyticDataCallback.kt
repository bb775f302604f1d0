/*
 * This is the callback that AnalyticRestClient.trackAnalyticData enqueues for each event. Nothing
 * is reported back to the caller.
 */
package com.norrivex.rest

import com.norrivex.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Analytics are fire-and-forget: outcomes are only logged.
 */
class TrackAnalyticDataCallback : Callback<Void> {

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // Only non-2xx answers are logged, with their HTTP code. Successful answers produce
        // nothing.
        if (!response.isSuccessful) {
            Log.rest("Analytic data not accepted: ${response.code()}")
        }
    }

    override fun onFailure(call: Call<Void>, t: Throwable) {
        // Network or conversion failures log the throwable's message, which can be null.
        Log.rest("Analytic data not sent: ${t.message}")
    }
}
