/*
 * Logs through Log.rest when the device token upload gets a successful (2xx) response. Other
 * responses and failures are ignored, and no result reaches a caller.
 */
package com.norrivex.rest

import com.norrivex.util.Log
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

class SendFirebaseTokenCallback : RestClient.ApiCallback<JSONObject> {
    override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
        if (response.isSuccessful) {
            Log.rest("Device token is sent")
        }
    }

    override fun onFailure(call: Call<JSONObject>, t: ApiError) {
    }
}
