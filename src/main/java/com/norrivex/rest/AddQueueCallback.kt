/*
 * Bridges Retrofit's Callback to an ApiCallback and reports every non-200 response and every
 * transport failure as an ApiError. When a response carries the X-Mdns-Correlation-ID header, that
 * value replaces the stored correlation id.
 */
package com.norrivex.rest

import com.norrivex.rest.model.ApiResponseError
import com.norrivex.singletons.RemoteConfig
import com.norrivex.util.Utils
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * correlationId is held in a shared reference, so an id taken from a response is still there when a later
 * failure is reported.
 */
class AddQueueCallback<T>(private val callback: RestClient.ApiCallback<T>, correlationId: String?) : Callback<T> {

    private val correlationId = Ref.ObjectRef<String?>().apply { element = correlationId }

    override fun onFailure(call: Call<T>, t: Throwable) {
        if (Utils.isDebug()) {
            t.printStackTrace()
        }
        // With the remote flag on, an incoming ApiError takes the stored id, even when that id is
        // null.
        if (RemoteConfig.isCorrelationIdEnabled() && t is ApiError) {
            t.error?.correlationId = correlationId.element
        }
        // Any other Throwable becomes an ApiError with code 500, empty strings and the stored id.
        callback.onFailure(call, t as? ApiError
                ?: ApiError(ApiResponseError(500, "", "", "", "", correlationId.element)))
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.headers().size > 0 && response.headers()["X-Mdns-Correlation-ID"] != null) correlationId.element = response.headers()["X-Mdns-Correlation-ID"]
        // Only 200 counts as success; a 201 or 204, for example, reaches onFailure as a 500
        // ApiError.
        if (response.code() == 200) callback.onResponse(call, response)
        else onFailure(call, ApiError(ApiResponseError(500, "", "", "", "", correlationId.element)))
    }
}
