/*
 * Describes one search suggestion by name, data URL and type, and none of them may be null.
 */
package com.norrivex.rest.model

data class SearchSuggestItem(val name: String, val dataUrl: String, val type: String)
