/*
 * Wraps one Country value, taken from the JSON field named country.
 */
package com.norrivex.rest.model

data class GetCountry(
    val country: Country,
)
