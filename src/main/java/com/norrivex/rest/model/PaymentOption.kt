/*
 * Models one payment option as a Parcelable object, with nested classes for saved cards and
 * one-click stored methods, so the whole option can be written to a Parcel. Derived properties map
 * the mutable type string to a known PaymentType and from that to analytics labels and an
 * identifier string. Each derived value is recomputed on every read, so reassigning type changes
 * all of them.
 */
package com.norrivex.rest.model

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentOption(
    val paymentWayGroupId: Int,
    val title: String,
    val description: String,
    var type: String,
    val default: Boolean,
    val totalPrice: Double,
    val labelAppIcons: List<String>?,
    val appIcons: List<String>?,
    val typeParams: TypeParams
) : Parcelable {

    enum class PaymentType(val type: String) {
        CASH_ON_DELIVERY("cod"),
        CREDIT_DEBIT_CARD("card"),
        KLARNA("klarna"),
        PAYPAL("paypal"),
        ADYEN("adyen"),
        ADYEN_SDK("adyen-api");

        companion object {
            /**
             * The match is exact and case-sensitive, so any code outside the six listed, such as
             * "Card", returns null.
             */
            fun from(findValue: String): PaymentType? =
                values().firstOrNull { it.type == findValue }
        }
    }

    @Parcelize
    data class TypeParams(
        val codPrice: Double,
        val showOptional3ds: Boolean = false,
        val appDataUrl: String,
        val cardRecords: List<CardRecord>,
        val type: String,
        val renderTemplate: Boolean = false,
        var oneClickPaymentMethods: List<OneClickPaymentMethod>
    ) : Parcelable

    @Parcelize
    data class CardRecord(
        val id: Int,
        val cardNo: String,
        val expirationDate: String,
        val holderName: String?,
        val type: String,
        val bank: String,
        val bankId: Int,
        val program: String,
        val internalBankName: String,
        val tokenExpirationDate: String
    ) : Parcelable

    @Parcelize
    data class OneClickPaymentMethod(
        val name: String,
        val type: String,
        val recurringDetailReference: String,
        val storedDetails: StoredDetails
    ) : Parcelable

    @Parcelize
    data class StoredDetails(val card: Card) : Parcelable

    @Parcelize
    data class Card(
        val expiryMonth: String,
        val expiryYear: String,
        val holderName: String?,
        val number: String
    ) : Parcelable

    /**
     * Computed from type on each read and marked so Parcelize does not write it into the parcel.
     */
    @IgnoredOnParcel
    val paymentType: PaymentType?
        get() = PaymentType.from(type)

    @IgnoredOnParcel
    val analyticsPaymentMethodText: String
        get() = when (paymentType) {
            // All six enum values are listed, so the else branch only sees a null paymentType and
            // yields the string "null".
            PaymentType.CASH_ON_DELIVERY -> "pay on delivery"
            // Both Adyen types report the lowercased title, so the label varies per option.
            PaymentType.ADYEN -> title.lowercase()
            PaymentType.ADYEN_SDK -> title.lowercase()
            PaymentType.CREDIT_DEBIT_CARD -> "credit / debit card"
            PaymentType.PAYPAL -> "paypal"
            PaymentType.KLARNA -> "klarna"
            else -> paymentType.toString().lowercase()
        }

    /**
     * Same mapping as above, except both Adyen types collapse to the fixed label "adyen".
     */
    val analyticsPaymentMethodTextForGA3: String
        get() = when (paymentType) {
            PaymentType.CASH_ON_DELIVERY -> "pay on delivery"
            PaymentType.ADYEN -> "adyen"
            PaymentType.ADYEN_SDK -> "adyen"
            PaymentType.CREDIT_DEBIT_CARD -> "credit / debit card"
            PaymentType.PAYPAL -> "paypal"
            PaymentType.KLARNA -> "klarna"
            else -> paymentType.toString().lowercase()
        }

    @IgnoredOnParcel
    val paymentTypeStr: String
        get() = when (paymentType) {
            null -> ""
            // Enum toString gives the constant name, not the code, e.g. "ADYEN_SDK-scheme" when
            // typeParams.type is "scheme"; other types give forms like "PAYPAL<-->PayPal".
            PaymentType.ADYEN_SDK -> "$paymentType-${typeParams.type}"
            else -> "${paymentType}<-->$title"
        }
}
