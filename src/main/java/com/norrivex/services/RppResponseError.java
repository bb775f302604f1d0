package com.norrivex.services;

/**
 * Volley error for an RPP answer that could not be read as a success or a failure envelope.
 */
public class RppResponseError extends ServiceError {

    public RppResponseError(Throwable cause, String webUrl) {
        super(cause, webUrl);
    }

    public RppResponseError(Throwable cause, String webUrl, String correlationId) {
        super(cause, webUrl);
        this.correlationId = correlationId;
    }
}
