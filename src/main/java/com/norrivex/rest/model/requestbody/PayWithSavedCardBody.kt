/*
 * Names a card record with its security code; installmentId may be null.
 */
package com.norrivex.rest.model.requestbody

data class PayWithSavedCardBody(
        val cardRecordId: String,
        val cardSecurityCode: String,
        val installmentId: Int?)
