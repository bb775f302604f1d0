/*
 * Wraps a user's identity number as one required, non-null string.
 */
package com.norrivex.rest.model

data class UserNationalId(val identityNumber: String)
