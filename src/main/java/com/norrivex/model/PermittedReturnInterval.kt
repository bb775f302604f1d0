/*
 * Reads a return-window description from JSON and falls back to fixed defaults when no JSON is
 * given.
 */
package com.norrivex.model

import org.json.JSONObject

class PermittedReturnInterval(json: JSONObject?) {
    var format: String
    var time: Int
    var word: String
    var free: Boolean
    var exceptionalReturnPolicy: Boolean

    init {
        time = 15
        free = false
        format = ""
        word = format
        exceptionalReturnPolicy = false
        // With JSON present, a missing key gives 0 from optInt and empty text from optString, so
        // the default time of 15 only survives when json is null.
        if (json != null) {
            format = json.optString("format")
            time = json.optInt("time")
            free = json.optBoolean("free")
            word = json.optString("word")
            exceptionalReturnPolicy = json.optBoolean("exceptionalReturnPolicy")
        }
    }
}
