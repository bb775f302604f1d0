/*
 * Sets up the app's shared services, but only in the process whose name matches the package. Its
 * onCreate does this in a fixed order: remote config, REST clients, analytics and attribution
 * SDKs, the visit-based "experienced user" flag, and then a shared FlutterBoost engine. Once that
 * engine exists, native handlers are attached to several Flutter method channels on its binary
 * messenger. The handlers and the companion callbacks share state through SharedSingleton keys
 * (tokens, the guest favorites list, visit timestamps) and Session fields. After a login sync from
 * Dart, the code stores the tokens and loads the profile; it also sends guest favorites, then
 * loads the favorites count and order summary, and merges baskets, then reloads the basket and
 * broadcasts.
 */
package com.norrivex

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF

import androidx.multidex.MultiDex

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.adjust.sdk.criteo.AdjustCriteo
import com.adjust.sdk.oaid.AdjustOaid
import com.telnenix.sdk.util.ContextHolder
import com.facebook.appevents.AppEventsLogger
import com.facebook.applinks.AppLinkData
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.analytics.FirebaseAnalytics
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostSetupOptions
import com.norrivex.activity.FlutterMyNorrivexActivity
import com.norrivex.adyen.ClientSideEncrypter.ClientSideEncrypterPlugin
import com.norrivex.adyen.flutter_adyen.FlutterAdyenPlugin
import com.norrivex.checkout.CheckoutFlutterPlugin
import com.norrivex.model.ShoppingCart
import com.norrivex.rest.AnalyticRestClient
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.OauthToken
import com.norrivex.rest.model.OrderHistorySummary
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.VolleySingleton
import com.norrivex.services.models.Country
import com.norrivex.services.models.User
import com.norrivex.singletons.EventTracker
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.singletons.recaptcha.RecaptchaService
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.NorrivexActivityLifecycleCallbacks
import com.norrivex.util.Utils
import com.norrivex.util.telnenix.TelnenixUtil
import com.dornetra.segmentifyandroidsdk.DornetraManager
import com.tiktok.TikTokBusinessSdk
import cpm.norrivex.tracker.mdns_event_tracker.MdnsEventTrackerPlugin

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.flutter.app.FlutterApplication
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

class Norrivex : FlutterApplication() {

    /**
     * The companion instance is assigned during construction, before attachBaseContext and
     * onCreate, so static callers can reach this object early; reading appContext still needs the
     * base context that attachBaseContext supplies.
     */
    init {
        instance = this
    }

    /**
     * Both lateinit fields are assigned in onCreate to the singleton objects, so reading them in a
     * non-main process, where onCreate returns early, throws UninitializedPropertyAccessException.
     */
    lateinit var shareSingleton: SharedSingleton
    lateinit var session: Session
    /**
     * Also read from the GA4 channel handler through the companion instance.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Recomputed by updateExperiencedUser on every main-process start.
     */
    var experiencedUser: Boolean = false

