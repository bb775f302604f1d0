/*
 * Immutable value types describe a payment as a tree: one order, its shipping address, and that
 * address's city and country, with equality, hashing and copy generated from the fields.
 */
package com.norrivex.rest.model

data class PaypalPayment(
    val clientId: String,
    val environment: String,
    val order: Order,
    val redirectUrl: String,
) {
    /**
     * Referenced from outside as PaypalPayment.Order; every field is non-null, so a caller must
     * supply each one.
     */
    data class Order(
        val customerEmail: String,
        val customerFirstName: String,
        val customerLastName: String,
        val customerMobilePhone: String,
        val dataUrl: String,
        val id: Int,
        val orderCode: String,
        val rateTotal: Double,
        val currency: String,
        val shippingAddress: ShippingAddress,
        val successful: Boolean,
        val totalPrice: Double
    ) {
        /**
         * Holds a combined address string beside separate street, house number and zip fields;
         * nothing here keeps them consistent.
         */
        data class ShippingAddress(
            val address: String,
            val addressId: Int,
            val city: City,
            val country: Country,
            val houseNumber: String,
            val mobilePhone: String,
            val name: String,
            val state: String,
            val stateEn: String,
            val street: String,
            val zip: String
        ) {
            data class Country(
                val code: String,
                val displayCode: String,
                val id: Int,
                val name: String,
                val nameEn: String,
                val phone: String
            )

            data class City(
                val id: Int,
                val name: String
            )
        }
    }
}
