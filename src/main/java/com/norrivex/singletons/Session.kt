/*
 * Holds the app-wide session state in one object: login identity, keys, language and currency
 * choices, shipping country data and the shopping cart. Most properties keep a value in memory and
 * mirror it into SharedSingleton preferences, reloading it from there when the field is null. The
 * user and the cart are kept as JSON files through FileTool instead. Assigning user also updates
 * the session key, customer ID, cookie hash, crash reporting and ad attribution, so it drives both
 * login and logout. Property initializers and the init block run in declaration order when the
 * object is first touched.
 */
package com.norrivex.singletons

import com.adjust.sdk.criteo.AdjustCriteo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norrivex.Norrivex
import com.norrivex.model.ShoppingCart
import com.norrivex.services.models.Country
import com.norrivex.services.models.User
import com.norrivex.util.Constant
import com.norrivex.util.FileTool
import com.norrivex.util.Utils
import com.norrivex.util.ValidationUtil
import com.norrivex.util.extensions.md5
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

object Session {

    const val CUSTOMER_KEY = "customerKey"
    const val KEY_PARAM = "sessionKey"
    const val CUSTOMER_ID = "customerID"

    var giftNoteText: String? = null

    /**
     * The getter never reads the backing field and is computed from giftNoteText on every read;
     * for example, giftNoteText = "" reads false.
     */
    var giftnoteAdded: Boolean = false
        get() = giftNoteText != null && giftNoteText!!.isNotEmpty()

    /**
     * Session key
     *
     * keep as String format
     */
    var sessionKey: String? = null
        get() {
            // A null field is refilled from preferences. After resetSessionKey the stored key is
            // also removed, so this keeps returning null.
            if (field == null) {
                field = SharedSingleton.getString(KEY_PARAM)
            }
            return field
        }
        set(value) {
            field = value
            // Passing null removes the preference key through SharedSingleton.putString instead of
            // storing null.
            SharedSingleton.putString(KEY_PARAM, value)
        }

    /**
     * Customer key
     *
     * keep as String format
     */
    var customerKey: String? = null
        get() {
            if (field == null) {
                field = SharedSingleton.getString(CUSTOMER_KEY)
            }
            return field
        }
        set(value) {
            field = value
            SharedSingleton.putString(CUSTOMER_KEY, value)
        }

    /**
     * Read from preferences once, when the object initializes; 0 is the default when nothing is
     * stored.
     */
    var customerID: Int = SharedSingleton.getInt(CUSTOMER_ID, 0)
        set(value) {
            field = value
            SharedSingleton.putInt(CUSTOMER_ID, value)
        }

    /**
     * Recomputed on every read, so it follows later changes to user and sessionKey.
     */
    val customerIDHashed: String
        get() = getHashedIdentifier()

    var user: User? = null
        get() {
            if (field == null) {
                try {
                    // Content that is not valid JSON throws JSONException, which is swallowed. The
                    // field stays null and the file is read again on the next access.
                    field = User(JSONObject(FileTool.readFile(Norrivex.appContext, Constant.userLocalFileName)))

                } catch (ignore: JSONException) {
                }
            }
            return field
        }
        set(value) {
            if (value != null) {
                field = value
                FirebaseCrashlytics.getInstance().setUserId(value.id.toString())

                // Only an email that passes validation is hashed with md5 and passed on with the
                // prefix; the logout branch passes null.
                if (ValidationUtil.validateEmail(value.email)) {
                    AdjustCriteo.injectHashedEmailIntoCriteoEvents("mdns_${value.email.md5()}")
                }

                try {
                    FileTool.writeToFile(Norrivex.appContext, Constant.userLocalFileName, value.toJson())
                } catch (ignore: JSONException) {
                }

                // cookieHash has a private setter, so in this document only this line changes it.
                cookieHash = value.cookieHash
                SharedSingleton.putString("userId", "${value.id}")
                SharedSingleton.putString(KEY_PARAM, "${value.id}")
                SharedSingleton.putInt(CUSTOMER_ID, value.id.toInt())

                // Going through the setters also updates their in-memory fields, which the direct
                // preference writes above do not touch.
                sessionKey = value.id.toString()
                customerID = value.id.toInt()
                Utils.sendCustomerPushToken()
            } else {
                // Logout path. The user file is overwritten with "", which makes the getter's
                // JSONObject parse throw, so user reads back as null afterwards.
                field = null
                FirebaseCrashlytics.getInstance().setUserId("")
                AdjustCriteo.injectHashedEmailIntoCriteoEvents(null)
                FileTool.writeToFile(Norrivex.appContext, Constant.userLocalFileName, "")
                SharedSingleton.remove("userId")
                SharedSingleton.remove("cookieHashKey")
                SharedSingleton.remove("sessionKey")
                SharedSingleton.remove(CUSTOMER_ID)
            }
        }

