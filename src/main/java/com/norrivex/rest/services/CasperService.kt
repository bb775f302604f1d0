/*
 * Fetches product prices for one listing request from a language-specific path, passing shipping
 * country, platform, currency and product id as query parameters.
 */
package com.norrivex.rest.services

import com.norrivex.rest.model.CasperProductResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CasperService {
    /**
     * The leading slash makes this path resolve from the host root rather than under the base
     * URL's path.
     */
    @GET("/casper/{language}/prices/listing")
    fun getProductsFromCasperApi(
        @Path("language") language: String,
        @Query("shipping_country_code") countryCode: String,
        @Query("client_platform_id") platformId: String,
        @Query("currency") currency: String,
        @Query("product_ids[]") productId: String
    ): Call<CasperProductResponse>
}
