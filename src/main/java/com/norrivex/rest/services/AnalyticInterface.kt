/*
 * Sends analytics data as a PUT body to the base URL itself, since "." adds no path segment; the
 * Void result means the reply body is ignored.
 */
package com.norrivex.rest.services

import com.norrivex.rest.model.AnalyticData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT

interface AnalyticInterface {
    @PUT(".")
    fun trackAnalyticData(@Body data: AnalyticData): Call<Void>
}
