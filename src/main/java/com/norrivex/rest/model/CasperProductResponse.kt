/*
 * Gson-mapped response whose "items" array defaults to an empty, mutable list.
 */
package com.norrivex.rest.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CasperProductResponse(
    @SerializedName("items")
    var items: ArrayList<Items> = ArrayList<Items>()
)
