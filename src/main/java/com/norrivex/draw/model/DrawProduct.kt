/*
 * Holds one product record that Gson fills from JSON, with each property bound to its key through
 * @SerializedName. Every property is a mutable var with a default. A partial payload still yields
 * an object whose lists are empty rather than absent, and whose brand, category, badges and size
 * label are fresh default instances. Nested types such as ProductVariants, ProductImages, Sefs and
 * SeoTags carry the sub-structures. As a data class it gets equals, hashCode, copy and toString
 * over all of these fields, including the lists and nested objects.
 */
package com.norrivex.draw.model

import com.google.gson.annotations.SerializedName
import com.norrivex.adapter.model.ProductDetailSizes

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * can call it and then set only the keys present in the JSON, which means missing keys keep the
 * defaults written here. A key sent as an explicit null replaces its default with null. paymentTab
 * reads the snake_case key payment_tab, while the others use camelCase keys. productDetailSizes
 * has no annotation, so its key follows the Gson instance's field naming policy. copy() is
 * shallow, so a copied product shares the same list and nested object instances.
 */
data class DrawProduct(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("nameTr")
    var nameTr: String? = null,
    @SerializedName("includedProducts")
    var includedProducts: String? = null,
    @SerializedName("excludedProducts")
    var excludedProducts: String? = null,
    @SerializedName("price")
    var price: Double? = null,
    @SerializedName("priceOrg")
    var priceOrg: Double? = null,
    @SerializedName("priceTry")
    var priceTry: Double? = null,
    @SerializedName("priceAlt")
    var priceAlt: Double? = null,
    @SerializedName("discountRate")
    var discountRate: Int? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("brand")
    var brand: Brand? = Brand(),
    @SerializedName("category")
    var category: Category? = Category(),
    @SerializedName("categoriesTR")
    var categoriesTR: ArrayList<String> = ArrayList(),
    @SerializedName("colorsTR")
    var colorsTR: ArrayList<String> = ArrayList(),
    @SerializedName("productVariants")
    var productVariants: ArrayList<ProductVariants> = ArrayList(),
    @SerializedName("productImages")
    var productImages: ArrayList<ProductImages> = ArrayList(),

    @SerializedName("relImg")
    var relImg: String? = null,
    @SerializedName("categoryIds")
    var categoryIds: ArrayList<Int> = ArrayList(),
    @SerializedName("thumbnail")
    var thumbnail: String? = null,
    @SerializedName("ghostImage")
    var ghostImage: String? = null,
    @SerializedName("ghostImages")
    var ghostImages: ArrayList<String> = ArrayList(),
    @SerializedName("openImages")
    var openImages: ArrayList<String> = ArrayList(),
    @SerializedName("cargoDeliveryDuration")
    var cargoDeliveryDuration: String? = null,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("sumVariantStock")
    var sumVariantStock: Int? = null,
    @SerializedName("colors")
    var colors: ArrayList<String> = ArrayList(),
    @SerializedName("metaTitle")
    var metaTitle: String? = null,
    @SerializedName("metaDesc")
    var metaDesc: String? = null,
    @SerializedName("cost")
    var cost: Double? = null,
    @SerializedName("acceptType")
    var acceptType: Int? = null,
    @SerializedName("providerCode")
    var providerCode: String? = null,
    @SerializedName("sefs")
    var sefs: ArrayList<Sefs> = ArrayList(),

    @SerializedName("badges")
    var badges: Badges? = Badges(),
    @SerializedName("imageBadges")
    var imageBadges: ArrayList<String> = ArrayList(),

    @SerializedName("webUrl")
    var webUrl: String? = null,
    @SerializedName("dataUrl")
    var dataUrl: String? = null,
    @SerializedName("inStock")
    var inStock: Boolean? = null,
    @SerializedName("estimatedDeliveryTime")
    var estimatedDeliveryTime: String? = null,
    @SerializedName("estimatedDeliveryTimeBadge")
    var estimatedDeliveryTimeBadge: String? = null,
    @SerializedName("isFreeShipping")
    var isFreeShipping: Boolean? = null,
    @SerializedName("originalPriceTry")
    var originalPriceTry: Double? = null,
    @SerializedName("gtmPriceAlt")
    var gtmPriceAlt: Double? = null,
    @SerializedName("gtmPrice")
    var gtmPrice: Double? = null,
    @SerializedName("lastSeason")
    var lastSeason: Boolean? = null,
    @SerializedName("closedForShippingCountry")
    var closedForShippingCountry: Boolean? = null,
    @SerializedName("payment_tab")
    var paymentTab: Boolean? = null,
    @SerializedName("altPriceRate")
    var altPriceRate: Double? = null,
    @SerializedName("sizeLabel")
    var sizeLabel: SizeLabel? = SizeLabel(),
    @SerializedName("seoTags")
    var seoTags: ArrayList<SeoTags> = ArrayList(),
    @SerializedName("editorsNote")
    var editorsNote: String? = null,
    @SerializedName("hasSizeChart")
    var hasSizeChart: Boolean? = null,

    var productDetailSizes: ProductDetailSizes? = null
)
