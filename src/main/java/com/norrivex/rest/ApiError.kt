/*
 * Throwable carrying an optional server error and optional display errors for callers.
 */
package com.norrivex.rest

import com.norrivex.rest.model.ApiResponseError
import com.norrivex.services.models.DisplayError

class ApiError(val error: ApiResponseError? = null, val displayErrors: List<DisplayError>? = null) : Throwable()
