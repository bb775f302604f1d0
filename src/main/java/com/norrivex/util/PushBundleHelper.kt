/*
 * Builds Bundles holding four attribution fields (source, medium, campaign, term) from plain
 * strings, a string map, or a URL's utm_ query parameters, turning any missing value into an empty
 * string. The String overload parses its input and hands it to the Uri overload, and
 * hasUtmParameters checks a built bundle.
 */
package com.norrivex.util

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf

object PushBundleHelper {

    const val SOURCE = "source"
    const val MEDIUM = "medium"
    const val CAMPAIGN = "campaign"
    const val TERM = "term"

    const val DATA_URL = "dataUrl"

    const val UTM_SOURCE = "utm_source"
    const val UTM_MEDIUM = "utm_medium"
    const val UTM_CAMPAIGN = "utm_campaign"
    const val UTM_TERM = "utm_term"
    const val UTM_ID = "utm_id"

    const val SFMC_ACTIVITYID = "sfmc_activityid"
    const val SFMC_ID = "sfmc_id"

    const val TYPE = "type"

    const val DEFAULT_SOURCE = "SFMC"
    const val DEFAULT_MEDIUM = "PUSH"

    fun getUtmBundle(source: String?, medium: String?, campaign: String?, term: String?) =
        bundleOf(
            SOURCE to (source ?: ""),
            MEDIUM to (medium ?: ""),
            CAMPAIGN to (campaign ?: ""),
            TERM to (term ?: ""),
        )

    /**
     * A bundle passes when source or medium is non-empty, so bundles from the map overload always
     * pass.
     */
    fun hasUtmParameters(bundle: Bundle): Boolean =
        !bundle.isEmpty && (!bundle.getString(SOURCE).isNullOrEmpty() || !bundle.getString(MEDIUM).isNullOrEmpty())

    /**
     * Campaign and term are read under the map keys "campaign" and "term", not the utm_ names, and
     * source and medium are fixed defaults: {"campaign" to "spring"} gives SFMC, PUSH, spring, "".
     */
    fun getUtmBundle(map: Map<String, String>?): Bundle {
        // Unlike other results, this one has no keys at all.
        if (map.isNullOrEmpty()) return Bundle()

        return bundleOf(
            SOURCE to DEFAULT_SOURCE,
            MEDIUM to DEFAULT_MEDIUM,
            CAMPAIGN to (map[CAMPAIGN] ?: ""),
            TERM to (map[TERM] ?: ""),
        )
    }

    fun getUtmBundle(url: String?): Bundle {
        if (url.isNullOrEmpty()) return Bundle()
        return getUtmBundle(Uri.parse(url))
    }

    /**
     * A query "?utm_source=a&utm_term=b" yields source a, medium "", campaign "", term b.
     */
    fun getUtmBundle(uri: Uri?): Bundle {
        if (uri == null) return Bundle()

        val source = uri.getQueryParameter(UTM_SOURCE)
        val medium = uri.getQueryParameter(UTM_MEDIUM)
        val campaign = uri.getQueryParameter(UTM_CAMPAIGN)
        val term = uri.getQueryParameter(UTM_TERM)

        return bundleOf(
            SOURCE to (source ?: ""),
            MEDIUM to (medium ?: ""),
            CAMPAIGN to (campaign ?: ""),
            TERM to (term ?: ""),
        )
    }
}
