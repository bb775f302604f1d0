/*
 * Fetches a customer's contract texts and reports affiliate purchases in two ways: as query
 * parameters on the base URL, or as a JSON body under an influencer path. It also looks up an
 * influencer by id.
 */
package com.norrivex.rest.services

import com.norrivex.model.AffiliateInfluencerCheckModel
import com.norrivex.model.AffiliateSuccessPurchaseReq
import com.norrivex.rest.model.Contract
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ContractsService {
    @GET("contract/distant-sales-contract/customers/{userId}")
    fun getDistantSalesContract(@Path("userId") userId: String): Call<Contract>

    /**
     * Uses the same customer path shape as the sales contract and adds the payment way name as a
     * query parameter.
     */
    @GET("contract/preliminary-information-form/customers/{userId}")
    fun getPreliminaryInformationForm(@Path("userId") userId: String, @Query("paymentWayName") paymentWayName: String): Call<Contract>

    @GET("?nid=1129")
    fun setAffiliateValues(
        @Query("transaction_id") transaction_id: String,
        @Query("amount") amount: Double,
        @Query("currency") currency: String,
        @Query("order_id") orderId: String,
        @Query("verification_token") verificationToken: String
    ): Call<ResponseBody?>

    /**
     * Posts the purchase details as the JSON body under the influencer's path. Because of the
     * leading slash, that path resolves from the host root.
     */
    @POST("/{influencerID}/influencerOrderSuccess")
    fun setAffiliateValuesForMDNS(
        @Path("influencerID") influencerID: String?,
        @Body successPurchaseReqModel: AffiliateSuccessPurchaseReq
    ): Call<JSONObject>

    @POST("/{affiliateId}/getAfillateBYId")
    fun getInfluencerById(
        @Path("affiliateId") affiliateId: String?
    ): Call<AffiliateInfluencerCheckModel>
}
