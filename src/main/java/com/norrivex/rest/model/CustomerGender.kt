/*
 * Gender option with id and name, made Parcelable through Parcelize for passing between Android
 * components.
 */
package com.norrivex.rest.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomerGender(
    val id: Int,
    val name: String
) : Parcelable
