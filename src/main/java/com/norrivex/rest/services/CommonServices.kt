/*
 * Reads reference data: the full country list, one country by numeric id, and messaging phone
 * numbers.
 */
package com.norrivex.rest.services

import com.norrivex.model.CommunicationData
import com.norrivex.rest.model.Country
import com.norrivex.rest.model.GetCountry
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface CommonServices {

    @GET("countries")
    fun getCountries(): Call<List<Country>>

    @GET("country/{countryId}")
    fun getCountry(@Path("countryId") countryId: Int): Call<GetCountry>

    /**
     * Unlike the two country paths, this one starts with a slash, so it resolves from the host
     * root rather than under the base URL path.
     */
    @GET("/whatsapp/messenger/phone-numbers")
    fun getWhatsappNumbers(): Call<CommunicationData>

}
