/*
 * Holds one page's position, size and total count, plus links to the neighbouring pages, and is
 * parcelable through Parcelize.
 */
package com.norrivex.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Paging(
    val page: Int? = null,
    val page_size: Int? = null,
    val total_count: Int? = null,
    val previous_page: String? = null,
    val next_page: String? = null,
) : Parcelable
