/*
 * Carries card form values, or a saved card plus its own CVV, as a Parcelable for Bundles; each
 * field defaults to empty or null.
 */
package com.norrivex.checkout

import android.os.Parcelable
import com.norrivex.rest.model.SavedCard
import kotlinx.parcelize.Parcelize

@Parcelize
data class PreFilledCreditCardInfo(
    var holderName: String = "",
    var cardNumber: String = "",
    var month: String = "",
    var year: String = "",
    var cvv: String = "",
    var savedCreditCard: SavedCard? = null,
    var savedCreditCardCVV : String = ""
) : Parcelable
