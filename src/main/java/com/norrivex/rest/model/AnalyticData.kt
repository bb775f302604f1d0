/*
 * Builds one event record from caller-set page, campaign, product, category and brand fields, plus
 * user, session, locale, zone and timestamp context. Each context field defaults from Session,
 * SharedSingleton, Utils or the companion's timeZoneOffset, and these are read when the instance
 * is built.
 */
package com.norrivex.rest.model

import com.norrivex.services.models.Country
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.Utils

/**
 * Defaults are evaluated at each construction, so timeZoneOffset and Session must be set
 * beforehand; with Session.country null, zone becomes "ZONE null".
 */
data class AnalyticData(
        var url: String? = null,
        var source: String? = null,
        var medium: String? = null,
        var product_ids: List<String>? = null,
        var category_id: String? = null,
        var brand_id: String? = null,
        var referrer: String? = SharedSingleton.getString("PreviousScreenName"),
        var tz_offset: String = timeZoneOffset.toString(),
        var customer_id: String? = Session.user?.let { it.id.toString() },
        var session_id: String = Utils.getSessionId(),
        var app_version: String = "Android_2.7.3072",
        var shipping_country: String = Country.getCountryCodebyCountryId(Session.shippingCountryId),
        var zone: String = "ZONE " + Session.country?.let { it.primaryZone.toString() },
        var lang: String = Session.currentLanguage,
        var ts: String = System.currentTimeMillis().toString(),
        var cookie_id: String = Utils.getCookieId()
) {
    companion object {
        // Set from outside; used as the default for tz_offset
        var timeZoneOffset: Int = 0
    }
}