    var hasOrder = false

    var firstoryDeeplinkTestParams: Map<String, Any>? = null
    var firstoryDeeplinkTest = false

    var country: Country? = null
        get() {
            if (field == null) {
                val countryJson = SharedSingleton.getString("country")
                if (countryJson != null) {
                    // The country is stored as its jsonString and rebuilt from it on the first
                    // read.
                    field = Country(JSONObject(countryJson))
                }
            }
            return field
        }
        set(value) {
            // A null assignment is ignored, so this setter cannot clear the country. A value with
            // an empty jsonString is kept in memory only.
            if (value != null) {
                field = value
                if (value.jsonString.isNotEmpty())
                    SharedSingleton.putString("country", value.jsonString)
            }
        }

    var preferredCurrency: String? = null

    var cookieHash: String? = null
        get() {
            if (field == null) {
                field = SharedSingleton.getString("cookieHashKey")
            }
            return field
        }
        /**
         * Private, so only the user setter changes the cookie hash.
         */
        private set(value) {
            field = value
            SharedSingleton.putString("cookieHashKey", value)
        }

    var authToken: String? = null
        get() {
            if (field == null) {
                field = SharedSingleton.getString("token")
            }
            return field
        }
        set(value) {
            field = value
            SharedSingleton.putString("token", value)
        }

    /**
     * Falls back to the device language when nothing is stored. The getter re-reads preferences if
     * the field becomes empty, and the setter ignores empty strings.
     */
    var currentLanguage: String = SharedSingleton.getString("languageKey", detectLanguage())!!
        get() {
            if (field.isEmpty()) {
                field = SharedSingleton.getString("languageKey", detectLanguage())!!
            }
            return field
        }
        set(value) {
            if (value.isNotEmpty()) {
                field = value
                SharedSingleton.putString("languageKey", value)
            }
        }

    /**
     * Defaults to TRY when no currency is stored, as the display and shipping currencies below
     * also do.
     */
    var currentCurrency: String = SharedSingleton.getString("currencyKey", "TRY")!!
        set(value) {
            field = value
            SharedSingleton.putString("currencyKey", value)
        }

    var displayCurrency: String = SharedSingleton.getString("displayCurrencyKey", "TRY")!!
        set(value) {
            field = value
            SharedSingleton.putString("displayCurrencyKey", value)
        }

    var displayCurrencyId: Int = SharedSingleton.getInt("displayCurrencyId", 0)
        set(value) {
            field = value
            SharedSingleton.putInt("displayCurrencyId", value)
        }

    var selectedCurrencyIndex: Int = SharedSingleton.getInt("selectedCurrencyIndex", 0)
        set(value) {
            field = value
            SharedSingleton.putInt("selectedCurrencyIndex", value)
        }

    var shippingCurrency: String = SharedSingleton.getString("shippingCurrency", "TRY")!!
        set(value) {
            field = value
            SharedSingleton.putString("shippingCurrency", value)
        }

    var shippingCountryId: String = SharedSingleton.getString("shippingCountryId", "")!!
        set(value) {
            field = value
            SharedSingleton.putString("shippingCountryId", value)
        }

    var isGMSAvailable: Boolean? = null

    /**
     * Initialized from preferences and reloaded whenever it is null; assigning null removes the
     * stored key.
     */
    var currentSessionId: String? = SharedSingleton.getString("csIdKey")
        get() {
            if (field == null) {
                field = SharedSingleton.getString("csIdKey")
            }
            return field
        }
        set(value) {
            field = value
            SharedSingleton.putString("csIdKey", value)
        }