    override fun onCreate() {
        super.onCreate()

        // A null or different process name means a secondary process of the app, which skips all
        // SDK, REST and Flutter setup below.
        if (!isMainProcess) return

        // Applied before any other setup, and applied again in onConfigurationChanged.
        Utils.updateResources(this)

        this.shareSingleton = SharedSingleton
        this.session = Session

        // The fetch completes asynchronously; reCAPTCHA is started from its callback, and only
        // when the fetched flag enables it for forgot-password.
        RemoteConfig.fetchConfig {
            if (RemoteConfig.isForgotPasswordRecaptchaEnabled()) {
                initRecaptcha()
            }
        }

        RestClient.initialize()
        AnalyticRestClient.initialize()

        // Kept on the instance so the GA4 channel can log through it later.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        AppEventsLogger.activateApp(this)
        AppLinkData.fetchDeferredAppLinkData(this) { appLinkData -> onDeferredAppLink(appLinkData) }
        VolleySingleton.getInstance(this)

        // The OAID is read before the Adjust SDK is started below.
        AdjustOaid.readOaid(instance.applicationContext)
        // Debug builds use the Adjust sandbox environment with DEBUG logging; other builds use
        // production with ASSERT, the least verbose level.
        val environment = if (Utils.isDebug()) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
        val logLevel = if (Utils.isDebug()) LogLevel.DEBUG else LogLevel.ASSERT
        val config = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", environment)
        config.setLogLevel(logLevel)
        Adjust.onCreate(config)
        // Registered after Adjust.onCreate.
        registerActivityLifecycleCallbacks(NorrivexActivityLifecycleCallbacks())

        // Criteo events get the hashed customer ID only for a logged-in session; otherwise null is
        // injected.
        val criteoId: String? = if (session.isLoggedIn()) session.customerIDHashed else null
        AdjustCriteo.injectCustomerIdIntoCriteoEvents(criteoId)

        // Depends on shareSingleton having been assigned a few lines above.
        updateExperiencedUser()

        Utils.generateSessionId()

        // Creates the engine and registers every native channel handler; it must run before
        // anything uses FlutterBoost.instance().engine.
        initFlutterBoost()

        // Runs asynchronously and does not block the rest of onCreate.
        installSecurityProviderAsync(this)

        // Telnenix Init
        TelnenixUtil.initialize(this)

        // Init Appmetrica
        val configBuilderAppMetrica = AppMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000").build()
        AppMetrica.activate(this, configBuilderAppMetrica)

        // Tiktok init
        val ttConfig: TikTokBusinessSdk.TTConfig = TikTokBusinessSdk.TTConfig(applicationContext).setAppId("YOUR_APP_ID").setTTAppId("YOUR_TIKTOK_APP_ID")

        // Debug mode is turned on only in debug builds, before the SDK is initialized.
        if (Utils.isDebug()) ttConfig.openDebugMode()

        TikTokBusinessSdk.initializeSdk(ttConfig)
        // Tracking is started right after initialization with the same config.
        TikTokBusinessSdk.startTrack()
    }

    private fun onDeferredAppLink(appLinkData: AppLinkData?) {

    }

    /**
     * True only when the current process name equals packageName. A null name, from an empty
     * process list or a pid that is not found, counts as not main.
     */
    private val isMainProcess: Boolean
        get() {
            val processName: String? = currentProcessName();
            return packageName == processName;
        }

