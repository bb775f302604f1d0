/*
 * Null-safe blank check: true for null, empty or whitespace-only text.
 */
package com.norrivex.component

object StringUtils {
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}
