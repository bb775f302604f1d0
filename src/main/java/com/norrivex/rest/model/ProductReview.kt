/*
 * Carries a product's name, its review total as text and a score that defaults to 0f.
 */
package com.norrivex.rest.model

data class ProductReview(
        val total_review: String?,
        val score: Float = 0f,
        val product_name: String?)
