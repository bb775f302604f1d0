/*
 * Holds a single customer id, with data-class equality and copy.
 */
package com.norrivex.model

data class AddInfluencerModel(
    val customerId: String
)
