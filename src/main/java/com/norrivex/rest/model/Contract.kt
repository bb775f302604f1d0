/*
 * Contract record with a nullable title and required id and content.
 */
package com.norrivex.rest.model

data class Contract(
    val id: Int,
    val title: String?,
    val content: String
)
