/*
 * Carries one boolean result whose JSON value BooleanGsonAdapter handles instead of default
 * mapping.
 */
package com.norrivex.rest.model

import com.google.gson.annotations.JsonAdapter

data class GenericResponse(
    @JsonAdapter(BooleanGsonAdapter::class)
    val result: Boolean
)
