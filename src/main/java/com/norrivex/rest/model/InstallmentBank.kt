/*
 * Carries only an integer id, taken from the JSON field id.
 */
package com.norrivex.rest.model

data class InstallmentBank(
    val id: Int
)
