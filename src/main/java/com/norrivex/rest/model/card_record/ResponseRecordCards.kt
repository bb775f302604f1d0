package com.norrivex.rest.model.card_record

import com.google.gson.JsonObject
import com.norrivex.rest.model.ApiResponseError

/**
 * Keeps data as an untyped JsonObject; the WithData variant holds a typed card list instead.
 */
data class ResponseRecordCards(
    val success: Boolean,
    val data: JsonObject?,
    val error: ApiResponseError?,
    val webView: String?,
    val displayErrors: String?
)
