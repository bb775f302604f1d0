/*
 * Pairs a cargo company id with an address id, both integers.
 */
package com.norrivex.rest.model.requestbody

data class UpdateSelectedCargoCompanyBody(
        val cargoCompanyId: Int,
        val addressId: Int
)
