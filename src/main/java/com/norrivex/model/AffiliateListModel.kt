/*
 * One affiliate list that Gson fills from the JSON names and that is passed between screens as a
 * Parcelable. The id, title and trackingLink properties just return the constructor fields.
 */
package com.norrivex.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class AffiliateListModel(
    @SerializedName("id")
    val listId: Int,

    @SerializedName("title")
    val listTitle: String,

    @SerializedName("trackingLink")
    val listTabName: String?,

    @SerializedName("productsCount")
    val listTotalProductCount: Int,

    @SerializedName("products")
    val products: MutableList<AffiliateProductDetail>
) : Parcelable {

    val id: Int
        get() = listId

    val title: String
        get() = listTitle

    val trackingLink: String?
        get() = listTabName

    /**
     * This field is not in the constructor and is left out of the parcel, so a copy rebuilt from a
     * parcel has null here.
     */
    @IgnoredOnParcel
    var fromWhere: String? = null
}