    /**
     * Scans the running app processes for the entry whose pid matches this process and returns its
     * name, or null when none matches.
     */
    private fun currentProcessName(): String? {
        val pid = android.os.Process.myPid()
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in activityManager.runningAppProcesses ?: emptyList()) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return null
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Called after super.attachBaseContext, because MultiDex needs the attached context to
        // load the secondary dex files.
        MultiDex.install(this)
    }

    /**
     * Uploads the favorites stored locally without login. When none are stored, it goes straight
     * to loading the favorites count, so the count and order-summary chain runs in both cases.
     */
    fun syncFavoritesWithoutLogin() {
        val sharedListItems: List<Long>? = Utils.getListFromShared(ContextHolder.getContext(), Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN)
        if (sharedListItems != null) {
            RemoteProcedureProxy.getInstance().sendFavoritedProductsWithoutLogin(ContextHolder.getContext()!!, null, object : RemoteProcedureProxy.RPPCallback<Boolean> {
                override fun onComplete(methodName: String?, response: Boolean?, error: Throwable?, errorCode: Int, errorMessage: String?) {
                    onFavoritesSent(this@Norrivex, methodName, response, error, errorCode, errorMessage)
                }
            })
        } else {
            loadFavoritesCount()
        }
    }

    /**
     * The reply goes to onBasketMerged, which reloads the basket and broadcasts only when the
     * merge reports no error.
     */
    fun mergeBasketsOnLogin() {
        val merge = object : RemoteProcedureProxy.RPPCallback<String> {
            override fun onComplete(
                methodName: String?,
                response: String?,
                error: Throwable?,
                errorCode: Int,
                errorMessage: String?
            ) {
                onBasketMerged(this@Norrivex, methodName, response, error, errorCode, errorMessage)
            }

        }
        // Uses the customer ID and key currently held in Session, so it must run after they are
        // set.
        RemoteProcedureProxy.getInstance().mergeBaskets(ContextHolder.getContext(), null, Session.customerID, Session.customerKey, merge)
    }

    private fun loadFavoritesCount() {
        // The reply goes to onFavoritesCountLoaded, which ignores the returned IDs and requests
        // the order summary instead.
        RemoteProcedureProxy.getInstance().getFavoritesCount(ContextHolder.getContext()!!, null, object : RemoteProcedureProxy.RPPCallback<List<Long>> {
            override fun onComplete(
                methodName: String?,
                response: List<Long>?,
                error: Throwable?,
                errorCode: Int,
                errorMessage: String?
            ) {
                onFavoritesCountLoaded(this@Norrivex, methodName, response, error, errorCode, errorMessage)
            }
        })
    }

    @Suppress("DEPRECATION", "unchecked_cast")
    private fun setupAuthChannel() {
        // Serves token requests from the Flutter side on the token channel of the shared
        // FlutterBoost engine.
        val channel = MethodChannel(FlutterBoost.instance().engine.dartExecutor.binaryMessenger, TOKEN_METHOD_CHANNEL_NAME)

        channel.setMethodCallHandler { call, result ->
            when (call.method) {
                "getAccessToken" -> {

                    // The country code stored at the last login sync is used, falling back to the
                    // session's shipping country. RemoteConfig decides whether the new auth
                    // applies to that country and customer.
                    val canIUseNewAuth = RemoteConfig.canIUseNewAuth(SharedSingleton.getString("userTeamCountryCodeNewAuth", session.shippingCountryCode)!!, null, SharedSingleton.getString("customerId"))
                    val oauthToken: OauthToken? = SharedSingleton.gson.fromJson(SharedSingleton.getString("OauthTokenReplatforming"), OauthToken::class.java)
                    // The new-auth token wins only when it is allowed and one is stored; otherwise
                    // the legacy token is returned.
                    if (canIUseNewAuth && oauthToken != null) {
                        result.success(oauthToken.access_token)
                        return@setMethodCallHandler
                    }

                    val token = SharedSingleton.gson.fromJson(SharedSingleton.getString("OauthToken"), OauthToken::class.java)

                    // Return immediately without waiting
                    result.success(token?.access_token) // could be null if no token exists
                }

                "refreshOAuthToken" -> {

                    val oauthToken = SharedSingleton.gson.fromJson(SharedSingleton.getString("OauthTokenReplatforming"), OauthToken::class.java)
                    // The same new-auth check as getAccessToken, but a stored refresh token is
                    // also required to take the new path.
                    val canIUseNewAuth = RemoteConfig.canIUseNewAuth(SharedSingleton.getString("userTeamCountryCodeNewAuth", session.shippingCountryCode)!!, null, SharedSingleton.getString("customerId"))

                    val refreshToken = oauthToken?.refresh_token
                    if (canIUseNewAuth && refreshToken != null) {
                        // The reply is sent only from the renewal callback, with the new access
                        // token.
                        RestClient.renewAccessTokenReplatforming(refreshToken) { token -> result.success(token.access_token) }
                        return@setMethodCallHandler

                    }

                    val refresh = object : RemoteProcedureProxy.RPPCallback<OauthToken?> {
                        override fun onComplete(
                            methodName: String?,
                            response: OauthToken?,
                            error: Throwable?,
                            errorCode: Int,
                            errorMessage: String?
                        ) {
                            onTokenRefreshed(result, methodName, response, error, errorCode, errorMessage)
                        }
                    }

                    // Legacy refresh; onTokenRefreshed answers the Dart call once it completes.
                    RemoteProcedureProxy.getInstance().refreshToken(refresh)
                }

                "syncSessionDataToNative" -> {
                    // All arguments are read as nullable strings from the Dart call's argument
                    // map.
                    val token = call.argument<String>("token")
                    val refreshToken = call.argument<String>("refreshToken")
                    val deviceId = call.argument<String>("deviceId")
                    val customerID = call.argument<String>("customerId")
                    val userID = call.argument<String>("replatformingUserId")
                    val loginWith = call.argument<String>("loginWith")
                    val redirect = call.argument<String>("redirect")

                    // The new-auth token is stored with fixed type and lifetime values and empty
                    // strings for the remaining fields; getAccessToken and refreshOAuthToken read
                    // it back from OauthTokenReplatforming.
                    val res = OauthToken(token!!, 5000L, "bearer", "", refreshToken!!,"","","")

                    SharedSingleton.putString("OauthTokenReplatforming", SharedSingleton.gson.toJson(res))
                    SharedSingleton.putString("replatformingDeviceId", deviceId)
                    SharedSingleton.putString("replatformingUserId", userID)
                    SharedSingleton.putString("newAuthLoginWith", loginWith)
                    // The current shipping country is saved as the country that later new-auth
                    // checks use.
                    SharedSingleton.putString("userTeamCountryCodeNewAuth", Session.shippingCountryCode)
                    Session.sessionKey = customerID
                    // Session.sessionKey takes the raw customerId, even null, while customerID is
                    // set only from a non-empty value parsed with toInt.
                    if ((customerID != null) && (customerID != "")) {
                        Session.customerID = customerID.toInt()
                    }

                    // The Dart call is answered only from this profile callback, so the Flutter
                    // side waits for the profile request to finish.
                    RemoteProcedureProxy.getInstance().getProfile(
                        ContextHolder.getContext()!!,
                        "firstRequestWithReplatformingToken") { methodName: String?, user: User?, error: Throwable?, errorCode: Int, errorMessage: String? ->
                        onReplatformingProfileLoaded(
                            result,
                            redirect,
                            methodName,
                            user,
                            error,
                            errorCode,
                            errorMessage
                        )
                    }

                    // Both start right away, without waiting for the profile request above.
                    syncFavoritesWithoutLogin()
                    mergeBasketsOnLogin()
                }


                else -> {
                    println("FlutterBoost MethodChannel Not Implemented!!! ${call.method}")
                    // Unknown methods are logged and reported as not implemented to Dart.
                    result.notImplemented()
                }
            }
        }
    }

    @Suppress("DEPRECATION", "unchecked_cast")
    private fun setupNotificationChannel() {
        val channel = MethodChannel(FlutterBoost.instance().engine.dartExecutor.binaryMessenger, NOTIFICATION_PREFERENCES_METHOD_CHANNEL_NAME)

        channel.setMethodCallHandler {
            call, result ->

            when (call.method) {

                "giveEmailNotificationPermission" -> {
                    // With no user in Session nothing is changed, but the call still answers true.
                    Session.user?.isPerEmail = true
                    result.success(true)
                }

                else -> {
                    println("FlutterBoost MethodChannel Not Implemented!!! ${call.method}")
                    result.notImplemented()
                }
            }
        }
    }

    @Suppress("DEPRECATION", "unchecked_cast")
    private fun setupGa4Channel()
    {
        val channel = MethodChannel(FlutterBoost.instance().engine.dartExecutor.binaryMessenger, GA4_EVENT_CHANNEL_NAME)

        channel.setMethodCallHandler { call, result ->
            val parameters = call.arguments as? Map<String, Any?>
            if (parameters == null) {
                // Non-map or missing arguments are rejected before any analytics call.
                result.error("INVALID_ARGUMENTS", "Arguments are null or not a map", null)
                return@setMethodCallHandler
            }

            // The method name is the event name. The same parameters go to Firebase as a Bundle,
            // to AppMetrica as the raw map, and to the TikTok helper as the Bundle.
            val events = toBundle(*parameters.toList().toTypedArray())
            instance.firebaseAnalytics.logEvent(call.method, events)
            AppMetrica.reportEvent(call.method, parameters)
            AnalyticsUtil.sendTiktokEventWithGA4Data(call.method, events)
            result.success(true)
        }
    }

    private fun setupFavoritesChannel() {
        val channel = MethodChannel(FlutterBoost.instance().engine.dartExecutor.binaryMessenger, FAVORITES_METHOD_CHANNEL_NAME)

        channel.setMethodCallHandler {
                call, result ->

            val activity = FlutterBoost.instance().currentActivity()
            // The context comes from FlutterBoost's current activity, through its application
            // context.
            val ctx: Context? = activity.applicationContext
            lateinit var productId: Number
            // productId is read from the productId argument as an Int; the three list methods
            // below use it as a decimal string.
            if (call.hasArgument(FAVORITES_METHOD_CHANNEL_ARGUMENT_PRODUCT_ID)) {
                val argumentMap = call.arguments<Map<String, Any>>()
                productId = argumentMap.getValue(FAVORITES_METHOD_CHANNEL_ARGUMENT_PRODUCT_ID) as Int
            }

            when (call.method) {

                "addToFavorites" -> {
                    // Added to the local guest-favorites list that syncFavoritesWithoutLogin later
                    // uploads.
                    Utils.addToListInShared(ctx, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN, productId.toString())
                    result.success(true)
                }

                "removeFromFavorites" -> {
                    val productIDJSON = JSONObject()
                    productIDJSON.put(FAVORITES_METHOD_CHANNEL_ARGUMENT_PRODUCT_ID, productId.toString())
                    // Removal goes to both the JSON-shaped list and the plain ID list, so the two
                    // stay in step.
                    Utils.removeFromJsonInShared(ctx, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN_JSON, productIDJSON)
                    Utils.removeFromListInShared(ctx, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN, productId.toString())
                    result.success(true)
                }

                "retrieveCustomerFavorites" -> {
                    val customerFavorites = Utils.getListFromShared(ctx, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN)
                    // Replies with an empty list when nothing is stored.
                    result.success(customerFavorites ?: emptyList<Int>())
                }

                else -> {
                    println("FlutterBoost MethodChannel Not Implemented!!! ${call.method}")
                    result.notImplemented()
                }
            }
        };
    }

    fun initRecaptcha() {
        // Runs RecaptchaService.initialize inside a coroutine on the main dispatcher; this is
        // called from the remote-config callback in onCreate.
        CoroutineScope(Dispatchers.Main).launch {
            RecaptchaService.initialize(this@Norrivex)
        }
    }



    /**
     * Only the isCreate path sets this to true; a full config from the non-create path leaves it
     * false.
     */
    private var dornetraConfigured = false

    /**
     * Reads the country from Session; with no shipping country ID, no country or no Dornetra keys,
     * nothing is configured or logged.
     */
    fun initDornetra(isCreate:Boolean) {
        val country:Country? = Session.country
        // Configuration runs only when a shipping country is set and that country has Dornetra
        // keys. A missing data center falls back to the default host.
        if (session.shippingCountryId.isNotEmpty() && country != null && country.dornetraAPIKeys != null) {
            val segApiK = country.dornetraAPIKeys
            // A key set without an API key is configured with an empty string.
            val segApi = segApiK?.apiKey ?: ("")
            val segDataCenter:String = segApiK?.dataCenter ?: ("https://dce3.dornetra.com")
            // isCreate always runs a full config and marks Dornetra configured. Later calls use
            // setConfig if it is configured, or a full config if not.
            if (isCreate) {
                DornetraManager.config(this, segApi, segDataCenter, "shop.example");
                dornetraConfigured = true;
            } else if (dornetraConfigured) {
                DornetraManager.setConfig(segApi, segDataCenter, "shop.example");
            } else {
                DornetraManager.config(this, segApi, segDataCenter, "shop.example")
            }
            // Status logging is turned on after whichever configuration path ran.
            DornetraManager.logStatus(true)
        }
    }

    private fun installSecurityProviderAsync(context: Context?) {
        // Installs or updates the security provider through Google Play services off the calling
        // thread. Both listener callbacks are empty, so the result does not change what the app
        // does.
        ProviderInstaller.installIfNeededAsync(context!!, object : ProviderInstaller.ProviderInstallListener {
            override fun onProviderInstalled() {
                // Opsiyonel: Güvenlik sağlayıcı başarıyla yüklendiğinde yapılacak işlemler
            }

            override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
            }
        })
    }

    // Keeps the last visit timestamps within 30 days (at most five, one per day);
    // the user counts as experienced once five of them are stored.
    private fun updateExperiencedUser() {
        // Once the stored flag is true, the visit list is no longer read or updated.
        experiencedUser = shareSingleton.getBoolean("experiencedUser")
        if (experiencedUser) {
            return
        }

        val now = Calendar.getInstance()
        val timeNow = now.timeInMillis
        // Year, month plus one and day are joined without padding; the string is only compared
        // with lastDate, which is built the same way.
        val currentDate = "" + now[Calendar.YEAR] + (now[Calendar.MONTH] + 1) + now[Calendar.DAY_OF_MONTH]

        val visitTimesRaw = shareSingleton.getString("userVisitTimes", "") ?: ""

        // On the first recorded visit, only the current time is stored and the user is not
        // experienced.
        if (visitTimesRaw.isEmpty()) {
            experiencedUser = false
            shareSingleton.putString("userVisitTimes", timeNow.toString())
            shareSingleton.putBoolean("experiencedUser", experiencedUser)
            return
        }

        val activeDays = ArrayList<String>()
        val visitTimes = visitTimesRaw.split(",").toTypedArray()
        var lastDate = ""
        for (i in visitTimes.indices) {
            val created = visitTimes[i].toLong()
            // Whole days, truncated: a stamp 30.9 days old gives 30 and is kept, while one 31.2
            // days old gives 31 and is dropped.
            val diffInDays = (timeNow - created) / (1000 * 60 * 60 * 24)

            if (diffInDays <= 30) {
                activeDays.add(visitTimes[i])

                // lastDate comes only from the final stored stamp, and only if that stamp is
                // within 30 days; otherwise it stays empty and today is appended.
                if (i == (visitTimes.size - 1)) {
                    val lastVisitDate = Calendar.getInstance()
                    lastVisitDate.timeInMillis = created
                    lastDate = "" + lastVisitDate[Calendar.YEAR] + (lastVisitDate[Calendar.MONTH] + 1) + lastVisitDate[Calendar.DAY_OF_MONTH]
                }
            }
        }

        // A second start on the same calendar day adds no new stamp, so each day counts once.
        if (lastDate != currentDate) activeDays.add(timeNow.toString())

        val result = StringBuilder()
        val size = activeDays.size
        // Only the newest five stamps are kept. With 8 active stamps, firstIndex is 3, so indices
        // 3 to 7 are written back and visitNumber reaches 5.
        val firstIndex = if (size > 5) size - 5 else 0

        var visitNumber = 0
        for (i in 0 until size) {
            if (i >= firstIndex) {
                visitNumber++
                if (result.isNotEmpty()) result.append(",")
                result.append(activeDays[i])
            }
        }

        // The user becomes experienced when five stamps remain; the true flag then short-circuits
        // every later start.
        experiencedUser = visitNumber >= 5
        shareSingleton.putBoolean("experiencedUser", experiencedUser)
        shareSingleton.putString("userVisitTimes", result.toString())
    }

    /**
     * Converts key and value pairs, such as a Flutter channel's argument map, into a Bundle by
     * picking the matching put method for each value's runtime type. Because the branches are
     * tried in order, a Bundle value takes putBundle before the Parcelable branch, and a String
     * takes putCharSequence before Serializable. For example, {"value": 9.99, "items": [{"id":
     * "a"}]} gives putDouble for value and a one-Bundle parcelable list for items.
     */
    fun toBundle(vararg pairs: Pair<String, Any?>): Bundle {
        val bundle = Bundle(pairs.size)
        for ((key, value) in pairs) {
            when (value) {
                // A null value is stored as a null string entry, so the key is still present.
                null -> bundle.putString(key, null) // Any nullable type
                is Boolean -> bundle.putBoolean(key, value)
                is Byte -> bundle.putByte(key, value)
                is Char -> bundle.putChar(key, value)
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putFloat(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Short -> bundle.putShort(key, value)
                is Bundle -> bundle.putBundle(key, value)
                is CharSequence -> bundle.putCharSequence(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                is BooleanArray -> bundle.putBooleanArray(key, value)
                is ByteArray -> bundle.putByteArray(key, value)
                is CharArray -> bundle.putCharArray(key, value)
                is DoubleArray -> bundle.putDoubleArray(key, value)
                is FloatArray -> bundle.putFloatArray(key, value)
                is IntArray -> bundle.putIntArray(key, value)
                is LongArray -> bundle.putLongArray(key, value)
                is ShortArray -> bundle.putShortArray(key, value)
                is Array<*> -> {
                    // Typed arrays keep their element class at runtime; this component type
                    // chooses the array put method.
                    val componentType = value::class.java.componentType!!
                    @Suppress("UNCHECKED_CAST") // Checked by reflection.
                    when {
                        Parcelable::class.java.isAssignableFrom(componentType) -> {
                            bundle.putParcelableArray(key, value as Array<Parcelable>)
                        }
                        // String arrays are matched before the CharSequence check, which would
                        // also accept them.
                        String::class.java.isAssignableFrom(componentType) -> {
                            bundle.putStringArray(key, value as Array<String>)
                        }
                        CharSequence::class.java.isAssignableFrom(componentType) -> {
                            bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                        }
                        // Arrays of other Serializable element types are stored whole with
                        // putSerializable.
                        Serializable::class.java.isAssignableFrom(componentType) -> {
                            bundle.putSerializable(key, value as Serializable)
                        }
                        else -> {
                            // An array whose element type fits no branch, such as Array<Any>,
                            // throws instead of being skipped.
                            val valueType = componentType.canonicalName
                            throw IllegalArgumentException(
                                "Illegal value array type $valueType for key \"$key\"")
                        }
                    }
                }
                is ArrayList<*> -> {
                    // Each ArrayList element is cast to a string-keyed map and converted
                    // recursively into a child Bundle. This branch comes before Serializable,
                    // which ArrayList also satisfies.
                    val list: ArrayList<Bundle> = ArrayList<Bundle>()
                    for (map in value as java.util.ArrayList<Map<String, Any?>>) {
                        list.add(toBundle(*map.toList().toTypedArray()))
                    }
                    bundle.putParcelableArrayList(key, list)
                }
                is Serializable -> bundle.putSerializable(key, value)
                is IBinder -> bundle.putBinder(key, value)
                is Size -> bundle.putSize(key, value)
                is SizeF -> bundle.putSizeF(key, value)
                else -> {
                    // Any unsupported value type aborts the whole conversion with
                    // IllegalArgumentException.
                    val valueType = value::class.java.canonicalName
                    throw IllegalArgumentException(
                        "Illegal value type $valueType for key \"$key\"")
                }
            }
        }
        return bundle
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Whatever Utils.updateResources applies at startup is reapplied after every configuration
        // change.
        Utils.updateResources(this)
    }

    private fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Adds these four plugin instances to each engine FlutterBoost passes to this callback.
        listOf(ClientSideEncrypterPlugin(), FlutterAdyenPlugin(), CheckoutFlutterPlugin(), MdnsEventTrackerPlugin()).forEach(flutterEngine.plugins::add)
    }

    private fun initFlutterBoost() {

        // Shell arguments are passed to the Flutter engine when FlutterBoost creates it.
        val options: FlutterBoostSetupOptions = FlutterBoostSetupOptions.Builder()
            .shellArgs(arrayOf("--trace-systrace",
                "--user-authorization-code=YOUR_USER_AUTHORIZATION_CODE",
            ))
            .build()

        FlutterBoost.instance().setup(this, MNFlutterBoostDelegate(), { flutterEngine -> configureFlutterEngine(flutterEngine) }, options)
        // The channel handlers need the engine created by setup above, so they are attached after
        // it.
        setupNotificationChannel()
        setupAuthChannel()
        setupFavoritesChannel()
        setupGa4Channel()
        // EventTracker gets the same binary messenger as the channels above.
        EventTracker.initialize(FlutterBoost.instance().engine.dartExecutor.binaryMessenger)
    }

    companion object {
        val AUTH_METHOD_CHANNEL_NAME: String = "norrivex/auth"
        /**
         * Channel names and the productId argument key must match the Dart side exactly for calls
         * to reach these handlers.
         */
        val FAVORITES_METHOD_CHANNEL_NAME: String = "norrivex/favorites"
        val FAVORITES_METHOD_CHANNEL_ARGUMENT_PRODUCT_ID: String = "productId"
        val NOTIFICATION_PREFERENCES_METHOD_CHANNEL_NAME: String = "norrivex/notificationPreferences"
        val TOKEN_METHOD_CHANNEL_NAME: String = "norrivex/token"
        val GA4_EVENT_CHANNEL_NAME: String = "com.norrivex/ga4Events"

        /**
         * Assigned in the constructor's init block.
         */
        @JvmStatic
        lateinit var instance: Norrivex

        @JvmStatic
        val appContext: Context
            get() = instance.applicationContext

        /**
         * Failures are answered with the TOKEN_REFRESH_FAILED code. On success the response object
         * is ignored, and the reply is read back from the token stored under OauthToken.
         */
        fun onTokenRefreshed(result: MethodChannel.Result, methodName: String?, response: OauthToken?, error: Throwable?, errorCode: Int, errorMessage: String?) {
            if (error != null) {
                result.error("TOKEN_REFRESH_FAILED", error.message, error.toString())
                return
            }

            result.success(SharedSingleton.gson.fromJson(SharedSingleton.getString("OauthToken"), OauthToken::class.java).access_token)
        }

        @JvmStatic
        private fun onFavoritesCountLoaded(
            norrivex: Norrivex,
            method: String?,
            favoriteIds: List<Long>?,
            error: Throwable?,
            errorCode: Int,
            errorMessage: String?
        ) {
            val orderHistoryCallback = object : RestClient.RestCallback<OrderHistorySummary> {
                override fun onSuccess(data: OrderHistorySummary) {
                    // Only sets hasOrder to true; a zero count leaves the existing value
                    // unchanged.
                    if (data.numberOfTransaction > 0) {
                        Session.hasOrder = true
                    }
                }

                override fun onError(error: ApiError) {
                }

                // Runs after success and after error, so Firebase user properties are updated
                // either way.
                override fun always() {
                    AnalyticsUtil.setFirebaseUserProperties()
                }
            }

            RestClient.makeRequest(norrivex)
                .getOrderHistorySummary(orderHistoryCallback)
        }

        @JvmStatic
        private fun onFavoritesSent(norrivex: Norrivex ,
                                    method: String?,
                                    favoritesSent: Boolean?,
                                    error: Throwable?,
                                    errorCode: Int,
                                    errorMessage: String?)
        {
            // The local list is cleared only on an explicit true; null or false keep it, so the
            // next sync sends it again.
            if (favoritesSent != null && favoritesSent) {
                Utils.flushListInShared(ContextHolder.getContext(), Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN)
            }
            // The count is loaded whether or not the upload succeeded.
            norrivex.loadFavoritesCount()
        }

        @JvmStatic
        private fun onBasketMerged(norrivex: Norrivex, method: String?, result:String?, error: Throwable?, errorCode: Int, errorMessage: String?) {
            // On a merge error, the basket is neither reloaded nor broadcast.
            if (error == null) {
                RemoteProcedureProxy.getInstance().loadBasket(ContextHolder.getContext(), null, object : RemoteProcedureProxy.RPPCallback<ShoppingCart> { override fun onComplete(methodName:String?, shoppingCart:ShoppingCart?, error:Throwable?, errorCode:Int, errorMessage:String?) {
                    // The broadcast is sent after loadBasket completes, whatever cart or error it
                    // returns.
                    broadcastBasketUpdate(norrivex, methodName, shoppingCart, error, errorCode, errorMessage) } })
            }
        }

        @JvmStatic
        private fun broadcastBasketUpdate(norrivex: Norrivex, methodName:String?, shoppingCart:ShoppingCart?, error:Throwable?, errorCode:Int, errorMessage:String?) {
            // Receivers listening for this action refresh on it; the intent carries no extras.
            val intent = Intent("myAccountBasket")
            norrivex.sendBroadcast(intent)
        }

        @JvmStatic
        private fun onReplatformingProfileLoaded(result:MethodChannel.Result, redirect:String? ,methodName:String?, user:User?, error:Throwable?, errorCode:Int, errorMessage:String?) {
            // Answers true whether or not the profile loaded or an error occurred.
            result.success(true)
            // Only this redirect value opens FlutterMyNorrivexActivity, after a 500 ms delay on
            // the main dispatcher.
            if (redirect == "mymodanisa") {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(500L)
                    val intent = Intent(ContextHolder.getContext(), FlutterMyNorrivexActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // NEW_TASK is required because the start uses a non-Activity context.
                    // CLEAR_TOP reuses an existing FlutterMyNorrivexActivity in the task instead
                    // of stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ContextHolder.getContext().startActivity(intent)
                }
            }
        }
    }
}
