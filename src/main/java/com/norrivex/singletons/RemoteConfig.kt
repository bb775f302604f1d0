/*
 * Reads feature flags and rollout rules from Firebase Remote Config. Every getter calls
 * getFirebaseRemoteConfig2, which reapplies a zero fetch interval and the XML defaults to the
 * shared instance, then reads one key. Nothing is cached here, so each read sees the last
 * activated values. fetchConfig and fetchConfigWithCallback run fetchAndActivate and notify the
 * caller when the task ends, whether it succeeded or not. The compound checks combine
 * comma-separated id or country lists, where '*' matches everyone, with JSON objects keyed by
 * language or country that hold minimum versions or allowed user ids; a parse failure makes them
 * return false.
 */
package com.norrivex.singletons

import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.norrivex.Norrivex
import com.norrivex.R
import com.norrivex.util.Utils
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

@Suppress("unused")
object RemoteConfig {

    var defaultFlagB: Boolean = true
    var defaultFlagC: Boolean = true
    var defaultFlagD: Boolean = true
    var defaultFlagE: Boolean = true
    var defaultFlagF: Boolean = true
    var defaultFlagG: Boolean = true
    var defaultFlagH: Boolean = true
    var defaultFlagI: Boolean = true
    var defaultFlagJ: Boolean = true
    var defaultFlagK: Boolean = true
    var defaultFlagL: Boolean = true
    var defaultTextM: String = ""
    var defaultListN = arrayOf("")
    var defaultListO = arrayOf("")
    var defaultListP = arrayOf("")
    var defaultTextQ: String = ""
    var defaultTextR: String = ""
    var defaultTextS: String = "dVc52moQaN7sntHDgoGqN3QSEVKhB9"
    var defaultFlagT: Boolean = true
    var defaultTextU: String = ""
    var defaultFlagV: Boolean = true
    var defaultFlagW: Boolean = true
    var defaultListX = arrayOf("")
    var fallbackText: String = ""

    /**
     * Runs the callback when the fetch task has ended. The task is accepted but not inspected, so
     * a failed or offline fetch still triggers the callback, and the getters then serve previously
     * activated or default values.
     */
    private fun runCallback(
        callback: (() -> Unit)?,
        task: Task<*>
    ) {
        callback?.invoke()
    }

    /**
     * Returns the process-wide Remote Config instance. A minimum fetch interval of zero lets every
     * fetchAndActivate reach the backend instead of reusing a cached fetch. Every getter comes
     * through here, so the settings and defaults are submitted again on each read; both calls are
     * asynchronous, and their returned tasks are not awaited.
     */
    fun getFirebaseRemoteConfig2(): FirebaseRemoteConfig {


        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()

        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        // set default values
        try {
            // Defaults from the bundled XML resource cover keys that have no activated server
            // value. Any exception from this call is caught and ignored, so the instance is still
            // returned.
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        } catch (e: Exception) {

        }

        return firebaseRemoteConfig
    }


    /*
    *
    * Runs callback after firebase remote config fetch completes.
    *
    * */

    interface RemoteConfigFetchCompleteListener {
        /**
         * Called once per fetch when the fetch-and-activate task completes, whether or not it
         * succeeded.
         */
        fun onCompleted()
    }

    /**
     * Listener form of runCallback. The task outcome is ignored, and with a null listener the
     * fetch still activates new values but nobody is told.
     */
    private fun notifyListener(listener: RemoteConfigFetchCompleteListener?, task: Task<*>) {
        listener?.onCompleted()
    }

