/*
 * Maps bracketed property path strings to constants; fromString returns null for an unknown
 * string, and the empty string gives NONE.
 */
package com.norrivex.services.models

enum class DisplayErrorPropertyPath(val path: String) {
    NONE(""),
    PASSWORD("[password]"),
    PHONE("[phone]"),
    EMAIL("[email]"),
    ADDRESS("[address]");

    companion object {
        private val map = DisplayErrorPropertyPath.values().associateBy(DisplayErrorPropertyPath::path)
            fun fromString(s: String) = map[s]
    }
}
