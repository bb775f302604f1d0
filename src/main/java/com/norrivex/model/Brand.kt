/*
 * A parcelable brand with a nullable id, name and sef, whose parcel code is generated by
 * @Parcelize.
 */
package com.norrivex.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Brand(var id: Int?, var name: String? = "", var sef: String?) : Parcelable
