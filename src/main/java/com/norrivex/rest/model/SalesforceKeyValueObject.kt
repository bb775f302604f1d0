/*
 * Pairs a keys id object with a values id object, and either one may be null.
 */
package com.norrivex.rest.model

data class SalesforceKeyValueObject(
        val keys: SalesforceIdObject?,
        val values: SalesforceIdObject?
)
