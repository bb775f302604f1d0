/*
 * Holds one country's settings as read from JSON, with Gson field mapping and Parcelize so the
 * object can be passed through a Parcel. The computed properties pick the default currency and
 * language by scanning each list's isDefault flags. defaultCurrency builds on
 * defaultCurrencyIndex. The nested types carry currency details and format, language details,
 * call-center texts and API keys.
 */
package com.norrivex.rest.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Country(
    val addressMinLength: Int,
    val availableCurrencies: List<Currency>,
    val availableLanguages: List<Language>,
    val backupNumber: String,
    val callCenter: String,
    val callCenterTextData: Map<String, String>?,
    val cargoCompanyId: Int,
    val code: String,
    val contactOptIn: Boolean,
    val currency: String,
    val currencyFactor: Double,
    val customsCountryCode: String,
    val defaultDisplayCurrency: String,
    val defaultLanguage: String,
    val displayCode: String,
    val distanceSalesContract: Boolean,
    val flagPath: String,
    val id: Int,
    val isAllowArabicAddress: Boolean,
    val isEtgb: Boolean,
    val isTollFree: Boolean,
    val isTopCountry: Boolean,
    val name: String,
    val nameAr: String,
    val nameDe: String,
    val nameEn: String,
    val nameFa: String,
    val nameFr: String,
    val nameTags: String,
    val nameTr: String,
    val phone: String,
    val primaryZone: String,
    val secondaryZone: String,
    val shipment: String,
    val termOfUse: Boolean,
    val zipCodeIsRequired: Boolean,
    val dornetraAPIKeys: DornetraAPIKeys
) : Parcelable {

    // Index of the last currency flagged as default, or 0 if none is
    val defaultCurrencyIndex: Int
        get() {
        var index: Int = 0
        // The loop never stops early, so a later flag overrides an earlier one: isDefault flags
        // false, true, false, true give 3, and all false give 0.
        this.availableCurrencies.forEachIndexed { idx, currency ->
            if (currency.isDefault) index = idx
        }
        // An empty availableCurrencies list also yields 0, so callers cannot tell "no default"
        // from "first entry is default".
        return index
    }

    // Index of the last language flagged as default, or 0 if none is
    val defaultLanguageIndex: Int
        get() {
        // Same rule as the currency index: flags true, true give 1, and an empty or unflagged list
        // gives 0.
        var index: Int = 0
        this.availableLanguages.forEachIndexed { idx, language ->
            if (language.isDefault) index = idx
        }
        return index
    }

    val defaultCurrency: Currency
        get() {
        // Relies on availableCurrencies holding at least one entry. With an empty list, index 0
        // makes the get below throw IndexOutOfBoundsException.
        val defaultIndex = defaultCurrencyIndex
        return this.availableCurrencies[defaultIndex]
    }

    @Parcelize
    data class Currency(
        val id: Int,
        val countryId: Int,
        val currencyId: Int,
        val currencyDetails: CurrencyDetails,
        val currencyFormat: CurrencyFormat,
        val isDefault: Boolean
    ) : Parcelable {
        // Ex: TRY
        val code
            get() = currencyDetails.currency

        /**
         * Only the exact code TRY is swapped for TL. Any other code, such as EUR, is returned
         * unchanged.
         */
        val codeFixed
            get() = if (currencyDetails.currency == "TRY") "TL" else currencyDetails.currency

        val description
            get() = currencyDetails.description

        /**
         * Implements both Parcelable and Serializable, unlike the enclosing Currency, which is
         * only Parcelable.
         */
        @Parcelize
        data class CurrencyDetails(
            val id: Int,
            val currency: String,
            val symbol: String,
            val description: String,
            val descriptionAr: String,
            val descriptionDe: String,
            val descriptionEn: String,
            val descriptionFr: String,
            val descriptionTr: String
        ) : Parcelable, Serializable

        /**
         * Plain formatting values taken as received. Nothing in this model applies them to
         * numbers.
         */
        @Parcelize
        data class CurrencyFormat(
            val id: Int,
            val codePosition: String,
            val symbolPosition: String,
            val decimalSymbol: String,
            val digitGroupingSymbol: String,
            val numberOfDigitAfterDecimal: Int,
            val digitGroupLength: Int,
            val showingPreference: String
        ) : Parcelable, Serializable
    }

    @Parcelize
    data class Language(
        val id: Int,
        val countryId: Int,
        val languageId: Int,
        val isDefault: Boolean,
        val languageDetails: LanguageDetails
    ) : Parcelable {

        /**
         * Reads straight through to languageDetails, so a Language always needs its details object
         * to give a code or description.
         */
        val code
            get() = languageDetails.language

        val description
            get() = languageDetails.description

        @Parcelize
        data class LanguageDetails(
            val id: Int,
            val language: String,
            val description: String
        ) : Parcelable
    }

    /**
     * Every field defaults to an empty string, so instances built in Kotlin can leave out any
     * subset of texts.
     */
    @Parcelize
    data class CallCenterTextData(
        val phoneAvailabilityMemo: String = "",
        val bannerTitle: String = "",
        val bannerText: String = "",
        val bannerText2: String = "",
        val deepTitle: String = "",
        val deepText: String = ""
    ) : Parcelable

    /**
     * The raw JSON key dataCenter is bound to the private _dataCenter, so callers only see the
     * composed URL. A value of eu becomes an https host whose first label is eu.
     */
    @Parcelize
    data class DornetraAPIKeys(
        val apiKey: String,
        @SerializedName("dataCenter")
        private val _dataCenter: String,
        val singleCountry: Boolean
    ) : Parcelable {

        // Full Dornetra host URL built from the data center name
        val dataCenter
            get() = "https://$_dataCenter.dornetra.com"
    }
}
