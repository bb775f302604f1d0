/*
 * Parses garment and model measurements from JSON as text and turns the non-empty ones into
 * labelled entries for display. Each field starts empty and stays empty when json is null or its
 * key is missing, so getSizes then leaves it out.
 */
package com.norrivex.model

import com.norrivex.R

import org.json.JSONObject

class ProductAndModelSize(json: JSONObject?) {

    private var size: String = ""
    private var bust: String = ""
    private var waist: String = ""
    private var hips: String = ""
    private var width: String = ""
    private var height: String = ""
    private var skirtWidth: String = ""
    private var heel: String = ""
    private var frontSize: String = ""


    init {
        if (json != null) {
            size = json.optString("size")
            bust = json.optString("bust")
            waist = json.optString("waist")
            hips = json.optString("hips")
            width = json.optString("width")
            height = json.optString("height")
            skirtWidth = json.optString("skirtWidth")
            heel = json.optString("heel")
            frontSize = json.optString("frontSize")
        }
    }

    /**
     * Builds entries in a fixed order (size, width, height, bust, waist, hips, heel, skirtWidth,
     * frontSize), not in JSON order. For example, size M and waist 70 give two entries, with size
     * first.
     */
    fun getSizes(): ArrayList<SizeType> {
        val list: ArrayList<SizeType> = ArrayList()
        if (size.isNotEmpty()) {
            list.add(SizeType("size", size, R.string.size))
        }
        if (width.isNotEmpty()) {
            list.add(SizeType("width", width, R.string.width))
        }
        if (height.isNotEmpty()) {
            list.add(SizeType("height", height, R.string.height))
        }
        if (bust.isNotEmpty()) {
            // The bust value is labelled with the chest string resource.
            list.add(SizeType("bust", bust, R.string.chest))
        }
        if (waist.isNotEmpty()) {
            list.add(SizeType("waist", waist, R.string.waist))
        }
        if (hips.isNotEmpty()) {
            list.add(SizeType("hips", hips, R.string.hips))
        }
        if (heel.isNotEmpty()) {
            list.add(SizeType("heel", heel, R.string.heels))
        }
        if (skirtWidth.isNotEmpty()) {
            list.add(SizeType("skirtWidth", skirtWidth, R.string.skirtWidth))
        }
        if (frontSize.isNotEmpty()) {
            list.add(SizeType("frontSize", frontSize, R.string.frontSize))
        }
        return list
    }

    /**
     * One measurement: its JSON key, its raw text value and the string resource used as its label.
     */
    data class SizeType(
        val key: String,
        val value: String,
        val stringResourceId: Int
    )
}
