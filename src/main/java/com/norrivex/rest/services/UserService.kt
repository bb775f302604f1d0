/*
 * Declares the Retrofit calls for a customer's account: password changes by session or by phone,
 * addresses, coupons, saved cards, order history, vouchers, national id, loyalty status and
 * influencer product lists. Each method only builds a Call, and nothing is sent until the caller
 * executes or enqueues it. The phone reset takes three calls in order: passwordResetRequest, then
 * passwordResetVerifications, then the form-encoded resetPassword. Each call passes on the form
 * token from the answer before it.
 */
package com.norrivex.rest.services

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.norrivex.model.AddInfluencerModel
import com.norrivex.model.AffiliateInfluencerCheckModel
import com.norrivex.model.AffiliateListModel
import com.norrivex.model.AffiliateListProductDetailResponse
import com.norrivex.model.AffiliateListProductsResponse
import com.norrivex.rest.model.Address
import com.norrivex.rest.model.ApiResponse
import com.norrivex.rest.model.Coupons
import com.norrivex.rest.model.GenericResponse
import com.norrivex.rest.model.LoyalityChangeResponse
import com.norrivex.rest.model.OrderHistorySummary
import com.norrivex.rest.model.User
import com.norrivex.rest.model.UserNationalId
import com.norrivex.rest.model.VoucherAccountsResponse
import com.norrivex.rest.model.VoucherTransactionResponse
import com.norrivex.rest.model.requestbody.NationalIdBody
import com.norrivex.rest.model.requestbody.ResetPasswordBody
import com.norrivex.rest.model.requestbody.ResetPasswordRequestResponse
import com.norrivex.rest.model.requestbody.ResetPasswordVerificationResponse
import com.norrivex.services.models.CardRecord
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Customer account calls. userId is the session key. The influencer list calls follow the
 * affiliate services: a POST whose ids travel in the path, resolved from the host root.
 */
interface UserService {

    /**
     * Session variant of the reset. The body is a ResetPasswordBody and the answer is read as a
     * User. Kotlin picks between this and the form-encoded overload by argument types, so passing
     * three strings selects the phone flow instead.
     */
    @PATCH("customers/{userId}/newpassword")
    fun resetPassword(
        @Path("userId") userId: String,
        @Body body: ResetPasswordBody
    ): Call<User>

    /**
     * Last step of the phone reset flow. token is the new_password_form_token from
     * passwordResetVerifications; the answer carries a boolean "ok".
     */
    @FormUrlEncoded
    @POST("password-reset/new-password")
    fun resetPassword(
        @Field("new_password_form_token") token: String,
        @Field("new_password") newPassword: String,
        @Field("new_password_repeat") newPasswordRepeat: String
    ): Call<JsonObject>

    /**
     * Same endpoint as resetPassword, with the answer left as raw JSON.
     */
    @PATCH("customers/{userId}/newpassword")
    fun resetPassword1(
        @Path("userId") userId: String,
        @Body body: ResetPasswordBody
    ): Call<JsonElement>

    /**
     * Sends the reset code by SMS. A null recaptchaToken is left out.
     */
    @FormUrlEncoded
    @POST("password-reset/request")
    fun passwordResetRequest(
        @Field("phone_number") phoneNumber: String,
        @Field("app_hash") appHash: String,
        @Field("recaptcha_token") recaptchaToken: String?
    ): Call<ResetPasswordRequestResponse>

    /**
     * token is the phone_number_verification_form_token from passwordResetRequest.
     */
    @FormUrlEncoded
    @POST("password-reset/verifications")
    fun passwordResetVerifications(
        @Field("phone_number_verification_form_token") token: String,
        @Field("otp") otp: String
    ): Call<ResetPasswordVerificationResponse>

    /**
     * Only the address id goes in the path, with no customer id. A Long of 42 is sent as
     * "addresses/42/delete".
     */
    @DELETE("addresses/{addressId}/delete")
    fun deleteAddress(@Path("addressId") addressId: Long): Call<GenericResponse>

    /**
     * onlyAppliable is an Int, so the server gets its decimal text, for example onlyAppliable=1,
     * and never true or false.
     */
    @GET("customers/{userId}/coupons")
    fun getCoupons(
        @Path("userId") userId: String,
        @Query("onlyAppliable") onlyAppliable: Int
    ): Call<Coupons>

    /**
     * The "?getInstallments" in the literal path has no value. Retrofit keeps it in the URL, so
     * every call carries that flag.
     */
    @GET("customers/{userId}/cardrecords?getInstallments")
    fun getRecordCards(@Path("userId") userId: String): Call<ApiResponse<List<CardRecord>>>

    /**
     * The answer's data part is kept as a raw JsonArray inside ApiResponse and is not mapped to
     * models.
     */
    @DELETE("customers/{userId}/cardrecords/{cardId}")
    fun deleteCardRecord(
        @Path("userId") userId: String,
        @Path("cardId") cardId: String
    ): Call<ApiResponse<JsonArray>>

    /**
     * The path starts from "addresses/customer", not "customers", although it takes the same
     * userId. countryId is sent as a query parameter.
     */
    @GET("addresses/customer/{userId}")
    fun getAddresses(
        @Path("userId") userId: String,
        @Query("countryId") countryId: Int
    ): Call<List<Address>>

    /**
     * The summary comes back as one OrderHistorySummary for the customer in the path.
     */
    @GET("customers/{userId}/order-history-summary")
    fun getOrderHistorySummary(@Path("userId") userId: String): Call<OrderHistorySummary>

