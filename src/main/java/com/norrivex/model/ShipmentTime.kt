/*
 * Reads a shipment time and its format as text from JSON; both are empty when json is null or a
 * key is missing.
 */
package com.norrivex.model

import org.json.JSONObject

class ShipmentTime(json: JSONObject?) {
    var format: String
    var time: String

    init {
        format = ""
        time = format
        if (json != null) {
            format = json.optString("format")
            time = json.optString("time")
        }
    }
}
