/*
 * Holds a category's id, name and sef, plus its bottom descriptions and SEO descriptions, with one
 * field for each language suffix.
 */
package com.norrivex.model

/**
 * Every field is non-null, so each must be supplied when constructing.
 */
data class Category(
    val description_bottom: String,
    val description_bottom_ar: String,
    val description_bottom_de: String,
    val description_bottom_en: String,
    val description_bottom_fr: String,
    val id: Int,
    val name: String,
    val sef: String,
    val seoDesc: String,
    val seoDescAr: String,
    val seoDescDe: String,
    val seoDescFr: String
)
