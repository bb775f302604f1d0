/*
 * Says whether a gift code applies, plus optional title and description texts.
 */
package com.norrivex.rest.model

data class GiftNote(
    val giftCodeApplicable: Boolean,
    val informationTitle: String? = null,
    val detailDescriptionPlaceHolder: String? = null,
    val detailDescriptionText: String? = null
)
