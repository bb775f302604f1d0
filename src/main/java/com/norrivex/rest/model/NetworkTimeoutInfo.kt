/*
 * Reads an enabled flag and a millisecond timeout from a JSON string, keeping false and zero when
 * parsing fails.
 */
package com.norrivex.rest.model

import org.json.JSONObject

class NetworkTimeoutInfo(objectStr: String) {

    var isEnabled = false
    var initialTimeoutMs = 0L

    init {
        try {
            val jsonObject = JSONObject(objectStr)
            // The opt getters return false or 0 for missing keys instead of throwing.
            isEnabled = jsonObject.optBoolean("isEnabled")
            initialTimeoutMs = jsonObject.optLong("initialTimeoutMs")
        } catch (ex: Exception) {
            // Malformed input keeps the default values
        }
    }
}
