package com.norrivex.rest.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A stored card offered at checkout, built from either a card record or an Adyen one-click
 * method. For NORMAL cards id is the card record id; for ADYEN cards it is the
 * recurringDetailReference. bankId is -1 when unknown.
 */
@Parcelize
data class SavedCard(
    val sourceType: SavedCardType,
    val id: String,
    val holderName: String?,
    val cardNumber: String,
    val cardType: String,
    val bankId: Int
) : Parcelable
