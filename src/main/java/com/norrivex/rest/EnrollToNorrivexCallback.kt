/*
 * Reduces a Retrofit call with a Unit body to a Boolean lambda and logs failures to Firebase
 * Crashlytics. It implements retrofit2.Callback directly rather than RestClient.ApiCallback.
 */
package com.norrivex.rest

import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.Call
import retrofit2.Response

class EnrollToNorrivexCallback(private val callback: (Boolean) -> Unit) :
        retrofit2.Callback<Unit> {

    override fun onFailure(call: Call<Unit>, t: Throwable) {
        // A thrown failure reports false first, then logs the throwable's message.
        callback(false)
        FirebaseCrashlytics.getInstance().log("MyNorrivexError: ${t.message}")
    }

    override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
        // isSuccessful holds only for HTTP codes 200 to 299. A 404, for example, passes false and
        // logs the code and message.
        val success = response.isSuccessful
        callback(success)
        if (!success)
            FirebaseCrashlytics.getInstance().log("MyNorrivexError: code=${response.code()}, message=${response.message()}")
    }
}
