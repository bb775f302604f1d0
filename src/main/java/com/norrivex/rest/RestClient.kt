/*
 * Builds process-wide OkHttp clients and Retrofit instances for the main, ck-parameter, Locksmith,
 * loyalty, login and mock backends, and exposes endpoint methods that mostly create a call and
 * hand it to addQueue inside a per-endpoint adapter. initialize must run before any endpoint, and
 * most endpoints use selectedRetrofit, which the make* methods switch for every later call.
 * Interceptors stamp each request with headers built from Session and SharedSingleton, and
 * TokenAuthenticator handles 401s. Renewal goes through Locksmith when remote config allows new
 * auth and a replatforming refresh token is stored; otherwise the legacy refresh runs, and its
 * failure clears the session through logOut401.
 */
package com.norrivex.rest

import android.content.Context

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.norrivex.Norrivex
import com.norrivex.draw.model.ApplyTheDrawModel
import com.norrivex.draw.model.DrawsModel
import com.norrivex.model.AddInfluencerModel
import com.norrivex.model.AffiliateFollowedListResponse
import com.norrivex.model.AffiliateInfluencerCheckModel
import com.norrivex.model.AffiliateListModel
import com.norrivex.model.AffiliateListProductDetailResponse
import com.norrivex.model.AffiliateListProductsResponse
import com.norrivex.model.AffiliateSuccessPurchaseReq
import com.norrivex.model.CommunicationData
import com.norrivex.model.Favourite
import com.norrivex.model.ShoppingCart
import com.norrivex.model.review.RequestCheckReview
import com.norrivex.model.review.ResponseCheckReview
import com.norrivex.rest.model.Address
import com.norrivex.rest.model.ApiResponse
import com.norrivex.rest.model.CancelOrderData
import com.norrivex.rest.model.CasperProductResponse
import com.norrivex.rest.model.Contract
import com.norrivex.rest.model.Country
import com.norrivex.rest.model.Coupons
import com.norrivex.rest.model.GenericResponse
import com.norrivex.rest.model.InstallmentBank
import com.norrivex.rest.model.NetworkTimeoutInfo
import com.norrivex.rest.model.OauthToken
import com.norrivex.rest.model.OrderHistorySummary
import com.norrivex.rest.model.OrderResponse
import com.norrivex.rest.model.PayAdyenSdkResult
import com.norrivex.rest.model.PayCashOnDelivery
import com.norrivex.rest.model.PayCreditCard
import com.norrivex.rest.model.PayVoucher
import com.norrivex.rest.model.PaymentDetails
import com.norrivex.rest.model.PaymentOptionsResponse
import com.norrivex.rest.model.PaymentResultWithOrderId
import com.norrivex.rest.model.PaypalPayment
import com.norrivex.rest.model.SearchSuggestItem
import com.norrivex.rest.model.SetShippingBilling
import com.norrivex.rest.model.User
import com.norrivex.rest.model.UserNationalId
import com.norrivex.rest.model.VoucherAccountsResponse
import com.norrivex.rest.model.VoucherTransactionResponse
import com.norrivex.rest.model.WebviewPayment
import com.norrivex.rest.model.requestbody.CancelOrderRequest
import com.norrivex.rest.model.requestbody.DeviceTokenRequest
import com.norrivex.rest.model.requestbody.GiftNoteRequest
import com.norrivex.rest.model.requestbody.LogOutTokenRequest
import com.norrivex.rest.model.requestbody.NationalIdBody
import com.norrivex.rest.model.requestbody.PayWithCreditCardBody
import com.norrivex.rest.model.requestbody.PayWithSavedCardBody
import com.norrivex.rest.model.requestbody.PaypalBody
import com.norrivex.rest.model.requestbody.RefreshTokenRequest
import com.norrivex.rest.model.requestbody.ResendVerificationSmsBody
import com.norrivex.rest.model.requestbody.ResetPasswordBody
import com.norrivex.rest.model.requestbody.ResetPasswordRequestResponse
import com.norrivex.rest.model.requestbody.ResetPasswordVerificationResponse
import com.norrivex.rest.model.requestbody.SetOrderShippingBillingAddressBody
import com.norrivex.rest.model.requestbody.TokenRequestNotLogin
import com.norrivex.rest.model.requestbody.UpdateSelectedCargoCompanyBody
import com.norrivex.rest.model.requestbody.VerifySmsBody
import com.norrivex.rest.services.AffiliateService
import com.norrivex.rest.services.CasperService
import com.norrivex.rest.services.CommonServices
import com.norrivex.rest.services.ContractsService
import com.norrivex.rest.services.DrawsService
import com.norrivex.rest.services.EnrollToMyNorrivexRequest
import com.norrivex.rest.services.GetAccessTokenByRefreshTokenRequest
import com.norrivex.rest.services.LocksmithService
import com.norrivex.rest.services.LoginService
import com.norrivex.rest.services.SearchService
import com.norrivex.rest.services.LoyaltyService
import com.norrivex.rest.services.OrderService
import com.norrivex.rest.services.PaymentService
import com.norrivex.rest.services.UserService
import com.norrivex.services.models.CardRecord
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.Log
import com.norrivex.util.Utils
import com.norrivex.util.extensions.encodeToBase64
import com.norrivex.util.extensions.md5

import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import kotlin.text.Charsets

import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The refresh paths compare against this exact code, so any other 2xx, such as 204, counts as a
 * failed refresh in the authenticator.
 */
private const val successResponseCode = 200

/**
 * The authenticator's legacy refresh runs only for this status; any other challenged response
 * leaves the request null.
 */
private const val notLoggedResponseCode = 401

/**
 * Every field here is shared by the whole process. The lateinit Retrofit instances throw
 * UninitializedPropertyAccessException if an endpoint runs before initialize.
 */
object RestClient {

    // RestClient Module Begin
    var loggingOutFor401ForRPP = false
    /**
     * Changing false to true stores the flag, clears the finished flag and starts
     * refreshTokenForRPP. Setting true while it is already true does nothing, so each rising edge
     * starts one refresh. Setting false is always stored.
     */
    var tokenRefreshingForRPP = false
        set(value) {
            if (value) {
                if (field != value) {
                    field = value
                    finishedTokenRefreshingForRPP = false
                    refreshTokenForRPP()
                }
            } else if (!value) {
                field = value
            }
        }
    /**
     * Set to true only by RefreshTokenForRppCallback.onResponse. A new refresh through the setter
     * and logOut401 both reset it to false.
     */
    var finishedTokenRefreshingForRPP = false
    var urlForLogout401forRPP = "-1"

    /**
     * Read once, when the object is first initialized. The stored host replaces the default, and a
     * later change to the stored value doesn't reach clients that already exist.
     */
    private val BASE_URL = "https://" + SharedSingleton.getString("BaseUrlHost", "api1.shop.example/v2/")

    private const val BASE_URL_LOCKSMITH = "https://locksmith.shop.example/"
    private const val BASE_URL_LOYALTY = "https://customer-mobile-bff.shop.example/"

    /**
     * The three builders come from this client through newBuilder, so the clients built from them
     * share its connection pool and dispatcher.
     */
    private val baseOkHttpClient = OkHttpClient()

    /**
     * These stay builders. initHttpClient configures them, and each build() call in initRetrofit
     * or initForToken takes a snapshot, so a later change to a builder only affects clients built
     * afterwards.
     */
    private var httpClient = baseOkHttpClient.newBuilder()
    private var httpClientCK = baseOkHttpClient.newBuilder()
    private var httpClientLoyant = baseOkHttpClient.newBuilder()
    /**
     * The mock builder starts fresh and shares nothing with baseOkHttpClient.
     */
    private var mockHttpClient = OkHttpClient.Builder()