    /**
     * currency is sent as given and is not checked on the client side.
     */
    @GET("customers/{userId}/vouchers/accounts")
    fun getVoucherAccount(
        @Path("userId") userId: String,
        @Query("currency") currency: String
    ): Call<VoucherAccountsResponse>

    /**
     * A null sourceType or sourceId is left out, so all sources are listed.
     */
    @GET("customers/{userId}/vouchers/transactions")
    fun getVoucherTransactions(
        @Path("userId") userId: String,
        @Query("sourceType") sourceType: String?,
        @Query("sourceId") sourceId: String?,
        @Query("page") page: String,
        @Query("limit") limit: String,
        @Query("currency") currencyCode: String
    ): Call<VoucherTransactionResponse>

    /**
     * Shares its path with sendNationalId below and differs only in the method, GET here and PUT
     * there.
     */
    @GET("customers/{userId}/national-id")
    fun getNationalId(@Path("userId") userId: String): Call<UserNationalId>

    /**
     * The NationalIdBody is written as the request body by the converter set on the Retrofit
     * instance.
     */
    @PUT("customers/{userId}/national-id")
    fun sendNationalId(
        @Path("userId") userId: String,
        @Body body: NationalIdBody
    ): Call<GenericResponse>

    /**
     * Reports the country, currency and language the customer switched to.
     */
    @POST("customers/{customerId}/loyalty/change-status")
    fun sendLoyaltyChangeStatus(
        @Path("customerId") customerId: Long,
        @Query("countryId") countryId: Long,
        @Query("currency") currency: String,
        @Query("language") language: String,
        @Query("platform") platform: String
    ): Call<LoyalityChangeResponse>

    /**
     * Typed counterpart of checkInfluencer: a different path whose answer is mapped to
     * AffiliateInfluencerCheckModel instead of raw JSON.
     */
    @POST("/{customerId}/checkInfluencerStatus")
    fun checkUserInfluencerStatus(@Path("customerId") customerId: String): Call<AffiliateInfluencerCheckModel>

    /**
     * The answer's "result" tells whether the customer is an influencer.
     */
    @POST("/{customerId}/checkInfluencer")
    fun checkInfluencer(@Path("customerId") customerId: String): Call<JsonObject>

    /**
     * The only influencer call with no id in its path, so everything about the customer travels in
     * the AddInfluencerModel body. The answer uses the same model type as
     * checkUserInfluencerStatus.
     */
    @POST("/addInfluencer")
    fun addInfluencer(@Body body: AddInfluencerModel): Call<AffiliateInfluencerCheckModel>

    /**
     * The answer is a GenericResponse, not a model of its own.
     */
    @POST("/{customerId}/checkInfluencerReportActive")
    fun checkInfluencerReportActive(@Path("customerId") customerId: String): Call<GenericResponse>

    /**
     * customerId is a String for all influencer calls, unlike the Long that
     * sendLoyaltyChangeStatus takes.
     */
    @POST("/{customerId}/getInfluencerLists")
    fun getInfluenceLists(@Path("customerId") customerId: String): Call<List<AffiliateListModel>>

    /**
     * Answers with the customer's lists, the new one included.
     */
    @POST("/{customerId}/createInfluencerList")
    fun createInfluenceList(
        @Path("customerId") customerId: String,
        @Query("title") listTitle: String
    ): Call<List<AffiliateListModel>>

    /**
     * This call answers with an AffiliateListProductsResponse, while the other list edits answer
     * with the updated List<AffiliateListModel>.
     */
    @POST("/{customerId}/{productListId}/deleteInfluencerList")
    fun deleteAffiliateList(
        @Path("customerId") customerId: String,
        @Path("productListId") productListId: Int
    ): Call<AffiliateListProductsResponse>

    /**
     * The product ids go in the body as a JSON array.
     */
    @POST("/{customerId}/{productListId}/addInfluencerListProducts")
    fun addAffiliateProducts(
        @Path("customerId") customerId: String,
        @Path("productListId") productListId: Int,
        @Body productIds: LongArray
    ): Call<List<AffiliateListModel>>

    /**
     * Mirrors addAffiliateProducts with the same path shape and body. The ids 12 and 34 go out as
     * the JSON array [12,34].
     */
    @POST("/{customerId}/{productListId}/deleteInfluencerListProducts")
    fun deleteAffiliateProducts(
        @Path("customerId") customerId: String,
        @Path("productListId") productListId: Int,
        @Body productIds: LongArray
    ): Call<List<AffiliateListModel>>

    /**
     * The new title is a query parameter, so Retrofit URL-encodes it. A title with spaces arrives
     * intact.
     */
    @POST("/{customerId}/{productListId}/changeInfluencerListTitle")
    fun changeAffiliateListName(
        @Path("customerId") customerId: String,
        @Path("productListId") productListId: Int,
        @Query("title") listTitle: String
    ): Call<List<AffiliateListModel>>

    /**
     * Without page and limit the whole list comes back at once.
     */
    @POST("/{listId}/getInfluencerListDetail")
    fun getInfluenceListDetail(@Path("listId") listId: Long): Call<AffiliateListProductDetailResponse>

    @POST("/{listId}/getInfluencerListDetail")
    fun getInfluenceListDetail(
        @Path("listId") listId: Long,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Call<AffiliateListProductDetailResponse>
}
