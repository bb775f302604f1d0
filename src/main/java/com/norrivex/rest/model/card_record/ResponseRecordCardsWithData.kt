package com.norrivex.rest.model.card_record

import com.norrivex.rest.model.ApiResponseError
import com.norrivex.services.models.CardRecord

/**
 * A plain class rather than a data class, so equality is by reference and there is no copy().
 */
class ResponseRecordCardsWithData(
    val success: Boolean,
    val data: List<CardRecord>?,
    val error: ApiResponseError?,
    val webView: String?,
    val displayErrors: String?
)
