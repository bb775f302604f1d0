/*
 * Enrolls a user in the loyalty program by posting email and consent to the user's enrollment
 * path; the result type is Unit.
 */
package com.norrivex.rest.services

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface LoyaltyService {
    @POST("/loyant/customers/{userId}/enrollment")
    fun enrollToNorrivex(
        @Path("userId") userId: String,
        @Body body: EnrollToMyNorrivexRequest
    ): Call<Unit>
}
