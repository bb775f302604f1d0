/*
 * Lists a user's draws from the drawn and not-drawn paths, lists draws for visitors who are not
 * logged in, and submits an entry. All paths resolve from the host root.
 */
package com.norrivex.rest.services

import com.norrivex.draw.model.ApplyTheDrawModel
import com.norrivex.draw.model.DrawsModel
import com.norrivex.rest.model.GenericResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface DrawsService {

    @GET("/draw-user/{userId}/drawn")
    fun getAttendedDraws(@Path("userId") userId: String): Call<List<DrawsModel>>

    @GET("/draw-user/unregistered")
    fun getDrawsNotLogin(): Call<List<DrawsModel>>

    @GET("/draw-user/{userId}/not-drawn")
    fun getDraws(@Path("userId") userId: String): Call<List<DrawsModel>>

    /**
     * Entering a draw puts no user id in the path; everything the server gets comes from the
     * ApplyTheDrawModel body.
     */
    @POST("/draw-user")
    fun applyTheDraw(
        @Body body: ApplyTheDrawModel
    ): Call<GenericResponse>

}
