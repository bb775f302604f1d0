/*
 * Sends user attributes to the Marketing Cloud SDK's registration manager, either at once or by
 * queueing them for a later commit. Each attribute pairs an enum key with a string value, and the
 * SDK receives the key's attrKey string. sendAttributes writes its arguments once the SDK is
 * ready. setAttributes appends to a shared private queue and returns this object for chaining, and
 * commit writes that queue and then empties it.
 */
package com.norrivex.singletons

import android.util.Log
import com.salesforce.marketingcloud.MarketingCloudSdk

object SalesforceProvider {

    data class SalesAttrList (val salesAttrList : ArrayList<SalesAttr>)

    data class SalesAttr(val key: AttributionType, val value: String)

    /**
     * This queue is shared by setAttributes and commit, and it keeps duplicates in insertion
     * order.
     */
    private var attrLocal : MutableList<SalesAttr> = mutableListOf()

    enum class AttributionType(val attrKey: String) {
        APP_VERSION("app_version"),
        APP_UU_ID("appuuid"),
        DISPLAY_CURRENCY("display_currency"),
        LANGUAGE("language"),
        SHIPPING_COUNTRY("ShippingCountry"),
        PRIMARY_ZONE("primary_zone"),
        SECONDARY_ZONE("SecondaryZone"),
        SAVED_CREDIT("saved_credit"),
        SAVED_ADDRESS("saved_address"),
        CITY("city"),
        LOGIN_STATUS("login_status"),
        LOGIN_TYPE("login_type"),
        DATE_OF_BIRTH("date_of_birth"),
        NAME("FirstName"),
        SURNAME("LastName"),
        USER_ID("user_id"),
        PHONE_NUMBER("phone_num"),
        SMS_OPT_IN("sms_optin"),
        EMAIL_OPT_IN("email_optin"),
        PHONE_OPT_IN("phone_optin"),
        EMAIL_ADDRESS("email_address"),
        LAST_VISITED_BRAND_ID("last_visited_brand_id"),
        LAST_VISITED_BRAND_NAME("last_visited_brand_name"),
        LAST_VISITED_CATEGORY_ID("last_visited_category_id"),
        LAST_VISITED_CATEGORY_NAME("last_visited_category_name"),
        LAST_VISITED_PRODUCT_ID("last_visited_product_id"),
        LAST_VISITED_PRODUCT_NAME("last_visited_product_name"),
        LAST_VISITED_PRODUCT_PRICE("last_visited_product_price"),
        LAST_BASKET_PRODUCT_NAME("last_basket_product_name"),
        LAST_SORTING_SELECTION("last_sorting_selection"),
        BASKET_ITEM_NUMBER("basket_item_number"),
        LIFE_TIME_ORDERS("lifetimeorders"),
        DAY_SINCE_FIRT_PURCHASE("daysincefirstpurchase"),
        DAY_SINCE_LAST_PURCHASE("daysincelastpurchase"),
        GENDER("gender"),
        CTYPE("ctype"),
        IP_COUNTRY("ip_country")
    }

    /**
     * When a key repeats, associate keeps the last value, so LANGUAGE "en" followed by LANGUAGE
     * "de" yields {language=de}.
     */
    fun createSalesforceMap(vararg attrs: SalesAttr): Map<String, String> {
        return attrs.associate { it.key.attrKey to it.value }
    }

    /**
     * Copies the varargs into a new mutable ArrayList in argument order.
     */
    fun <T> asList(vararg ts: T): List<T> {
        val result = ArrayList<T>()
        for (t in ts)
            result.add(t)
        return result
    }

    @JvmStatic
    fun sendAttributes(vararg attrList: SalesAttr) {
        // The listener may run after this method returns, and nothing is written or logged if the
        // registration manager is null.
        MarketingCloudSdk.requestSdk(object : MarketingCloudSdk.WhenReadyListener {
            override fun ready(sdk: MarketingCloudSdk) {
                val registrationManager = sdk.registrationManager
                if (registrationManager != null) {
                    val editor = registrationManager.edit()
                    attrList.forEach { editor.setAttribute(it.key.attrKey, it.value) }
                    editor.commit()
                    val listString = attrList.map { "${it.key.attrKey} ${it.value}\n" }
                    Log.d("Salesforce",listString.toString())
                }
            }
        })
    }

    /**
     * Only queues copies and sends nothing, so callers chain it, as in
     * setAttributes(a).setAttributes(b).commit().
     */
    fun setAttributes(vararg attrList: SalesAttr): SalesforceProvider {
        attrList.forEach { attr->
            attrLocal.add(SalesAttr(attr.key,attr.value))
        }
        return this
    }

    // Pushes the queued attributes to the SDK, then clears the queue.
    fun commit() {
        MarketingCloudSdk.requestSdk { sdk ->
            val registrationManager = sdk.registrationManager
            if (registrationManager != null) {
                val editor = registrationManager.edit()
                attrLocal.forEach { editor.setAttribute(it.key.attrKey, it.value) }
                editor.commit()
                val listString = attrLocal.map { "${it.key.attrKey} ${it.value}\n" }
                Log.d("Salesforce",listString.toString())
                // The queue is cleared only in this branch, so it carries over when the manager is
                // null. Attributes queued before the callback runs are sent as well.
                attrLocal = mutableListOf()
            }
        }
    }

}