    /**
     * This block must stay below the user and sessionKey declarations. Initializers run in textual
     * order, so a later "= null" initializer would overwrite the field the getter has just loaded.
     */
    init {
        // Loads the stored user and session key on startup
        getHashedIdentifier()
    }

    private fun detectLanguage(): String {
        val language = Locale.getDefault().language

        // Upper-cases with a fixed English locale so the match does not depend on device locale
        // rules. For example, "tr" gives "TR" and "es" falls through to "EN".
        return when (language.uppercase(Locale.ENGLISH)) {
            "TR" -> "TR"
            "AR" -> "AR"
            "DE" -> "DE"
            "EN" -> "EN"
            "FR" -> "FR"
            "ID" -> "ID"
            else -> "EN"
        }
    }

    /**
     * Loaded from the cart file when the object initializes; content that does not parse gives
     * null.
     */
    var cart: ShoppingCart? = try {
        ShoppingCart(JSONObject(FileTool.readFile(Norrivex.appContext, Constant.cartLocalFileName)))
    } catch (ignore: JSONException) {
        null
    }
        set(value) {
            field = value
            // Every assignment, including null, blanks the stored cart file. A plain assignment
            // therefore drops the persisted cart.
            FileTool.writeToFile(Norrivex.appContext, Constant.cartLocalFileName, "")
        }

    fun setCart(cart: ShoppingCart, cartStr: String) {
        // The order matters: the cart setter blanks the file, so cartStr must be written after it.
        this.cart = cart
        FileTool.writeToFile(Norrivex.appContext, Constant.cartLocalFileName, cartStr)
    }

    private fun getHashedIdentifier(): String {
        // Prefers the user id over the session key. For example, user id 42 hashes the string
        // "42"; with neither present the result is "".
        return (user?.id?.toString() ?: sessionKey)?.md5()?.lowercase(Locale.ENGLISH) ?: ""
    }

    fun isLoggedIn(): Boolean {
        // A missing user, or an id of 0 or less, counts as logged out.
        return (user?.id ?: 0L) > 0L
    }

    fun resetCustomerID() {
        customerID = 0
    }

    fun resetCustomerKey() {
        // Null removes the stored key through putString.
        customerKey = null
    }

    fun resetSessionKey() {
        sessionKey = null
    }

    var primaryZone: String
        get() {
            // Returns the stored zone if one exists. Otherwise it derives the zone from country
            // and caches it, so later country changes show up only after the setter is used. With
            // no country it returns "" and caches nothing.
            return SharedSingleton.getString("primaryZone") ?: run {
                val zone = (country ?: return "").primaryZone.toString()
                SharedSingleton.putString("primaryZone", zone)
                zone
            }
        }
        set(value) {
            SharedSingleton.putString("primaryZone", value)
        }

    var secondaryZone: String
        get() {
            return SharedSingleton.getString("secondaryZone") ?: run {
                // Uses the same lookup-then-cache pattern as primaryZone.
                val zone = (country ?: return "").secondaryZone.toString()
                SharedSingleton.putString("secondaryZone", zone)
                zone
            }
        }
        set(value) {
            SharedSingleton.putString("secondaryZone", value)
        }

    var shippingCountryCode: String
        get() {
            return SharedSingleton.getString("shippingCountryCode") ?: run {
                // Uses the same pattern, caching the country's code on the first successful read.
                val code = (country ?: return "").code
                SharedSingleton.putString("shippingCountryCode", code)
                code
            }
        }
        set(value) {
            SharedSingleton.putString("shippingCountryCode", value)
        }

    var shippingCountryCodeAlpha3: String
        get() {
            return SharedSingleton.getString("shippingCountryCodeAlpha3") ?: run {
                // Uses the same pattern for the three-letter country code.
                val alpha3 = (country ?: return "").alpha3
                SharedSingleton.putString("shippingCountryCodeAlpha3", alpha3)
                alpha3
            }
        }
        set(value) {
            SharedSingleton.putString("shippingCountryCodeAlpha3", value)
        }



}
