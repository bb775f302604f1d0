/*
 * Covers order actions: loading shop-the-look data from a full URL, adding a gift note, cancelling
 * an order, loading and checking review forms, and verifying or resending the SMS code for cash on
 * delivery. Paths without a leading slash hang under the base URL path, while the cancel path
 * starts from the host root.
 */
package com.norrivex.rest.services

import com.norrivex.model.review.RequestCheckReview
import com.norrivex.model.review.ResponseCheckReview
import com.norrivex.model.shoptolook.Response
import com.norrivex.rest.model.CancelOrderData
import com.norrivex.rest.model.GenericResponse
import com.norrivex.rest.model.requestbody.CancelOrderRequest
import com.norrivex.rest.model.requestbody.GiftNoteRequest
import com.norrivex.rest.model.requestbody.ResendVerificationSmsBody
import com.norrivex.rest.model.requestbody.VerifySmsBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface OrderService {
    @Headers("Content-Type: application/json")
    @GET
    fun getShopToLookData(@Url url: String): Call<Response>

    @PATCH("customers/{customerId}/orders/{orderId}/gift-note")
    fun addGiftnoteToOrder(
        @Path("customerId") customerId: String,
        @Path("orderId") orderId: String,
        @Body giftNote: GiftNoteRequest
    ): Call<GenericResponse>

    /**
     * Both fixed headers go out with every cancel request. The CS user id header is set per call
     * from userId, and the order id sits in the path.
     */
    @Headers("Content-Type: application/json", "X-Mdns-Force-Update-Status: false")
    @POST("/cs/order/{orderId}/cancel")
    fun cancelOrder(
        @Path("orderId") orderId: String,
        @Header("X-Mdns-CS-User-Id") userId: String,
        @Body body: CancelOrderRequest
    ): Call<CancelOrderData>

    /**
     * The locale path argument comes after the body in the signature; Retrofit binds arguments by
     * annotation, not by position.
     */
    @Headers("Content-Type: application/json")
    @POST("api/{locale}/mobile-form")
    fun getReviewData(@Body body: RequestCheckReview, @Path("locale") locale: String): Call<ResponseCheckReview>

    @Headers("Content-Type: application/json")
    @POST("api/checkReviewsByOrder")
    fun checkReviewOrder(@Body body: RequestCheckReview): Call<ResponseCheckReview>

    /**
     * Sends the SMS code in VerifySmsBody. The resend call below posts ResendVerificationSmsBody
     * to the same path with resend inserted before cod.
     */
    @POST("customers/{userId}/checkout/payment/verification/cod")
    fun verifySmsForCashOnDelivery(
        @Path("userId") userId: String,
        @Body body: VerifySmsBody
    ): Call<GenericResponse>

    @POST("customers/{userId}/checkout/payment/verification/resend/cod")
    fun resendSmsForCashOnDelivery(
        @Path("userId") userId: String,
        @Body body: ResendVerificationSmsBody
    ): Call<GenericResponse>

}
