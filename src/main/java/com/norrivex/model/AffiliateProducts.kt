/*
 * Holds one product record as a Parcelable data class, so it can be put into a Bundle or Intent
 * and passed between Android components. Nearly every field is nullable to hold a partial record,
 * covering several price forms, stock, shipping, categories, colors and page metadata. Only
 * isSelected and brand are mutable, and they can be changed after construction.
 */
package com.norrivex.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only primary constructor properties, so every field here is parcelled. Brand
 * must be a type Parcelize can write, such as a Parcelable. isSelected is a non-null Boolean with
 * no default, so every constructor call must supply it.
 */
@Parcelize
data class AffiliateProducts(
        val acceptType: Int?,
        val altPriceRate: Double?,
        val approximateSizeDifference: String?,
        val campaignText: String?,
        val cargoDeliveryDuration: String?,
        val categoriesTR: List<String>?,
        val categoryIds: List<Int>?,
        val closedForShippingCountry: Boolean?,
        val colors: List<String>?,
        val colorsTR: List<String>?,
        val cost: Double?,
        val dataUrl: String?,
        val description: String?,
        val discountRate: Int?,
        val editorsNote: String?,
        val estimatedDeliveryTime: String?,
        val fabricInfo: List<String>?,
        val ghostImage: String?,
        val gtmPrice: Double?,
        val gtmPriceAlt: Double?,
        val hasSizeChart: Boolean?,
        val hidePrice: Boolean?,
        val id: Int?,
        val inStock: Boolean?,
        val isFreeShipping: Boolean?,
        val lastSeason: Boolean?,
        val lined: Boolean?,
        val metaDesc: String?,
        val metaTitle: String?,
        val name: String?,
        val nameTr: String?,
        val originalPriceTry: Double?,
        val payment_tab: Boolean?,
        val price: Double?,
        val priceAlt: Double?,
        val priceOrg: Double?,
        val priceTry: Double?,
        val providerCode: String?,
        val relImg: String?,
        val slug: String?,
        val strikethroughPrice: Boolean?,
        val sumVariantStock: Int?,
        val tags: List<String>?,
        val thumbnail: String?,
        val webUrl: String?,
        var isSelected: Boolean,
        var brand: Brand?
) : Parcelable
