/*
 * A Retrofit interface: each method returns an unexecuted Call, and the caller decides whether to
 * run it with execute or enqueue. Relative paths resolve against the base URL of the client that
 * created the service. The two @Url methods post to a full URL handed in at runtime instead. Path
 * values are filled into the templates, and useVoucher is sent as a query parameter.
 */
package com.norrivex.rest.services

import com.norrivex.rest.model.GenericResponse
import com.norrivex.rest.model.InstallmentBank
import com.norrivex.rest.model.OrderResponse
import com.norrivex.rest.model.PayAdyenSdkResult
import com.norrivex.rest.model.PayCashOnDelivery
import com.norrivex.rest.model.PayCreditCard
import com.norrivex.rest.model.PayVoucher
import com.norrivex.rest.model.PaymentDetails
import com.norrivex.rest.model.PaymentOptionsResponse
import com.norrivex.rest.model.PaymentResultWithOrderId
import com.norrivex.rest.model.PaypalPayment
import com.norrivex.rest.model.SetShippingBilling
import com.norrivex.rest.model.WebviewPayment
import com.norrivex.rest.model.requestbody.PayWithCreditCardBody
import com.norrivex.rest.model.requestbody.PayWithSavedCardBody
import com.norrivex.rest.model.requestbody.PaypalBody
import com.norrivex.rest.model.requestbody.SetOrderShippingBillingAddressBody
import com.norrivex.rest.model.requestbody.UpdateSelectedCargoCompanyBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Checkout and payment calls. userId is the session key. useVoucher is 1 or 0. The String bodies
 * are ready-made JSON, sent through the scalars converter with a JSON content type.
 */
interface PaymentService {

    /**
     * productIds is the comma-separated list of gift product ids to remove.
     */
    @DELETE("customers/{userId}/orders/{orderId}/products/gift-products/{productIds}")
    fun deleteGiftProducts(
        @Path("userId") userId: String,
        @Path("orderId") orderId: String,
        @Path("productIds") productIds: String
    ): Call<GenericResponse>

    /**
     * Example: userId "abc" and useVoucher 1 give
     * customers/abc/checkout/payment/options?useVoucher=1.
     */
    @GET("customers/{userId}/checkout/payment/options")
    fun getPaymentOptionsV2(
        @Path("userId") userId: String,
        @Query("useVoucher") useVoucher: Int
    ): Call<PaymentOptionsResponse>

    /**
     * This path does not follow the customers/{userId} pattern. The body is turned into JSON by
     * the client's converter, and the answer reports the address result together with the card
     * record count.
     */
    @PUT("set-order-shipping-address/{userId}")
    fun setOrderShippingBillingAddress(
        @Path("userId") userId: String,
        @Body body: SetOrderShippingBillingAddressBody
    ): Call<SetShippingBilling>

    /**
     * Sends the chosen cargo company in the body. The answer is only a generic result.
     */
    @POST("customers/{userId}/cargo-company")
    fun updateSelectedCargoCompany(
        @Path("userId") userId: String,
        @Body body: UpdateSelectedCargoCompanyBody
    ): Call<GenericResponse>

    /**
     * Cash on delivery sends no body, only the voucher flag.
     */
    @POST("customers/{userId}/checkout/payment/cod")
    fun payCashOnDelivery(
        @Path("userId") userId: String,
        @Query("useVoucher") useVoucher: Int
    ): Call<PayCashOnDelivery>

    /**
     * requestUrl is the payment option's own URL, used as it stands.
     */
    @POST
    fun payViaWebview(@Url requestUrl: String): Call<WebviewPayment>

    /**
     * Pays with newly entered card data. It shares its PayCreditCard answer type with
     * payWithSavedCard.
     */
    @POST("customers/{userId}/checkout/payment/creditcard")
    fun payCreditDebitCard(
        @Path("userId") userId: String,
        @Query("useVoucher") useVoucher: Int,
        @Body body: PayWithCreditCardBody
    ): Call<PayCreditCard>

    /**
     * Pays with a stored card described by the body, under the same voucher rule as the other
     * checkout calls.
     */
    @POST("customers/{userId}/checkout/payment/cardrecord")
    fun payWithSavedCard(
        @Path("userId") userId: String,
        @Query("useVoucher") useVoucher: Int,
        @Body body: PayWithSavedCardBody
    ): Call<PayCreditCard>

    /**
     * The Adyen SDK payment takes the voucher flag and a prepared JSON string. Its answer type is
     * the same as that of adyenPaymentDetail.
     */
    @Headers("Content-Type: application/json")
    @POST("customers/{userId}/checkout/payment/adyen")
    fun payWithAdyenSDK(
        @Path("userId") userId: String,
        @Query("useVoucher") useVoucher: Int,
        @Body body: String
    ): Call<PayAdyenSdkResult>

    /**
     * Follow-up Adyen call without a voucher flag. It returns the same PayAdyenSdkResult shape as
     * payWithAdyenSDK.
     */
    @Headers("Content-Type: application/json")
    @POST("customers/{userId}/checkout/payment/adyen/details")
    fun adyenPaymentDetail(
        @Path("userId") userId: String,
        @Body body: String
    ): Call<PayAdyenSdkResult>

    /**
     * Reads the payment details of one order by its id.
     */
    @GET("customers/{userId}/orders/{orderId}/payment-details")
    fun getPaymentDetails(
        @Path("userId") userId: String,
        @Path("orderId") orderId: String
    ): Call<PaymentDetails>

    /**
     * Reads the order by its id from the order-by-id path and returns it as a payment result with
     * the order id.
     */
    @GET("customers/{userId}/order-by-id/{orderId}")
    fun checkPaymentResultFor3DSecure(
        @Path("userId") userId: String,
        @Path("orderId") orderId: String
    ): Call<PaymentResultWithOrderId>

    /**
     * Voucher payment sends neither a body nor a query.
     */
    @POST("customers/{userId}/checkout/payment/voucher")
    fun payWithVoucher(@Path("userId") userId: String): Call<PayVoucher>

    /**
     * Posts the PayPal body and gets back a WebviewPayment, the same answer type as payViaWebview.
     */
    @POST("customers/{userId}/checkout/payment/paypal")
    fun checkPaypalPayment(
        @Path("userId") userId: String,
        @Body body: PaypalBody
    ): Call<WebviewPayment>

    /**
     * requestUrl is the PayPal option's own URL, used as it stands.
     */
    @POST
    fun payViaPaypal(@Url requestUrl: String): Call<PaypalPayment>

    /**
     * bin is the card number's first digits.
     */
    @GET("banks/bin/{bin}")
    fun getBankInstallments(@Path("bin") bin: String): Call<InstallmentBank>

    /**
     * paymentSuccess is "1" or "0".
     */
    @GET("customers/{userId}/orders/{orderCode}")
    fun getOrder(
        @Path("userId") userId: String,
        @Path("orderCode") orderCode: String,
        @Query("paymentSuccess") paymentSuccess: String
    ): Call<OrderResponse>
}
