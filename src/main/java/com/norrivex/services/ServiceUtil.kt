/*
 * Turns an API error into user-facing text, preferring the server message and falling back to the
 * given default.
 */
package com.norrivex.services

import com.norrivex.rest.ApiError
import com.norrivex.singletons.RemoteConfig

object ServiceUtil {
    fun getErrorMessageFromApiError(error: ApiError, errorUnknownMessage: String): String {
        var message =
            if (error.error?.message != null && error.error.message.isNotEmpty()) error.error.message else errorUnknownMessage
        // Only the fallback gets a tag, e.g. fallback Oops with id 42 gives Oops, a newline, then
        // ID:AND-42.
        if (RemoteConfig.isCorrelationIdEnabled() && message == errorUnknownMessage) {
            if (error.error?.correlationId != null) {
                message += "\nID:AND-" + error.error.correlationId
            }
        }
        return message
    }
}