    /**
     * Starts a fetch-and-activate on the shared instance. Fetched values reach the getters only
     * after activation, so code that needs fresh flags should read them from inside the callback.
     */
    fun fetchConfig(callback: (() -> Unit)? = null) {
        val firebaseRemoteConfig = getFirebaseRemoteConfig2()
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            runCallback(callback, task)
        }
    }

    /**
     * Same flow as fetchConfig, for callers that pass a RemoteConfigFetchCompleteListener object
     * instead of a lambda.
     */
    fun fetchConfigWithCallback(callback: RemoteConfigFetchCompleteListener? = null) {
        val firebaseRemoteConfig = getFirebaseRemoteConfig2()
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            notifyListener(callback, task)
        }
    }

    /**
     * The gate is "show_my_norrivex". Past it there are two paths. The global beta path needs the
     * user in the global list and a version minimum keyed by shipping country. Otherwise the user
     * must be in the beta list, the country must be active, and a version minimum keyed by
     * language must be met. Everything else gives false.
     */
    fun canISeeMyNorrivexSection(): Boolean {
        // Gate flag; when it is false, no other key is read and the result is false.
        if (showMyNorrivex) {
            // Both start false, so any exception in the try blocks below counts as an unmet
            // condition.
            var isSatisfiedForMinVersion = false
            var isSatisfiedForCountry = false

            try {
                // Lowercased with the English locale so the JSON lookup key does not change with
                // device locale rules, such as the Turkish dotless i.
                val currentLanguage: String = Session.currentLanguage.lowercase(Locale.ENGLISH)
                val packageInfo = Norrivex.appContext.packageManager.getPackageInfo(
                    Norrivex.appContext.packageName,
                    0
                )
                // versionName of the installed package, passed as the second argument to
                // compareVersions.
                val packageVersion = packageInfo.versionName
                val requiredMinimumActiveVersion =
                    JSONObject(getFirebaseRemoteConfig2().getString("my_norrivex_android_min_required_active_versions"))
                // optString yields an empty string for a language missing from the JSON, which
                // fails the check.
                val isRequiredActiveVersionExists =
                    requiredMinimumActiveVersion.optString(currentLanguage).isNotEmpty()

                // Met only when the language has a minimum and compareVersions(minimum, installed)
                // returns zero or less.
                isSatisfiedForMinVersion =
                    isRequiredActiveVersionExists && Utils.compareVersions(
                        requiredMinimumActiveVersion.optString(currentLanguage),
                        packageVersion
                    ) <= 0
            } catch (e: java.lang.Exception) {
                // Reached on invalid JSON, including an empty string from an unset key, or when
                // package info cannot be read; the language condition then stays false.
                e.printStackTrace()
            }

            // Lists are split on commas and trimmed, so 'a, b' behaves like 'a,b'. An empty value
            // splits into a single empty entry rather than an empty array.
            val myNorrivexBetaUsers =
                getFirebaseRemoteConfig2().getString("my_norrivex_beta_users").split(",").map {
                    it.trim()
                }.toTypedArray()
            val myNorrivexGlobalBetaUsers =
                getFirebaseRemoteConfig2().getString("my_norrivex_global_beta_users").split(",")
                    .map {
                        it.trim()
                    }.toTypedArray()

            // Checked against the shipping country, and only on the beta path.
            val myNorrivexActiveCountries =
                getFirebaseRemoteConfig2().getString("my_norrivex_active_countries").split(",")
                    .map {
                        it.trim()
                    }.toTypedArray()

            // Second minimum-version check, keyed by shipping country instead of language and read
            // from its own JSON key; only the global path uses it.
            var isSatisfiedForGlobalMMTMinVersion = false
            try {
                val currentCountryCode = Session.shippingCountryCode
                val packageInfo = Norrivex.appContext.packageManager.getPackageInfo(
                    Norrivex.appContext.packageName,
                    0
                )
                val packageVersion = packageInfo.versionName
                val requiredMinimumGlobalMMTActiveVersion =
                    JSONObject(getFirebaseRemoteConfig2().getString("my_norrivex_global_android_active_countries"))
                val isRequiredMinimumGlobalMMTActiveVersionExists =
                    requiredMinimumGlobalMMTActiveVersion.optString(currentCountryCode)
                        .isNotEmpty()

                isSatisfiedForGlobalMMTMinVersion =
                    isRequiredMinimumGlobalMMTActiveVersionExists && Utils.compareVersions(
                        requiredMinimumGlobalMMTActiveVersion.optString(currentCountryCode),
                        packageVersion
                    ) <= 0
            } catch (e: Exception) {
                // Same failure handling as the language check: the country condition stays false.
                e.printStackTrace()
            }

            // Guests get '*' as their id, so they match a list only through a '*' entry. Because
            // '*' is always in the set, a '*' entry admits every user.
            val currentUserId = Session.user?.id?.toString() ?: "*"
            val currentUserIdList = setOf("*", currentUserId)
            // The country set likewise holds '*', so a '*' entry in the active-country list
            // enables every country.
            val currentCountryCodes = setOf("*", Session.shippingCountryCode)

            // The global path ignores the beta list, the active-country list and the language
            // minimum.
            val isExistsInGlobalBetaUserList =
                myNorrivexGlobalBetaUsers.any { currentUserIdList.contains(it) }
            // Example: a global list of '*' plus a country minimum for which
            // compareVersions(minimum, installed) is zero or less returns true before the beta
            // list is consulted.
            if (isExistsInGlobalBetaUserList && isSatisfiedForGlobalMMTMinVersion) {
                return true
            }

            // Membership in the beta list decides the result here: a listed user who fails the
            // country or language check gets false, with no further path.
            val isExistsInMyNorrivexBetaUserList =
                myNorrivexBetaUsers.any { currentUserIdList.contains(it) }
            if (isExistsInMyNorrivexBetaUserList) {
                isSatisfiedForCountry =
                    myNorrivexActiveCountries.any { currentCountryCodes.contains(it) }
                // Example: beta list '42, 7', user 7, active countries 'AA, BB', shipping country
                // BB and a met language minimum gives true; shipping to CC gives false.
                return isSatisfiedForCountry && isSatisfiedForMinVersion
            }

            // Users in neither list, or in the global list without a met country minimum, end
            // here.
            return false
        } else {
            return false
        }
    }

    /**
     * Logged-out users always get false. Otherwise the user id string must equal a trimmed entry
     * exactly, and '*' is not treated as a wildcard.
     */
    fun canIUseFirstoryInfluencerCombineMyCombines(): Boolean {

        if (!Session.isLoggedIn()) {
            return false
        }

        return firstoryInfluencerCombineCustomerIds.contains(Session.user?.id?.toString())

    }


    /**
     * The country must be listed; after that, any one of four grants is enough: the device-id
     * wildcard, an exact device id, the customer-id wildcard or an exact customer id. Null ids
     * become empty strings, which never match because both id lists drop blank entries. Example:
     * countries 'AA, BB', device ids unset, customer ids '*' and country BB gives true; country CC
     * gives false.
     */
    fun canIUseNewAuth(
        currentCountryCode: String,
        encryptedDeviceId: String?,
        customerId: String?
    ): Boolean {

        return newAuthCountriesEnabled.contains(currentCountryCode) &&
                (newAuthEncryptedDeviceIdsEnabled.contains("*") ||
                        newAuthEncryptedDeviceIdsEnabled.contains(encryptedDeviceId ?: "") ||
                        newAuthCustomerIdsEnabled.contains("*") ||
                        newAuthCustomerIdsEnabled.contains(customerId ?: ""))
    }

    /**
     * Each access reads and splits the key again. Unlike the two id lists below, blank entries are
     * kept, so an unset key gives an array holding one empty string.
     */
    val newAuthCountriesEnabled: Array<String>
        get() {
            return getFirebaseRemoteConfig2().getString("new_auth_countries_enabled")
                .split(",")
                .map {
                    it.trim()
                }
                .toTypedArray()
        }

    /**
     * Blank entries are removed, so an unset key gives an empty array and grants nothing through
     * the device id.
     */
    val newAuthEncryptedDeviceIdsEnabled: Array<String>
        get() {
            return getFirebaseRemoteConfig2().getString("new_auth_encrypted_device_ids_enabled")
                .split(",")
                .map {
                    it.trim()
                }
                .filter {
                    !it.isBlank()
                }
                .toTypedArray()
        }

    val newAuthCustomerIdsEnabled: Array<String>
        get() {
            return getFirebaseRemoteConfig2().getString("new_auth_customer_ids_enabled")
                .split(",")
                .map {
                    it.trim()
                }
                .filter {
                    !it.isBlank()
                }
                .toTypedArray()
        }

    /**
     * Plain boolean flags like this one read a single key per access; getBoolean returns false
     * when the key has neither an activated value nor a default.
     */
    val addToFavForAffiliateList: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_634_add_fav_for_affiliate_list_and")
        }

    /**
     * Exact-match id list used by the combine check above; entries are trimmed and blank entries
     * are kept.
     */
    val firstoryInfluencerCombineCustomerIds: Array<String>
        get() {
            return getFirebaseRemoteConfig2().getString("firstory_influencer_combine_customer_ids")
                .split(",")
                .map {
                    it.trim()
                }
                .toTypedArray()
        }

    val isFavoritesPaginationEnabled: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_138_favorites_pagination_and")
        }

    val isEasyReturnLoginProblemFixEnabled: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_361_easy_return_login_problem_fix_and")
        }

    val isNidAreaMust: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_405_nid_zorunlu_and")
        }

    val isIndonesiaNationalIdActive: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_9595_nid_endonezya_and")
        }
    val remoteConfigDistantSalesContract: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_284_distant_sales_contract_android")
        }

    val remoteConfigUsabillaVersionCrash: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_220_usabilla_version_crash_android")
        }

    val dornetraRecommendedProductsInProductDetail: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("dornetra_recommended_products_in_product_detail_and")
        }

    /**
     * String flags are returned raw. getString gives an empty string, never null, when the key is
     * unset, and any parsing is left to callers.
     */
    val dornetraRecommendedProductsDetailInHomePage: String
        get() {
            return getFirebaseRemoteConfig2().getString("dornetra_recommended_products_detail_in_home_page")
        }

    val productDetailCurrentViewsFeature: String
        get() {
            return getFirebaseRemoteConfig2().getString("product_detail_current_views_feature")
        }

    val showDispatchPeriodInProductDetail: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("show_dispatch_period_in_product_detail_and")
        }

    val categoryAppBaseUrl: String
        get() {
            return getFirebaseRemoteConfig2().getString("category_app_base_url")
        }

    val remoteConfigSelfsevisButton: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_430_selfservis_button_android")
        }

    val cargoTrackingButton: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_482_cargo_tracking_button_and")
        }

    val remoteConfigDisplayOfCampaigns: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_242_display_of_campaigns_android")
        }

    val remoteConfigEasyReturnsCenter: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_196_deeplink_easy_returns_center_android")
        }

    val isShowInAppRating: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_410_is_show_inAppRating_in_successView_and")
        }

    val isInAppReviewsFixActive: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_410_in_app_review_fixed_and")
        }

    val isAffiliateSuccessPurchaseReportActive: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_347_affiliate_success_purchase_report_and")
        }

    val affiliateFavoritesLoadingSpinner: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_651_loading_spinner_for_affiliate_favs_and")
        }
    val is_fb_c_pass_enabled: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_374_fb_c_pass_and")
        }


    val is_fb_events_fix_enabled: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_374_fb_events_fix_and")
        }

    val is_fb_deleted_events_enabled: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_374_fb_deleted_events_and")
        }

    val isPaypalCheckoutsuccess: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_381_paypal_checkoutsuccess")
        }

    /**
     * Function form of a boolean flag; it reads the key on each call, just as the property getters
     * do.
     */
    fun isAffiliateFavoriteBugFixedV2Open(): Boolean {
        return getFirebaseRemoteConfig2().getBoolean("ninja_542_affiliate_favorite_bug_fix_v2_and")
    }

    val isSelfServiceLoginProblemSolveEnabled: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_353_self_service_login_problem_and")
        }

    fun isAdyenClientkeyLive(): Boolean {
        return getFirebaseRemoteConfig2().getBoolean("ninja_322_is_adyen_clientkey_live")
    }

    val isResetPassParseSolveEnabled: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_117_reset_pass_parse_solve")
        }

    val ecommercePurchaseEventActive: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_269_ecommerce_purchase_event_and")
        }

    val inviteFriendActive: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("is_invite_friend_active")
        }

    val remoteConfigForTiktokAppEventUpdate: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("Ninja_107_Tiktok_App_Event_Update_Android")
        }

    fun getEverflowCurrencyBugFix(): Boolean {
        return getFirebaseRemoteConfig2().getBoolean("ninja_607_everflow_currency_bug_fix_and")
    }

    fun getEverflowVerificationToken(): String {
        return getFirebaseRemoteConfig2().getString("everflow_verification_token")
    }

    val isWebViewSslSolveEnabled: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_305_cargo_tracking_button_and")
        }

    val isProductDeeplinkFixedOpen: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("product_deeplinks_new_intent_bug")
        }

    fun is_affiliate_solution_active(): Boolean {
        return getFirebaseRemoteConfig2().getBoolean("is_affiliate_manule_solution_active")
    }

    val isTrEnBug: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_135_cod_tr_en_bug_and")
        }

    val isNameSurnameLimitEnabled: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_197_name_surname_30_char_and")
        }

    val isUpdateAddressLimitEnabled: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_198_update_address_250_char_and")
        }

    fun isForgotPasswordRecaptchaEnabled(): Boolean {
        return getFirebaseRemoteConfig2().getBoolean("is_forgot_password_recaptcha_enabled")
    }

    val forgotPasswordRecaptchaSiteKey: String
        get() {
            return getFirebaseRemoteConfig2().getString("forgot_password_recaptcha_site_key")
        }

    val storesEnabled: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("stores_enabled")
        }

    val isLegacyConnectFacebookEnabled: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("is_legacy_connect_facebook_enabled_android")
        }

    val canISeeInfluencerPanel: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_662_influencer_panel_and")
        }

    fun isNewSignUpEnabled(): Boolean {
        return getFirebaseRemoteConfig2().getBoolean("new_signup_screen")
    }

    /**
     * Returned as the raw config string; nothing here parses or validates it.
     */
    fun getNetworkInitialTimeoutInfo(): String {
        return getFirebaseRemoteConfig2().getString("ninja_160_network_initial_timeout_info_and")
    }


    val incorrectDisplayOfRegisteredCardNumber: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_173_incorrect_display_of_registered_card_number")
        }


    val isProductSuggestionActive: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("is_basket_product_suggestion_active_and")
        }

    fun isDuplicateEmailErrorMsgActive(): Boolean {
        return getFirebaseRemoteConfig2().getBoolean("ninja_303_duplicate_mail_error_message_and")
    }

    /**
     * Supplies the JSON text for isCheckoutEnabled, either from config or from the built-in rules
     * below.
     */
    val newCheckout: String
        get() {
            val newCheckoutInitString: String = getFirebaseRemoteConfig2().getString("ENABLE_NEW_CHECKOUT_USERS_AND_COUNTRIES_APP_V2")
            // Only an empty value, unset remotely and with no XML default, switches to the
            // built-in JSON. Any non-empty value is returned unchanged even if it is not valid
            // JSON, and isCheckoutEnabled then falls back to false.
            if (newCheckoutInitString.isEmpty()) {
                // Built-in rules: defaultCheckout and multiWarehouse map alpha-3 country codes to
                // '*' for every user, an empty string for no user, or a comma-separated list of
                // user ids. A country missing from a section is off for that section.
                return "{\n" +
                        "  \"defaultCheckout\": {\n" +
                        "    \"TUR\": \"\",\n" +
                        "    \"AUS\": \"*\",\n" +
                        "    \"CAN\": \"*\",\n" +
                        "    \"USA\": \"*\",\n" +
                        "    \"GBR\": \"*\",\n" +
                        "    \"LVA\": \"*\",\n" +
                        "    \"LTU\": \"*\",\n" +
                        "    \"MDA\": \"*\",\n" +
                        "    \"MKD\": \"*\",\n" +
                        "    \"SVK\": \"*\",\n" +
                        "    \"MNE\": \"*\",\n" +
                        "    \"LIE\": \"*\",\n" +
                        "    \"MCO\": \"*\",\n" +
                        "    \"BGR\": \"*\",\n" +
                        "    \"GRC\": \"*\",\n" +
                        "    \"ALB\": \"*\",\n" +
                        "    \"HUN\": \"*\",\n" +
                        "    \"HRV\": \"*\",\n" +
                        "    \"SRB\": \"*\",\n" +
                        "    \"BEL\": \"*\",\n" +
                        "    \"SVN\": \"*\",\n" +
                        "    \"CZE\": \"*\",\n" +
                        "    \"ROU\": \"*\",\n" +
                        "    \"ISL\": \"*\",\n" +
                        "    \"MLT\": \"*\",\n" +
                        "    \"LUX\": \"*\",\n" +
                        "    \"POL\": \"*\",\n" +
                        "    \"PRT\": \"*\",\n" +
                        "    \"BIH\": \"*\",\n" +
                        "    \"IRL\": \"*\",\n" +
                        "    \"DNK\": \"*\",\n" +
                        "    \"ITA\": \"*\",\n" +
                        "    \"NOR\": \"*\",\n" +
                        "    \"SWE\": \"*\",\n" +
                        "    \"CHE\": \"*\",\n" +
                        "    \"ESP\": \"*\",\n" +
                        "    \"FRA\": \"*\",\n" +
                        "    \"FIN\": \"*\",\n" +
                        "    \"AUT\": \"*\",\n" +
                        "    \"DEU\": \"*\",\n" +
                        "    \"XKX\": \"*\",\n" +
                        "    \"NLD\": \"*\",\n" +
                        "    \"EGY\": \"12895637\",\n" +
                        "    \"MAR\": \"*\",\n" +
                        "    \"DZA\": \"13574559,12895637\",\n" +
                        "    \"JOR\": \"*\",\n" +
                        "    \"SAU\": \"*\",\n" +
                        "    \"ARE\": \"*\",\n" +
                        "    \"QAT\": \"*\",\n" +
                        "    \"KWT\": \"*\",\n" +
                        "    \"BHR\": \"*\",\n" +
                        "    \"LBN\": \"*\",\n" +
                        "    \"ISR\": \"*\",\n" +
                        "    \"PSE\": \"*\",\n" +
                        "    \"CYP\": \"*\",\n" +
                        "    \"TUN\": \"13574559,12895637\",\n" +
                        "    \"DJI\": \"13574559,12895637\",\n" +
                        "    \"IRQ\": \"*\",\n" +
                        "    \"YEM\": \"13574559,12895637\",\n" +
                        "    \"LBY\": \"13574559,12895637\",\n" +
                        "    \"OMN\": \"*\"\n" +
                        "  },\n" +
                        "  \"multiWarehouse\": {\n" +
                        "    \"EGY\": \"*\",\n" +
                        "    \"DEU\": \"*\"\n" +
                        "  }\n" +
                        "}"
            }
            else {
                return newCheckoutInitString
            }
        }

    /**
     * Decides whether the current user may use the checkout section named by type. A guest's id
     * becomes '*', so a list such as '101, *' admits guests but no logged-in user other than 101,
     * while the whole value '*' admits everyone.
     */
    public fun isCheckoutEnabled(type: String): Boolean {
        val userId = Session.user?.id?.toString() ?: "*"

        return try {
            // getJSONObject throws when type names no section, and the catch turns that into
            // false; the full JSON is parsed again on each call.
            val newCheckoutJSONObject = JSONObject(newCheckout).getJSONObject(type)

            // The lookup uses the shipping country's alpha-3 code, matching the keys of the
            // built-in JSON.
            if (!newCheckoutJSONObject.has(Session.shippingCountryCodeAlpha3)) {
                false
            } else {
                val enabledUserIdsString =
                    newCheckoutJSONObject.getString(Session.shippingCountryCodeAlpha3)
                // Only the whole value '*' is a wildcard for every user, guests included.
                if (enabledUserIdsString == "*") {
                    true
                } else {
                    // Example: value '101, 202' and user 202 split into '101' and '202', so the
                    // loop returns true. The built-in empty value for TUR splits into one empty
                    // entry and enables nobody.
                    val enabledUserIds =
                        enabledUserIdsString.split(",").map { it.trim() }.toTypedArray()

                    enabledUserIds.forEach { enabledUserId ->
                        if (enabledUserId == userId) {
                            // Non-local return from isCheckoutEnabled itself, not just from the
                            // forEach lambda.
                            return true
                        }
                    }

                    return false
                }
            }

        } catch (e: Exception) {
            // Covers a missing section or non-JSON text: the message is logged, a JSONException is
            // recorded as a non-fatal, and checkout stays off.
            FirebaseCrashlytics.getInstance()
                .log("Is New Checkout Enabled Json Syntax Exception : ${e.localizedMessage}")
            FirebaseCrashlytics.getInstance().recordException(JSONException(e.localizedMessage))
            false
        }
    }

    /**
     * multiWarehouse is checked first, so a country enabled in both sections is stored as
     * multi-warehouse. With the built-in JSON, DEU appears in both and stores true, while FRA
     * appears only in defaultCheckout and stores false.
     */
    public fun isRedirectToNewCheckout(): Boolean {
        return when {
            isCheckoutEnabled("multiWarehouse") -> {
                SharedSingleton.putBoolean("isMultiwarehouseEnabled", true)
                true
            }
            isCheckoutEnabled("defaultCheckout") -> {
                SharedSingleton.putBoolean("isMultiwarehouseEnabled", false)
                true
            }
            else -> {
                false
            }
        }
    }


    val isCollectionIdSaveInSplashActivity: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_570_collection_id_save_in_splash_activity_and")
        }

    fun isPhoneVerificationFeatureActive(): Boolean {
        return getFirebaseRemoteConfig2().getBoolean("is_phone_verification_feature_active_and")
    }

    val isCasperApiActiveForDornetra: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("is_casper_api_active_for_dornetra_and")
        }

    val isAppDornetraProductClick: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("is_app_dornetra_product_click_and")
        }

    val isAppDornetraPurchaseEventFix: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("is_app_dornetra_purchase_event_fix_and")
        }
    val isAppDornetraRemoveFromCart: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("is_app_dornetra_remove_from_cart_and")
        }
    val isOpportunityProductsDornetraEvent: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_2211_opportunity_products_dornetra_event_and")
        }

    val isNewDornetraInteractionEvent: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("is_new_dornetra_interaction_event_and")
        }

    val isShowOpportunityEmptyBasket: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("is_show_opportunity_empty_basket_and")
        }

    val isShowOpportunityProducts: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("is_show_opportunity_products_and")
        }

    val isRedirectAppToSettings: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("is_redirect_app_to_settings_and")
        }

    val isNorrivexAssistantOpenToAll: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_688_norrivex_assistan_open_to_all_and")
        }

    val isAffiliateListPagingActive: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_663_affiliate_list_paging_and")
        }

    val basketShowDetailsTestActive: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("basket_show_details_test")
        }

    val isAffiliateListVisible: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("is_affiliate_list_visible")
        }

    val isAffiliateListIdBugFixOpen: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_675_list_id_bug_fix")
        }

    val isAffiliateNewUrl: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_259_affiliate_new_url_and")
        }

    val is_review_product_enable: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("is_review_product_enable")
        }

    val isDrawsPageActive: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("trello_2238_draws_page")
        }

    /**
     * Same country-then-user matching as isCheckoutEnabled, but over a flat JSON object with no
     * built-in fallback: an empty value makes JSONObject throw, and the getter returns false.
     */
    val isWebviewCheckoutEnabled: Boolean
        get() {
            val userId: String = Session.user?.id?.toString() ?: "*"

            return try {
                val configObject = JSONObject(webviewCheckoutCountries)
                val isAlpha3Exist = configObject.has(Session.shippingCountryCodeAlpha3)

                if (!isAlpha3Exist) {
                    return false
                }

                val enabledUserIdsString = configObject.getString(Session.shippingCountryCodeAlpha3)
                val isUserValid: Boolean

                if (enabledUserIdsString == "*") {
                    isUserValid = true
                } else {
                    // Example: value ' 5,9 ' and user 9 give entries '5' and '9', so the user is
                    // valid. A guest, whose id is '*', passes only on an exact '*' entry.
                    val enabledUserIds = enabledUserIdsString.split(",").map { it.trim() }.toTypedArray()

                    // Only users listed for the country are valid
                    isUserValid = enabledUserIds.any { it == userId }
                }

                return isUserValid

            }
            catch (e: Exception) {
                // Parse failures are logged and recorded as a non-fatal JSONException, and webview
                // checkout stays off.
                FirebaseCrashlytics.getInstance().log("Is webview checkout enabled Json Syntax Exception : ${e.localizedMessage}")
                FirebaseCrashlytics.getInstance().recordException(JSONException(e.localizedMessage))
                false
            }
        }


    val isClosedForShippingCountryNullException: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_288_product_closedforshippingcountry_null_exception")
        }

    fun isCorrelationIdEnabled(): Boolean {
        return getFirebaseRemoteConfig2().getBoolean("ninja_96_correlationId_and")
    }

    val checkUserAffiliateWithSession: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_26_check_user_affiliate_with_session_and")
        }

    val isAffiliateOpenToAllUsers: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_547_lists_pages_open_to_all_users_and")
        }

    fun isAffiliateProductDetailSuccessPopupActive(): Boolean {
        return getFirebaseRemoteConfig2().getBoolean("ninja_643_affiliate_success_popup_and")
    }

    val isLoyaltyCountryEnable: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_loyalty_country_currncy_state_and")
        }

    val isNewAddressInputsForCaUsa: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_319_cargo_address_errors_and")
        }

    val isAddressCharacterLimitEnable: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_41_address_limit_and")
        }

    val isProductDetailAuditEnabled: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_1225_is_product_detail_audit_enabled_and")
        }

    val isNewCheckoutFirebaseLogs: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_313_new_checkout_firebase_logs_and")
        }

    fun isNewVisaLogoEnable(): Boolean {
        return getFirebaseRemoteConfig2().getBoolean("ninja_101_visa_logo_android")
    }

    val isOneTrustActive: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_219_onetrust_remote_and")
        }

    /**
     * Raw JSON text, parsed by isWebviewCheckoutEnabled on every access.
     */
    val webviewCheckoutCountries: String
        get() {
            return getFirebaseRemoteConfig2().getString("ENABLED_WEBVIEW_CHECKOUT_COUNTRIES")
        }


    /**
     * Gate read first by the section-visibility check above; false there skips every other key.
     */
    val showMyNorrivex: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("show_my_norrivex")
        }
    /**
     * Read on its own; the section-visibility check above does not consult it.
     */
    val canISeeMyNorrivexNewTag: Boolean
        get() {
            return getFirebaseRemoteConfig2().getBoolean("ninja_599_my_norrivex_new_tag_and")
        }
}
