/*
 * Token record whose fields all default to null, so every constructor argument is optional.
 */
package com.norrivex.rest.model

data class DataItem(
    val createdAt: String? = null,
    val id: Int? = null,
    val token: String? = null
)
