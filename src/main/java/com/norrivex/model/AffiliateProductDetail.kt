/*
 * Parcelable product entry of an affiliate list: an id and an optional image.
 */
package com.norrivex.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AffiliateProductDetail(
    val id: Int,

    val image: String?
) : Parcelable
