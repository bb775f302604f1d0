/*
 * Fetches startup settings. The fixed platform=android query stays in the path and the version is
 * appended, giving mobile-init?platform=android&ver=x.
 */
package com.norrivex.rest.services

import com.norrivex.rest.model.MobileInit
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface MobileInitService {

    @GET("mobile-init?platform=android")
    fun getMobileInit(@Query("ver") ver: String): Call<MobileInit>

}