    private lateinit var retrofit: Retrofit
    private lateinit var retrofitCK: Retrofit
    private lateinit var retrofitMock: Retrofit
    private lateinit var retrofitLogin: Retrofit
    private lateinit var retrofitLocksmith: Retrofit
    private lateinit var retrofitLoyalty: Retrofit
    /**
     * Most endpoint methods send their calls through this instance. The make* methods set it and
     * nothing resets it, so a selection stays in force for every later call.
     */
    private lateinit var selectedRetrofit: Retrofit

    /**
     * Holds the most recent map built by prepareHeaders on any thread. It stays null until the
     * first request has passed an interceptor, and until then addQueue uses an empty correlation
     * ID.
     */
    private var headers: ConcurrentHashMap<String, String>? = null

    /**
     * The loyalty variant adds Accept-Language, X-Country-Code and X-Currency-Code on top of the
     * common headers.
     */
    private var requestInterceptor = prepareHeaderInterceptor(false)
    private var loyantRequestInterceptor = prepareHeaderInterceptor(true)
    /**
     * One authenticator instance is shared by the main, CK and loyalty clients, and through them
     * by every Retrofit instance built on those clients.
     */
    private var tokenAuthenticator = TokenAuthenticator()

    /**
     * Each access creates a new proxy from selectedRetrofit as it is at that moment.
     * makeTokenRequest().loginService therefore reaches retrofitLogin, while a bare loginService
     * uses whatever was selected last.
     */
    private val loginService: LoginService
        get() {
            return selectedRetrofit.create(LoginService::class.java)
        }

    /**
     * Called when token refresh fails. It resets the refresh flags, drops both stored tokens and
     * all session, favourite and cart state, and then requests an anonymous token. That last step
     * leaves selectedRetrofit on retrofitLogin.
     */
    internal fun logOut401() {
        loggingOutFor401ForRPP = true
        tokenRefreshingForRPP = false
        finishedTokenRefreshingForRPP = false

        // With both tokens gone, prepareHeaders sends no Authorization header and the
        // authenticator finds no replatforming refresh token.
        SharedSingleton.remove("OauthToken")
        SharedSingleton.remove("OauthTokenReplatforming")

        Session.user = null
        Session.currentSessionId = null
        Session.giftNoteText = null
        Session.resetSessionKey()
        Session.resetCustomerID()
        Session.resetCustomerKey()
        Favourite.logout()
        Session.cart = ShoppingCart()
        Session.hasOrder = false
        // Analytics user properties are refreshed only after the user has been cleared, so they
        // reflect the logged-out state.
        AnalyticsUtil.setFirebaseUserProperties()

        prepareTokenNotLogin()
    }

    /**
     * OkHttp calls authenticate after a challenge response. Returning a request retries the call
     * with it, and returning null hands the original response back to the caller.
     */
    class TokenAuthenticator : Authenticator {
        /**
         * The legacy refresh runs synchronously on the same thread through retrofitLogin, whose
         * client carries this authenticator. If that refresh call itself got a 401, the nested
         * authenticate call would see the flag and return null instead of looping. The flag is per
         * thread, so 401s on different threads each run their own refresh.
         */
        private val refreshInProgress = ThreadLocal<Boolean>()
        override fun authenticate(route: Route?, response: Response): Request? {
            var request: Request? = null

            val canIUseNewAuth = RemoteConfig.canIUseNewAuth(SharedSingleton.getString("userTeamCountryCodeNewAuth", Session.shippingCountryCode)!!, null, SharedSingleton.getString("customerId"))

            // runCatching turns a missing or malformed stored token into null, which sends control
            // to the legacy branch.
            val tokenReplat: OauthToken? = runCatching {
                SharedSingleton.gson.fromJson(SharedSingleton.getString("OauthTokenReplatforming"), OauthToken::class.java)
            }.getOrNull()

            val refreshTokenReplat = tokenReplat?.refresh_token

            // The Locksmith renewal is enqueued asynchronously and null is returned, so the
            // original 401 response reaches the caller without a retry.
            if (canIUseNewAuth && refreshTokenReplat != null) {
                renewAccessTokenReplatforming(refreshTokenReplat, null)
                return null
            } else {
                if (response.code == notLoggedResponseCode) {
                    var responseTokenForRPP: retrofit2.Response<OauthToken>? = null

                    if (refreshInProgress.get() == true) {
                        return null
                    }
                    try {
                        refreshInProgress.set(true)
                        // execute() blocks the OkHttp thread of the failed request until the
                        // refresh returns. makeTokenRequest also switches selectedRetrofit for the
                        // whole object. Any exception is swallowed and leaves the response null,
                        // which leads to logout.
                        responseTokenForRPP = makeTokenRequest(Norrivex.appContext).loginService.refreshToken(prepareRefreshTokenRequest()).execute()
                    } catch (ignore: Throwable) {
                    } finally {
                        // Cleared in finally, so the guard is reset even when execute throws.
                        refreshInProgress.remove()
                    }

                    // A 200 with a body retries the request, and header() replaces any existing
                    // Authorization value. A 200 with no body returns null without logging out.
                    if (responseTokenForRPP != null && responseTokenForRPP.code() == successResponseCode) {
                        responseTokenForRPP.body()?.let { oauthToken ->
                            SharedSingleton.putString("OauthToken", SharedSingleton.gson.toJson(oauthToken))
                            request = response.request.newBuilder()
                                    .header("Authorization", "Bearer " + oauthToken.access_token)
                                    .build()
                        }
                    } else {
                        // A non-200 response or a swallowed exception logs out, and the method
                        // returns null, so the 401 propagates to the caller.
                        logRefreshTokenFailedEvent("Rest", response.request.url.toString())
                        RestClient.logOut401()
                    }
                }
            }
            return request
        }
    }

    /**
     * This is the adapter type addQueue requires. Failures arrive as ApiError rather than as a raw
     * Throwable.
     */
    interface ApiCallback<T> {
        fun onResponse(call: Call<T>, response: retrofit2.Response<T>)

        fun onFailure(call: Call<T>, t: ApiError)
    }

    /**
     * Endpoint methods accept this callback, usually nullable, and wrap it in their own adapter
     * before enqueueing.
     */
    interface RestCallback<T> {
        fun onSuccess(data: T)

        fun onError(error: ApiError)

        fun always()
    }

    /**
     * The mock Retrofit is built lazily on first use and reused afterwards. The method returns
     * RestClient itself, so calls can be chained.
     */
    fun makeMockRequest(context: Context? = null) = apply {
        if (!::retrofitMock.isInitialized) {
            initMock()
        }
        selectedRetrofit = retrofitMock
    }

    /**
     * Requires initialize to have run. The return value lets calls chain, as in
     * RestClient.makeRequest().getSuggest(...).
     */
    fun makeRequest(context: Context? = null) = apply {
        selectedRetrofit = retrofit
    }

    /**
     * Later calls that go through selectedRetrofit will use retrofitLogin, which parses plain Gson
     * with no envelope unwrapping, until another make* call switches it.
     */
    fun makeTokenRequest(context: Context? = null) = apply {
        selectedRetrofit = retrofitLogin
    }

    /**
     * This returns the live builder, not a copy. Any change made through it affects clients built
     * from it later, but not clients already built.
     */
    fun getHttpClient(): OkHttpClient.Builder {
        return httpClient
    }

    // RestClient Module End

