/*
 * Passes a ResponseCheckReview result to a required RestCallback: onError then always on failure,
 * onSuccess then always when the body exists.
 */
package com.norrivex.rest

import com.norrivex.model.review.ResponseCheckReview
import retrofit2.Call
import retrofit2.Response

internal class ReviewDataCallback(restCallback: RestClient.RestCallback<ResponseCheckReview>) :
    RestClient.ApiCallback<ResponseCheckReview> {

    /**
     * Not nullable, so the calls below are made directly, without ?.
     */
    private val callback = restCallback
    override fun onFailure(call: Call<ResponseCheckReview>, t: ApiError) {
        callback.onError(t)
        callback.always()
    }

    override fun onResponse(call: Call<ResponseCheckReview>, response: Response<ResponseCheckReview>) {
        // A null body skips both onSuccess and always.
        response.body()?.let { result ->
            callback.onSuccess(result)
            callback.always()
        }
    }
}
