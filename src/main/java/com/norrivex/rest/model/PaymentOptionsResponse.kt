/*
 * Models the available payment options together with optional parameters per type group, and the
 * nested Adyen settings are Parcelable so Android can pass them in bundles.
 */
package com.norrivex.rest.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

data class PaymentOptionsResponse(
        val paymentOptions: List<PaymentOption>,
        val typeGroupParams: TypeGroupParams?
) {
    /**
     * Gson fills adyenApi from the JSON key "adyen-api" and leaves it null when that key is
     * absent.
     */
    data class TypeGroupParams constructor(
            @SerializedName("adyen-api")
            var adyenApi: AdyenApi?
    ) {
        @Parcelize
        data class AdyenApi constructor(
                val environment: String,
                val clientEncryptionPublicKey: String,
                val originKey: String,
                val clientKey: String,
                val localization: Localization,
                val paymentMethodsResponse: String
        ) : Parcelable {
            /**
             * Finds the map for the current locale, then the key, and yields an empty string if
             * either is missing.
             */
            fun getTranslation(key: String): String =
                    localization.translations[localization.locale]?.get(key).orEmpty()

            /**
             * Returns null, not an empty map, when the locale has no entry.
             */
            fun getLocalizedTranslations(): Map<String, String>? =
                    localization.translations[localization.locale]

            @Parcelize
            data class Localization constructor(
                    val locale: String,
                    val translations: Map<String, Map<String, String>>
            ) : Parcelable
        }
    }
}
