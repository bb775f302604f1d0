/*
 * Wraps a nullable list of key/value id pairs, so an empty or missing list must be handled.
 */
package com.norrivex.rest.model

data class SalesforceResponse(
        val items: List<SalesforceKeyValueObject>?
)
