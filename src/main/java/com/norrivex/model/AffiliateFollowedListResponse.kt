/*
 * Describes one followed affiliate list with its products and counts. @Parcelize generates the
 * Parcelable code so it can be passed in a Bundle.
 */
package com.norrivex.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AffiliateFollowedListResponse(

    val id: String,

    val title: String,

    val status: Int,

    val influencerName: String,

    val listViewCount: Int? = 0,

    val trackingLink: String?,

    val products: List<AffiliateProductDetail>?,

    val productsCount: Int? = 0,

    val followerCount: Int? = 0
) : Parcelable
