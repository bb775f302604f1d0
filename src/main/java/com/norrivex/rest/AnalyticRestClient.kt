package com.norrivex.rest

import com.norrivex.rest.model.AnalyticData
import com.norrivex.rest.services.AnalyticInterface
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Sends screen analytics to the data warehouse collector. Its client carries none of the shop
 * API's headers or tokens. initialize must run before the first trackAnalyticData.
 */
object AnalyticRestClient {

    private const val BASE_URL_ANALYTIC = "https://dwh.shop.example/events/"

    private lateinit var analyticService: AnalyticInterface

    fun initialize() {
        val retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL_ANALYTIC)
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClient())
                .build()

        analyticService = retrofit.create(AnalyticInterface::class.java)
    }

    fun trackAnalyticData(data: AnalyticData) {
        analyticService.trackAnalyticData(data).enqueue(TrackAnalyticDataCallback())
    }
}