    fun refreshToken(refreshTokenRequest: RefreshTokenRequest, restCallback: RestCallback<OauthToken>? = null) {
        // Uses the same choice as the authenticator, but the stored replatforming token is parsed
        // without runCatching, so malformed stored JSON throws here. A missing value makes Gson
        // return null and selects the legacy path.
        val canIUseNewAuth = RemoteConfig.canIUseNewAuth(SharedSingleton.getString("userTeamCountryCodeNewAuth", Session.shippingCountryCode)!!, null, SharedSingleton.getString("customerId"))
        val tokenReplat: OauthToken? = SharedSingleton.gson.fromJson(SharedSingleton.getString("OauthTokenReplatforming"), OauthToken::class.java)
        val refreshTokenReplat = tokenReplat?.refresh_token

        // restCallback is not passed on in this branch.
        if (canIUseNewAuth && refreshTokenReplat != null) {
            renewAccessTokenReplatforming(refreshTokenReplat, null)
        } else {
            // Goes through selectedRetrofit as the last make* call set it.
            addQueue(loginService.refreshToken(refreshTokenRequest), RefreshTokenCallback(restCallback))
        }
    }

    /**
     * With no stored token, the request carries an empty refresh token, and the server's answer to
     * that decides the outcome. A stored token that is not valid JSON makes fromJson throw.
     */
    fun prepareRefreshTokenRequest(): RefreshTokenRequest {
        val oauthToken: String = SharedSingleton.getString("OauthToken", "")!!
        if (oauthToken.isNotEmpty()) {
            val oauthTokenObject = SharedSingleton.gson.fromJson(SharedSingleton.getString("OauthToken"), OauthToken::class.java)
            return RefreshTokenRequest("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "refresh_token", oauthTokenObject.refresh_token)
        } else {
            return RefreshTokenRequest("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "refresh_token", "")
        }
    }

    /**
     * Builds an HTTP Basic credential from the base64 of the id and secret joined by a colon, and
     * requests a client_credentials token. This leaves selectedRetrofit on retrofitLogin.
     */
    fun prepareTokenNotLogin() {
        val base64Credentials = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".encodeToBase64()
        val tokenRequestNotLogin = TokenRequestNotLogin("client_credentials", "unregistered_user")
        makeTokenRequest(Norrivex.appContext)
                .getTokenNotLogin("Basic $base64Credentials", tokenRequestNotLogin, PrepareTokenNotLoginCallback())
    }

    /**
     * Always uses retrofitCK, whatever is selected, so the request also gets the ck query
     * parameter.
     */
    fun getCountries(restCallback: RestCallback<List<Country>>? = null) {
        addQueue(retrofitCK.create(CommonServices::class.java).getCountries(), GetCountriesCallback(restCallback))
    }

    /**
     * Like getCountries, this goes through retrofitCK and ignores selectedRetrofit.
     */
    fun getCountry(countryId: Int, restCallback: RestCallback<Country>? = null) {
        addQueue(retrofitCK.create(CommonServices::class.java).getCountry(countryId), GetCountryCallback(restCallback))
    }

    /**
     * Runs on whichever Retrofit instance is currently selected. page and limit are passed through
     * unchecked.
     */
    fun getSuggest(keyword: String, page: Int, limit: Int, restCallback: RestCallback<List<SearchSuggestItem>>? = null) {
        addQueue(selectedRetrofit.create(SearchService::class.java).getSuggest(keyword, page, limit), GetSuggestCallback(restCallback))
    }

    fun getWhatsappNumbers(restCallback: RestCallback<CommunicationData>? = null) {
        val retrofitService = selectedRetrofit.create(CommonServices::class.java)
        val call = retrofitService.getWhatsappNumbers()
        addQueue(call, WhatsappNumbersCallback(restCallback))
    }

    @JvmOverloads
    fun getTokenNotLogin(base64Token: String, tokenRequestNotLogin: TokenRequestNotLogin, restCallback: RestCallback<OauthToken>? = null) {
        addQueue(loginService.getNotLoginToken(base64Token, tokenRequestNotLogin), TokenNotLoginCallback(restCallback))
    }

    /**
     * Release builds always use getWebviewToken. In debug builds, a BASE_URL that ends in neither
     * /v2 nor /v2/ switches to the V2 variant; for example, a base ending in /v3/ does.
     */
    fun getWebViewToken(restCallback: RestCallback<OauthToken>? = null) {
        var call = loginService.getWebviewToken()

        if (Utils.isDebug() && !BASE_URL.endsWith("/v2") && !BASE_URL.endsWith("/v2/")) {
            call = loginService.getV2WebviewToken()
        }

        addQueue(call, WebViewTokenCallback(restCallback))
    }

    @JvmOverloads
    fun resetPassword(resetPasswordBody: ResetPasswordBody, restCallback: RestCallback<User>? = null) {
        val retrofitService = selectedRetrofit.create(UserService::class.java)
        // Session.sessionKey!!, used here and in the other session-key calls, throws before
        // any request is made when there is no session key.
        val call = retrofitService.resetPassword(Session.sessionKey!!, resetPasswordBody)
        addQueue(call, ResetPasswordCallback(restCallback))
    }

    /**
     * Unlike the body-based overload, this one needs no session key, so it can run before login.
     */
    fun resetPassword(token: String, newPassword: String, restCallback: RestCallback<Boolean>? = null) {
        val retrofitService = selectedRetrofit.create(UserService::class.java)
        val call = retrofitService.resetPassword(token, newPassword, newPassword)
        addQueue(call, ResetPasswordJsonCallback(restCallback))
    }

    /**
     * The response is delivered as a raw JsonElement, not a typed model.
     */
    fun resetPassword1(resetPasswordBody: ResetPasswordBody, restCallback: RestCallback<JsonElement>?) {
        val retrofitService = selectedRetrofit.create(UserService::class.java)
        val call = retrofitService.resetPassword1(Session.sessionKey!!, resetPasswordBody)
        addQueue(call, ResetPassword1Callback(restCallback))
    }

    /**
     * recaptchaToken may be null and is passed to the service as given.
     */
    fun resetPasswordRequest(phoneNumber: String, appHash: String, recaptchaToken: String?, restCallback: RestCallback<ResetPasswordRequestResponse>? = null) {
        val retrofitService = selectedRetrofit.create(UserService::class.java)
        val call = retrofitService.passwordResetRequest(phoneNumber, appHash, recaptchaToken)
        addQueue(call, ResetPasswordRequestCallback(restCallback))
    }

    fun resetPasswordVerifications(token: String, otp: String, restCallback: RestCallback<ResetPasswordVerificationResponse>? = null) {

        val retrofitService = selectedRetrofit.create(UserService::class.java)
        val call = retrofitService.passwordResetVerifications(token, otp)
        addQueue(call, ResetPasswordVerificationsCallback(restCallback))
    }

    /**
     * The deleted gift products arrive as one preformatted string and are forwarded unchanged.
     */
    fun deleteGiftProducts(orderId: String, deletedGiftProducts: String, restCallback: RestCallback<GenericResponse>? = null) {
        val retrofitService = selectedRetrofit.create(PaymentService::class.java)
        val call = retrofitService.deleteGiftProducts(Session.sessionKey!!, orderId, deletedGiftProducts)
        addQueue(call, DeleteGiftProductsCallback(restCallback))
    }

    /**
     * The API takes the voucher choice as an integer flag: true sends 1 and false sends 0.
     */
    fun getPaymentOptionsV2(useVoucher: Boolean, restCallback: RestCallback<PaymentOptionsResponse>? = null) {
        val voucher = if (useVoucher) 1 else 0

        val retrofitService = selectedRetrofit.create(PaymentService::class.java)
        val call = retrofitService.getPaymentOptionsV2(Session.sessionKey!!, voucher)
        addQueue(call, PaymentOptionsV2Callback(restCallback))
    }

    fun getPreliminaryInformationForm(paymentWayName: String, restCallback: RestCallback<Contract>? = null) {
        val retrofitService = selectedRetrofit.create(ContractsService::class.java)
        val call = retrofitService.getPreliminaryInformationForm(Session.sessionKey!!, paymentWayName)
        addQueue(call, PreliminaryInformationFormCallback(restCallback))
    }

    /**
     * Needs no session key; only the address id is sent.
     */
    fun deleteUserAddress(addressId: Long, restCallback: RestCallback<GenericResponse>? = null) {
        val retrofitService = selectedRetrofit.create(UserService::class.java)
        val call = retrofitService.deleteAddress(addressId)
        addQueue(call, DeleteUserAddressCallback(restCallback))
    }

    fun getCoupons(onlyAppliable: Int, restCallback: RestCallback<Coupons>? = null) {
        val retrofitService = selectedRetrofit.create(UserService::class.java)
        val call = retrofitService.getCoupons(Session.sessionKey!!, onlyAppliable)
        addQueue(call, GetCouponsCallback(restCallback))
    }

    /**
     * restCallback has no default, so callers must pass one or pass null explicitly.
     */
    fun setOrderShippingBillingAddress(addressId: String, restCallback: RestCallback<SetShippingBilling>?) {
        val retrofitService = selectedRetrofit.create(PaymentService::class.java)
        val call = retrofitService.setOrderShippingBillingAddress(Session.sessionKey!!, SetOrderShippingBillingAddressBody(addressId))
        addQueue(call, SetOrderShippingBillingAddressCallback(restCallback))
    }

    /**
     * toInt runs before any request, so a non-numeric id such as "12a" throws
     * NumberFormatException and nothing is sent.
     */
    fun updateSelectedCargoCompany(cargoCompanyId: String, addressId: String, restCallback: RestCallback<GenericResponse>? = null) {
        val retrofitService = selectedRetrofit.create(PaymentService::class.java)
        val call = retrofitService.updateSelectedCargoCompany(Session.sessionKey!!, UpdateSelectedCargoCompanyBody(cargoCompanyId.toInt(), addressId.toInt()))
        addQueue(call, UpdateSelectedCargoCompanyCallback(restCallback))
    }

    fun getCustomerRecordCards(restCallback: RestCallback<ApiResponse<List<CardRecord>>>?) {
        val retrofitService = selectedRetrofit.create(UserService::class.java)
        val call = retrofitService.getRecordCards(Session.sessionKey!!)
        addQueue(call, GetCustomerRecordCardsCallback(restCallback))
    }

    /**
     * countryId is passed as given to filter the returned addresses.
     */
    fun getCustomerAddresses(countryId: Int, restCallback: RestCallback<List<Address>>?) {
        val retrofitService = selectedRetrofit.create(UserService::class.java)
        val call = retrofitService.getAddresses(Session.sessionKey!!, countryId)
        addQueue(call, GetCustomerAddressesCallback(restCallback))
    }

    /**
     * useVoucher becomes 1 or 0, as in getPaymentOptionsV2.
     */
    fun payCashOnDelivery(useVoucher: Boolean, restCallback: RestCallback<PayCashOnDelivery>?) {
        val voucher = if (useVoucher) 1 else 0

        val retrofitService = selectedRetrofit.create(PaymentService::class.java)
        val call = retrofitService.payCashOnDelivery(Session.sessionKey!!, voucher)
        addQueue(call, PayCashOnDeliveryCallback(restCallback))
    }

    fun getDistanceSalesContract(restCallback: RestCallback<Contract>?) {
        val retrofitService = selectedRetrofit.create(ContractsService::class.java)
        val call = retrofitService.getDistantSalesContract(Session.sessionKey!!)
        addQueue(call, DistanceSalesContractCallback(restCallback))
    }

    /**
     * No session key is attached; requestUrl goes straight to the service method.
     */
    fun payViaWebview(requestUrl: String, restCallback: RestCallback<WebviewPayment>? = null) {
        addQueue(selectedRetrofit.create(PaymentService::class.java).payViaWebview(requestUrl), PayViaWebviewCallback(restCallback))
    }

    /**
     * The card fields go into the request body, and saveCreditCard and securePayment are sent as 1
     * or 0. A null installmentId is passed through unchanged.
     */
    fun payCreditDebitCard(cardHolderName: String, cardNumber: String, expireMonth: String, expireYear: String, cvv: String,
                           installmentId: Int?, saveCreditCard: Boolean, securePayment: Boolean, useVoucher: Boolean,
                           restCallback: RestCallback<PayCreditCard>?) {
        val voucher = if (useVoucher) 1 else 0

        val payWithCreditCardBody = PayWithCreditCardBody(cardHolderName, cardNumber, expireMonth, expireYear, cvv, installmentId,
                if (saveCreditCard) 1 else 0, if (securePayment) 1 else 0)

        val retrofitService = selectedRetrofit.create(PaymentService::class.java)
        val call = retrofitService.payCreditDebitCard(Session.sessionKey!!, voucher, payWithCreditCardBody)
        addQueue(call, PayCreditDebitCardCallback(restCallback))
    }

    fun payWithSavedCard(cardRecordId: Int, installmentId: Int?, cvv: String, useVoucher: Boolean, restCallback: RestCallback<PayCreditCard>?) {
        val voucher = if (useVoucher) 1 else 0

        // The saved card id is sent as a string, together with the CVV and an optional
        // installment.
        val payWithSavedCardBody = PayWithSavedCardBody(cardRecordId.toString(), cvv, installmentId)

        val retrofitService = selectedRetrofit.create(PaymentService::class.java)
        val call = retrofitService.payWithSavedCard(Session.sessionKey!!, voucher, payWithSavedCardBody)
        addQueue(call, PayWithSavedCardCallback(restCallback))
    }

    /**
     * The JSON string is passed to the service unchanged.
     */
    fun payWithAdyenSDK(bodyJsonString: String, useVoucher: Boolean, restCallback: RestCallback<PayAdyenSdkResult>?) {
        val voucher = if (useVoucher) 1 else 0

        val retrofitService = selectedRetrofit.create(PaymentService::class.java)
        val call = retrofitService.payWithAdyenSDK(Session.sessionKey!!, voucher, bodyJsonString)
        addQueue(call, PayWithAdyenSdkCallback(restCallback))
    }

    @JvmOverloads
    fun cancelOrder(orderId: String, cancelReason: Int, cancelReasonTextTr: String, restCallback: RestCallback<CancelOrderData>? = null) {
        // Only cancel reason 13 keeps 13 as its dismiss type; every other reason maps to 2. For
        // example, reason 5 sends 2.
        val dismissType = if (cancelReason == 13)
            13
        else 2

        val cancelOrderRequest = CancelOrderRequest(
                null,
                cancelReasonTextTr,
                emptyList(),
                dismissType
        )

        // Enqueued directly rather than through addQueue, so no request log line is written and no
        // correlation ID is read. With no user, the id argument becomes the string "null".
        selectedRetrofit.create(OrderService::class.java)
                .cancelOrder(
                        orderId,
                        Session.user?.id.toString(),
                        cancelOrderRequest
                )
                .enqueue(CancelOrderCallback(restCallback))
    }

    fun getOrderHistorySummary(restCallback: RestCallback<OrderHistorySummary>?) {
        val retrofitService = selectedRetrofit.create(UserService::class.java)
        val call = retrofitService.getOrderHistorySummary(Session.sessionKey!!)
        addQueue(call, OrderHistorySummaryCallback(restCallback))
    }

    /**
     * Sent through selectedRetrofit, so the client used depends on the last make* call.
     */
    fun logOutWithToken(refreshToken: String, restCallback: RestCallback<JSONObject>? = null) {
        val retrofitService = selectedRetrofit.create(LoginService::class.java)
        val call = retrofitService.logOutWithToken(LogOutTokenRequest(refreshToken))
        addQueue(call, LogOutWithTokenCallback(restCallback))
    }

    /**
     * Always uses the Locksmith instance, which runs on the CK client; the response body is Void.
     */
    fun logOutReplatforming(userId: String, deviceId: String, restCallback: RestCallback<Void>?) {
        addQueue(retrofitLocksmith.create(LocksmithService::class.java).logOut(userId, deviceId), LogOutReplatformingCallback(restCallback))
    }

    /**
     * Because restCallback comes before the required orderId, Java callers get an overload that
     * takes only orderId.
     */
    @JvmOverloads
    fun getPaymentDetails(restCallback: RestCallback<PaymentDetails>? = null, orderId: String) {
        val retrofitService = selectedRetrofit.create(PaymentService::class.java)
        val call = retrofitService.getPaymentDetails(Session.sessionKey!!, orderId)
        addQueue(call, PaymentDetailsCallback(restCallback))
    }

    fun resendSmsForCashOnDelivery(orderId: String, restCallback: RestCallback<GenericResponse>?) {
        val retrofitService = selectedRetrofit.create(OrderService::class.java)
        val call = retrofitService.resendSmsForCashOnDelivery(Session.sessionKey!!, ResendVerificationSmsBody(orderId))
        addQueue(call, ResendSmsForCashOnDeliveryCallback(restCallback))
    }

    fun verifySmsForCashOnDelivery(orderId: String, verificationCode: String, restCallback: RestCallback<GenericResponse>?) {
        val retrofitService = selectedRetrofit.create(OrderService::class.java)
        val call = retrofitService.verifySmsForCashOnDelivery(Session.sessionKey!!, VerifySmsBody(orderId, verificationCode))
        addQueue(call, VerifySmsForCashOnDeliveryCallback(restCallback))
    }

    /**
     * Identified by customerId; no session key is sent.
     */
    fun addGiftnoteToOrder(customerId: String, orderId: String, giftnote: String, restCallback: RestCallback<GenericResponse>?) {
        val retrofitService = selectedRetrofit.create(OrderService::class.java)
        val call = retrofitService.addGiftnoteToOrder(customerId, orderId, GiftNoteRequest(giftnote))
        addQueue(call, AddGiftnoteToOrderCallback(restCallback))
    }

    /**
     * Unlike most endpoints here, the callback is non-null.
     */
    fun getReviewData(body: RequestCheckReview, locale: String, restCallback: RestCallback<ResponseCheckReview>) {
        addQueue(selectedRetrofit.create(OrderService::class.java).getReviewData(body, locale), ReviewDataCallback(restCallback))
    }

    /**
     * Asks for the payment result of an order after 3-D Secure.
     */
    fun checkPaymentWithOrderId(orderId: String, restCallback: RestCallback<PaymentResultWithOrderId>?) {
        val call = selectedRetrofit.create(PaymentService::class.java).checkPaymentResultFor3DSecure(Session.sessionKey!!, orderId)
        addQueue(call, CheckPaymentWithOrderIdCallback(restCallback))
    }

    /**
     * The currency sent is Session.currentCurrency as it is at call time.
     */
    fun getVoucherAccounts(restCallback: RestCallback<VoucherAccountsResponse>?) {
        val retrofitService = selectedRetrofit.create(UserService::class.java)
        val call = retrofitService.getVoucherAccount(Session.sessionKey!!, Session.currentCurrency)
        addQueue(call, VoucherAccountsCallback(restCallback))
    }

    /**
     * page, limit and the nullable source filters are passed to the service as strings, unchanged.
     */
    fun getVoucherTransactions(restCallback: RestCallback<VoucherTransactionResponse>?, sourceType: String?, sourceId: String?, page: String, limit: String, currencyCode: String) {
        val call = selectedRetrofit.create(UserService::class.java).getVoucherTransactions(Session.sessionKey!!, sourceType, sourceId, page, limit, currencyCode)
        addQueue(call, VoucherTransactionsCallback(restCallback))
    }

    fun getNationalId(restCallback: RestCallback<UserNationalId>? = null) {
        val call = selectedRetrofit.create(UserService::class.java).getNationalId(Session.sessionKey!!)
        addQueue(call, NationalIdCallback(restCallback))
    }

    /**
     * The national ID goes into the request body wrapped in NationalIdBody.
     */
    fun sendNationalId(nationalId: String, restCallback: RestCallback<GenericResponse>? = null) {
        val call = selectedRetrofit.create(UserService::class.java).sendNationalId(Session.sessionKey!!, NationalIdBody(nationalId))
        addQueue(call, SendNationalIdCallback(restCallback))
    }

    /**
     * Produces a body shaped as {"returnParams":{"details":<details>},"orderId":"<orderId>"} and
     * sends it as a string.
     */
    fun setAdyenPaymentDetail(orderId: String, details: JSONObject, restCallback: RestCallback<PayAdyenSdkResult>? = null) {
        val returnParams = JSONObject()
        returnParams.put("details", details)

        val requestBody = JSONObject()
        requestBody.put("returnParams", returnParams)
        requestBody.put("orderId", orderId)

        val retrofitService = selectedRetrofit.create(PaymentService::class.java)
        val call = retrofitService.adyenPaymentDetail(Session.sessionKey!!, requestBody.toString())
        addQueue(call, SetAdyenPaymentDetailCallback(restCallback))
    }

    fun payWithVoucher(restCallback: RestCallback<PayVoucher>? = null) {
        val retrofitService = selectedRetrofit.create(PaymentService::class.java)
        val call = retrofitService.payWithVoucher(Session.sessionKey!!)
        addQueue(call, PayWithVoucherCallback(restCallback))
    }

    /**
     * Fire-and-forget: the adapter is created without any RestCallback, and influencerID may be
     * null.
     */
    fun sendAffiliateTransactionForMDNS(influencerID: String?, requestBody: AffiliateSuccessPurchaseReq) {
        val call = selectedRetrofit.create(ContractsService::class.java).setAffiliateValuesForMDNS(influencerID, requestBody)
        addQueue(call, SendAffiliateTransactionForMdnsCallback())
    }

    /**
     * Sent without any caller callback; a null device token is passed through.
     */
    fun sendFirebaseToken(customerId: String, deviceToken: String?) {
        val call = selectedRetrofit.create(LoginService::class.java).sendFirebaseToken(DeviceTokenRequest(customerId, deviceToken))
        addQueue(call, SendFirebaseTokenCallback())
    }

    /**
     * Session.user!! throws before any request when no user is logged in.
     */
    fun setLoyalityChangeStatus(currentLanguage: String, currentCurrency: String, countryId: Long) {
        val retrofitService = selectedRetrofit.create(UserService::class.java)
        val call = retrofitService.sendLoyaltyChangeStatus(Session.user!!.id, countryId, currentCurrency, currentLanguage, "android")
        addQueue(call, SetLoyalityChangeStatusCallback())
    }

    /**
     * Called only from the tokenRefreshingForRPP setter, and it uses the same Locksmith-or-legacy
     * choice as refreshToken. The legacy path is asynchronous and finishes in
     * RefreshTokenForRppCallback.
     */
    private fun refreshTokenForRPP() {
        val canIUseNewAuth = RemoteConfig.canIUseNewAuth(SharedSingleton.getString("userTeamCountryCodeNewAuth", Session.shippingCountryCode)!!, null, SharedSingleton.getString("customerId"))
        val tokenReplat: OauthToken? = SharedSingleton.gson.fromJson(SharedSingleton.getString("OauthTokenReplatforming"), OauthToken::class.java)
        val refreshTokenReplat = tokenReplat?.refresh_token

        if (canIUseNewAuth && refreshTokenReplat != null) {
            renewAccessTokenReplatforming(refreshTokenReplat, null)
        } else {

            // makeTokenRequest switches selectedRetrofit for every later caller, not just for this
            // call.
            val call = RestClient.makeTokenRequest().loginService.refreshToken(prepareRefreshTokenRequest())
            call.enqueue(RefreshTokenForRppCallback())
        }
    }

    /**
     * onResponse counts any HTTP response as completion: it stores the token only on a 200 with a
     * body, and it clears the flags even on a 401 or 500, without logging out. Only onFailure,
     * which covers transport errors, logs out.
     */
    class RefreshTokenForRppCallback : retrofit2.Callback<OauthToken> {
        override fun onResponse(call: Call<OauthToken>?, response: retrofit2.Response<OauthToken>) {
            if (response.code() == successResponseCode) {
                response.body()?.let {
                    SharedSingleton.putString("OauthToken", SharedSingleton.gson.toJson(it))
                }
            }
            // The flags change after the token is stored, so code that sees
            // finishedTokenRefreshingForRPP become true already finds the new token.
            tokenRefreshingForRPP = false
            finishedTokenRefreshingForRPP = true
        }

        override fun onFailure(call: Call<OauthToken>?, t: Throwable?) {
            tokenRefreshingForRPP = false
            logRefreshTokenFailedEvent("Rest", call?.request()?.url.toString())
            logOut401()
        }
    }

    internal fun logRefreshTokenFailedEvent(requestType: String, requestUrl: String) {
    }

    /**
     * Builds a new header map for each request. addHeader appends, so a header the request already
     * carries gets a second value instead of being replaced. Authorization is masked as *** in the
     * log.
     */
    private fun prepareHeaderInterceptor(isLoyaltyService: Boolean) = Interceptor {
        val request = it.request();

        val builder = request.newBuilder()

        val logStr = StringBuilder().apply {
            append("requestHeaders-POSTMAN:")

            synchronized(Any()) {
                prepareHeaders(isLoyaltyService).entries.forEach { header ->
                    builder.addHeader(header.key, header.value)
                    val loggedValue = if (header.key == "Authorization") "***" else header.value
                    append("\n${header.key}: $loggedValue")
                }
            }
        }

        Log.rest(logStr.toString())

        it.proceed(builder.build())
    }

    /**
     * The token header is the md5 of the timestamp in seconds, then the salt, then the version.
     * For example, at second 1234 it is md5("1234" + salt + "1.0.0"). The timestamp header carries
     * the same seconds value.
     */
    private fun prepareHeaders(isLoyaltyService: Boolean): ConcurrentHashMap<String, String> {
        val session = Session
        val version = "1.0.0"
        val current = System.currentTimeMillis() / 1000
        val password = "YOUR_TOKEN_SALT"
        val digestPass = (current.toString() + password + version).md5()

        // A fresh map is built for every intercepted request and also kept in the headers field,
        // which addQueue reads for the correlation ID. This request's own map is filled and returned,
        // so a request intercepted at the same time on another thread can't swap it for its own.
        val requestHeaders = ConcurrentHashMap<String, String>()
        headers = requestHeaders
        requestHeaders.apply {
            put("X-Mdns-Version", version)
            put("X-Mdns-Username", "mobileAppAndroid")
            put("X-Mdns-AppVersion", "2.7.3072")
            put("X-Mdns-Timestamp", "$current")
            put("X-Mdns-Token", digestPass)
            put("X-Mdns-Language", session.currentLanguage)
            put("X-Mdns-Currency", session.currentCurrency)
            put("X-Mdns-DisplayCurrency", session.displayCurrency)
            put("User-Agent", Utils.getUserAgentString())

            // When enabled, every intercepted request gets a new random UUID.
            if (RemoteConfig.isCorrelationIdEnabled()) {
                put("X-Mdns-Correlation-ID", UUID.randomUUID().toString())
            }

            if (Utils.isDebug()) {
                put("X-Mdns-Test", "true")
            }

            SharedSingleton.apply {
                val oauthToken = gson.fromJson<OauthToken?>(getString("OauthToken"), OauthToken::class.java)

                // The legacy bearer is added only when a stored token and a session key are both
                // present.
                if (oauthToken != null && session.sessionKey != null) {
                    put("Authorization", "Bearer ${oauthToken.access_token}")
                }
                val userTeamCountryCodeForNewAuth = SharedSingleton.getString(
                        "userTeamCountryCodeNewAuth", session.shippingCountryCode)!!
                val customerId = SharedSingleton.getString("customerId")

                // When new auth applies and a replatforming access token exists, put replaces the
                // legacy Authorization value and adds the replatforming marker, so the
                // replatforming token takes precedence.
                if (RemoteConfig.canIUseNewAuth(userTeamCountryCodeForNewAuth, null, customerId)) {

                    val oauthTokenReplat = gson.fromJson<OauthToken?>(
                            getString("OauthTokenReplatforming"),
                            OauthToken::class.java)
                    if (oauthTokenReplat != null && oauthTokenReplat.access_token != null) {
                        put("X-Mdns-Replatforming-Request", "true")
                        put("Authorization", "Bearer ${oauthTokenReplat.access_token}")
                    }
                }
            }

            // An empty shipping country id leaves the header out.
            if (session.shippingCountryId.isNotEmpty()) {
                put("X-Mdns-ShippingCountryId", session.shippingCountryId)
            }

            session.cookieHash?.let {
                put("X-Mdns-CookieHash", it)
            }

            session.currentSessionId?.let {
                put("X-Mdns-Csid", it)
            }

            // Added only when the session reports a login and a user object is present.
            if (session.isLoggedIn() && session.user != null) {
                put("X-Mdns-CustomerId", session.user!!.id.toString())
            }

            // Loyalty requests also get a lowercase language and currency codes. A missing country
            // sends an empty X-Country-Code.
            if (isLoyaltyService) {
                put("Accept-Language", session.currentLanguage.lowercase(Locale.ROOT))
                put("X-Country-Code", session.country?.code ?: "")
                put("X-Currency-Code", session.currentCurrency)
            }

            if (Utils.isDebug() && SharedSingleton.getBoolean("isUsingDevLegacyAPI", true)) {
                put("X-Mdns-Test", "true")
            }
        }

        return requestHeaders
    }

    /**
     * A missing stored user id or device id is sent as an empty string.
     */
    private fun prepareReplatformingRefreshTokenRequest(refreshToken: String): GetAccessTokenByRefreshTokenRequest {
        val userId = SharedSingleton.getString("replatformingUserId") ?: ""
        val deviceId = SharedSingleton.getString("replatformingDeviceId") ?: ""

        return GetAccessTokenByRefreshTokenRequest(
                refreshToken = refreshToken,
                userId = userId,
                deviceId = deviceId
        )
    }

    /**
     * Always goes through the Locksmith instance and is enqueued asynchronously; the callback may
     * be null.
     */
    fun renewAccessTokenReplatforming(refreshToken: String, callback: ((OauthToken) -> Unit)?) {
        retrofitLocksmith.create(LocksmithService::class.java)
                .getAccessTokenByRefreshToken(prepareReplatformingRefreshTokenRequest(refreshToken))
                .enqueue(RenewAccessTokenReplatformingCallback(callback))
    }

    /**
     * Appends a ck query parameter made of a fixed prefix, the shipping country id, the lowercased
     * language and the lowercased display currency. For example, country 1, EN and USD give
     * "and2.7.30721enusd". Locale.ENGLISH keeps the lowercasing the same on every device locale.
     */
    private fun prepareCkQueryParameterInterceptor(): Interceptor {
        return Interceptor {
            val session = Session
            val countryId = session.shippingCountryId
            val language = session.currentLanguage.lowercase(Locale.ENGLISH)
            val currency = session.displayCurrency.lowercase(Locale.ENGLISH)
            val hashkey = "and2.7.3072$countryId$language$currency"


            val originalRequest = it.request()
            // addQueryParameter appends, so a URL that already has ck ends up with two values.
            val newUrl = originalRequest.url.newBuilder()
                    .addQueryParameter("ck", hashkey)
                    .build()
            Log.rest("Method: ${originalRequest.method} URL: ${newUrl}")
            val newRequest = originalRequest.newBuilder().url(newUrl).build()
            it.proceed(newRequest)
        }
    }

    /**
     * The order matters: the builders must be configured before they are built. Each call appends
     * the interceptors to the same builders again, so clients built after a second call add every
     * header twice.
     */
    fun initialize() {
        initHttpClient()
        initRetrofit()

        initForToken()
    }

    /**
     * Only a plain Gson converter is registered, so token endpoints parse raw JSON into OauthToken
     * without envelope unwrapping. It runs on httpClient and therefore carries the authenticator,
     * which is why the authenticator needs its ThreadLocal guard.
     */
    private fun initForToken() {
        retrofitLogin = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build()
    }

    /**
     * Application interceptors run in the order they are added. On the CK client, headers are
     * added first, then ck, and the debug logger comes last, so it sees both.
     */
    private fun initHttpClient() {
        httpClient.addInterceptor(requestInterceptor)
        httpClient.authenticator(tokenAuthenticator)

        httpClientLoyant.addInterceptor(loyantRequestInterceptor)
        httpClientLoyant.authenticator(tokenAuthenticator)

        httpClientCK.addInterceptor(requestInterceptor)
        httpClientCK.addInterceptor(prepareCkQueryParameterInterceptor())
        httpClientCK.authenticator(tokenAuthenticator)

        if (Utils.isDebug()) {
            val logger = HttpLoggingInterceptor()
            logger.level = HttpLoggingInterceptor.Level.BODY
            httpClient.addInterceptor(logger)
            httpClientLoyant.addInterceptor(logger)
            httpClientCK.addInterceptor(logger)
        }

        // New timeouts apply only when the feature is enabled and the value is above 10000 ms;
        // anything lower keeps OkHttp's 10-second defaults. For example, 15000 sets connect, read
        // and write to 15 s on all three builders.
        val networkTimeoutInfo = NetworkTimeoutInfo(RemoteConfig.getNetworkInitialTimeoutInfo())

        networkTimeoutInfo.let {
            if (it.isEnabled && it.initialTimeoutMs > 10000) {
                httpClient.readTimeout(it.initialTimeoutMs, TimeUnit.MILLISECONDS)
                httpClient.connectTimeout(it.initialTimeoutMs, TimeUnit.MILLISECONDS)
                httpClient.writeTimeout(it.initialTimeoutMs, TimeUnit.MILLISECONDS)

                httpClientCK.readTimeout(it.initialTimeoutMs, TimeUnit.MILLISECONDS)
                httpClientCK.connectTimeout(it.initialTimeoutMs, TimeUnit.MILLISECONDS)
                httpClientCK.writeTimeout(it.initialTimeoutMs, TimeUnit.MILLISECONDS)

                httpClientLoyant.readTimeout(it.initialTimeoutMs, TimeUnit.MILLISECONDS)
                httpClientLoyant.connectTimeout(it.initialTimeoutMs, TimeUnit.MILLISECONDS)
                httpClientLoyant.writeTimeout(it.initialTimeoutMs, TimeUnit.MILLISECONDS)
            }
        }
    }

    /**
     * Runs at most once, because makeMockRequest checks isInitialized first.
     */
    private fun initMock() {
        mockHttpClient.addInterceptor(prepareMockInterceptor())
        retrofitMock = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(mockHttpClient.build())
                .build()
    }

    /**
     * The envelope factory is registered first, so every response on retrofit and retrofitCK is
     * unwrapped. The Scalars and Gson factories after it serve as its delegates and for request
     * bodies.
     */
    private fun initRetrofit() {
        retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ApiResponseConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build()

        retrofitCK = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ApiResponseConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientCK.build())
                .build()

        // The Locksmith instance runs on the CK client, so its requests also get the common
        // headers, the ck parameter and the authenticator.
        retrofitLocksmith = Retrofit.Builder()
                .baseUrl(BASE_URL_LOCKSMITH)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientCK.build())
                .build()

        // The only instance on the loyalty client, so only its requests carry the loyalty-specific
        // headers.
        retrofitLoyalty = Retrofit.Builder()
                .baseUrl(BASE_URL_LOYALTY)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientLoyant.build())
                .build()
    }

    /**
     * Here Gson is registered first and claims every response type, so the envelope converter is
     * not reached for responses.
     */
    private fun tempRetrofit(): Retrofit {

        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ApiResponseConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("http://feature-ninja-835-api-test.shop-test.example/")
                .client(getHttpClient().build())
                .build()
    }

    private fun prepareMockInterceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val path = request.url.toUri().toString()

        // The path check has no effect; every mocked response is replaced by an empty 400 response.
        path.endsWith("starred")

        // chain.proceed still sends the real request; only the response handed back to Retrofit is
        // replaced.
        chain.proceed(request).newBuilder()
                .code(400)
                .protocol(Protocol.HTTP_2)
                .message("")
                .body("".toByteArray(Charsets.UTF_8).toResponseBody("application/json".toMediaTypeOrNull()))
                .addHeader("content-type", "application/json")
                .build()
    }

    /**
     * When remote config enables it, the checked flag is stored before the request is sent,
     * whatever the outcome.
     */
    fun checkUserInfluencerStatus(customerId: String, restCallback: RestCallback<AffiliateInfluencerCheckModel>) {
        if (RemoteConfig.checkUserAffiliateWithSession) {
            SharedSingleton.putBoolean("checkedUserAffiliate", true)
        }
        addQueue(selectedRetrofit.create(UserService::class.java).checkUserInfluencerStatus(customerId), CheckUserInfluencerStatusCallback(restCallback))
    }

    fun checkUserInfluencer(customerId: String, restCallback: RestCallback<JsonObject>) {
        addQueue(selectedRetrofit.create(UserService::class.java).checkInfluencer(customerId), CheckUserInfluencerCallback(restCallback))
    }

    fun fetchInfluenceLists(customerId: String, restCallback: RestCallback<List<AffiliateListModel>>) {
        addQueue(selectedRetrofit.create(UserService::class.java).getInfluenceLists(customerId), FetchInfluenceListsCallback(restCallback))
    }

    fun deleteAffiliateList(customerId: String, productListId: Int, restCallback: RestCallback<AffiliateListProductsResponse>) {
        addQueue(selectedRetrofit.create(UserService::class.java).deleteAffiliateList(customerId, productListId), DeleteAffiliateListCallback(restCallback))
    }

    fun deleteAffiliateProduct(sessionKey: String, newListId: Int, productIds: LongArray, restCallback: RestCallback<List<AffiliateListModel>>) {
        addQueue(selectedRetrofit.create(UserService::class.java).deleteAffiliateProducts(sessionKey, newListId, productIds), DeleteAffiliateProductCallback(restCallback))
    }

    fun addAffiliateProduct(customerId: String, productListId: Int, productsIdList: LongArray, restCallback: RestCallback<List<AffiliateListModel>>) {
        addQueue(selectedRetrofit.create(UserService::class.java).addAffiliateProducts(customerId, productListId, productsIdList), AddAffiliateProductCallback(restCallback))
    }

    fun changeTitleName(customerId: String, productListId: Int, listTitle: String, restCallback: RestCallback<List<AffiliateListModel>>) {
        addQueue(selectedRetrofit.create(UserService::class.java).changeAffiliateListName(customerId, productListId, listTitle), ChangeTitleNameCallback(restCallback))
    }

    /**
     * Remote config decides whether page and limit are sent. Without paging they are ignored and
     * the single-argument call is used.
     */
    fun getInfluenceListDetail(listId: Long, page: Int, limit: Int, restCallback: RestCallback<AffiliateListProductDetailResponse>) {
        val isAffiliateListPagingActive = RemoteConfig.isAffiliateListPagingActive
        val call = if (isAffiliateListPagingActive) {
            selectedRetrofit.create(UserService::class.java).getInfluenceListDetail(listId, page, limit)
        } else {
            selectedRetrofit.create(UserService::class.java).getInfluenceListDetail(listId)
        }
        addQueue(call, InfluenceListDetailCallback(restCallback))
    }

    fun addInfluencer(customerId: String, restCallback: RestCallback<AffiliateInfluencerCheckModel>) {
        val addInfluencerModel = AddInfluencerModel(customerId)
        addQueue(selectedRetrofit.create(UserService::class.java).addInfluencer(addInfluencerModel), AddInfluencerCallback(restCallback))
    }

    /**
     * customerId!! throws before any request when it is null.
     */
    fun getFollowedLists(customerId: Long?, restCallback: RestCallback<List<AffiliateFollowedListResponse>>?) {
        val affiliateService = selectedRetrofit.create(AffiliateService::class.java)
        addQueue(affiliateService.getFollowedLists(customerId!!), FollowedListsCallback(restCallback))
    }

    /**
     * customerId may be null and is passed through unchanged.
     */
    fun viewList(listId: Long, customerId: Long?, restCallBack: RestCallback<ApiResponse<JsonObject>>) {
        val affiliateService = selectedRetrofit.create(AffiliateService::class.java)
        addQueue(affiliateService.viewList(listId, customerId), ViewListCallback(restCallBack))
    }

    fun followAffiliateList(listId: Long, customerId: Long, restCallback: RestCallback<GenericResponse?>) {
        val affiliateService = selectedRetrofit.create(AffiliateService::class.java)
        addQueue(affiliateService.followList(listId, customerId), FollowAffiliateListCallback(restCallback))
    }

    fun unFollowAffiliateList(listId: Long, customerId: Long, restCallback: RestCallback<GenericResponse>) {
        val affiliateService = selectedRetrofit.create(AffiliateService::class.java)
        addQueue(affiliateService.unFollowList(listId, customerId), UnFollowAffiliateListCallback(restCallback))
    }

    fun checkListFollow(listId: Long, customerId: Long, restCallback: RestCallback<GenericResponse?>?) {
        val affiliateService = selectedRetrofit.create(AffiliateService::class.java)
        addQueue(affiliateService.checkListFollow(listId, customerId), CheckListFollowCallback(restCallback))
    }

    fun checkInfluencerReportActive(restCallback: RestCallback<GenericResponse>) {
        // With no user, the id sent is the string "null".
        val customerId = Session.user?.id.toString()
        addQueue(selectedRetrofit.create(UserService::class.java).checkInfluencerReportActive(customerId), CheckInfluencerReportActiveCallback(restCallback))
    }

    fun fetchProductDataFromCasperApi(productId: String, restCallBack: RestCallback<CasperProductResponse>) {
        val session = Session
        // Kotlin's lowercase() does not depend on the device locale. The currency sent is the
        // display currency, not the current one.
        addQueue(selectedRetrofit.create(CasperService::class.java).getProductsFromCasperApi(session.currentLanguage.lowercase(), session.shippingCountryCode, "4", session.displayCurrency, productId), FetchProductDataFromCasperApiCallback(restCallBack))
    }

    fun getInfluencerId(affiliateId: String, restCallback: RestCallback<String>) {
        addQueue(selectedRetrofit.create(ContractsService::class.java).getInfluencerById(affiliateId), InfluencerIdCallback(restCallback))
    }

    fun checkPaypalOrder(payerId: String, orderId: String, restCallback: RestCallback<WebviewPayment>?) {
        val call = selectedRetrofit.create(PaymentService::class.java).checkPaypalPayment(Session.sessionKey!!, PaypalBody(payerId, orderId))
        addQueue(call, CheckPaypalOrderCallback(restCallback))
    }

    fun getPaypalPaymentOrder(requestUrl: String, restCallback: RestCallback<PaypalPayment>?) {
        val call = selectedRetrofit.create(PaymentService::class.java).payViaPaypal(requestUrl)
        addQueue(call, PaypalPaymentOrderCallback(restCallback))
    }

    fun getBankInstallments(bin: String, restCallback: RestCallback<InstallmentBank>?) {
        addQueue(selectedRetrofit.create(PaymentService::class.java).getBankInstallments(bin), GetBankInstallmentsCallback(restCallback))
    }

    fun getOrder(orderCode: String, isFromPayment: Boolean, restCallback: RestCallback<OrderResponse>?) {
        // Whether the lookup comes from a payment is sent as "1" or "0".
        val paymentSuccess = if (isFromPayment) "1" else "0"
        val call = selectedRetrofit.create(PaymentService::class.java).getOrder(Session.sessionKey!!, orderCode, paymentSuccess)
        addQueue(call, OrderCallback(restCallback))
    }

    fun createInfluenceList(customerId: String, listTitle: String, restCallback: RestCallback<List<AffiliateListModel>>) {
        addQueue(selectedRetrofit.create(UserService::class.java).createInfluenceList(customerId, listTitle), CreateInfluenceListCallback(restCallback))
    }

    fun deleteCustomerRecordCard(cardId: String, restCallBack: RestCallback<ApiResponse<JsonArray>>?) {
        addQueue(selectedRetrofit.create(UserService::class.java).deleteCardRecord(Session.sessionKey!!, cardId), DeleteCustomerRecordCardCallback(restCallBack))
    }

    /**
     * Goes through retrofitLoyalty, so loyalty headers are added, and is enqueued directly,
     * bypassing addQueue. With no user, the id becomes "null".
     */
    fun enrollToNorrivex(email: String?, callback: (isEnroll: Boolean) -> Unit) {
        retrofitLoyalty.create(LoyaltyService::class.java)
                .enrollToNorrivex(Session.user?.id.toString(), EnrollToMyNorrivexRequest(email, true))
                .enqueue(EnrollToNorrivexCallback(callback))
    }

    fun getDraws(restCallback: RestCallback<List<DrawsModel>>?) {
        val session = Session
        val customerId = session.user?.id.toString()
        // customerId is computed even with no user, but only the logged-in branch sends it.
        val call = if (session.user != null) {
            selectedRetrofit.create(DrawsService::class.java).getDraws(customerId)
        } else {
            selectedRetrofit.create(DrawsService::class.java).getDrawsNotLogin()
        }

        addQueue(call, DrawsCallback(restCallback))
    }

    fun getAttendedDraws(restCallback: RestCallback<List<DrawsModel>>?) {
        val customerId = Session.user?.id.toString()
        addQueue(selectedRetrofit.create(DrawsService::class.java).getAttendedDraws(customerId), GetAttendedDrawsCallback(restCallback))
    }

    fun applyTheDraw(drawId: Long, variantId: Long, restCallback: RestCallback<GenericResponse>) {
        // Throws before any request when no user is logged in.
        val customerId = Session.user?.id!!
        val applyTheDrawModel = ApplyTheDrawModel(drawId, customerId, variantId)
        addQueue(selectedRetrofit.create(DrawsService::class.java).applyTheDraw(applyTheDrawModel), ApplyTheDrawCallback(restCallback))
    }

    /**
     * call.request() builds the request without sending it, so the logged URL has not yet passed
     * the interceptors and lacks the ck parameter. The correlation ID comes from the shared
     * headers map, or is empty when no map exists yet.
     */
    private fun <T> addQueue(call: Call<T>, callback: ApiCallback<T>) {
        Log.rest("Method: ${call.request().method} URL: ${call.request().url}")
        val correlationId = headers?.get("X-Mdns-Correlation-ID") ?: ""
        call.enqueue(AddQueueCallback(callback, correlationId))
    }
}
