/*
 * Holds three nullable id strings, uniqueid, unique_id and salesforceid, any of which may be
 * absent.
 */
package com.norrivex.rest.model

data class SalesforceIdObject(
        val uniqueid: String?,
        val unique_id: String?,
        val salesforceid: String?
)
