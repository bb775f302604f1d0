/*
 * Carries a ServiceError inside an AppVolleyError so it travels with a Volley failure. Every
 * constructor passes serviceError.getCode() to the superclass before storing the object, so
 * serviceError must be non-null. One constructor builds from a message alone; the others build
 * from a network response with its URL and display errors.
 */
package com.norrivex.services;

import androidx.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.norrivex.services.models.ServiceError;

import org.json.JSONArray;


public class VolleyServiceError extends AppVolleyError {
    @NonNull
    public final ServiceError serviceError;

    public VolleyServiceError(@NonNull ServiceError serviceError, String message) {
        super(message, serviceError.getCode());
        this.serviceError = serviceError;
    }

    /**
     * Creates a new VolleyServiceError with given parameters.
     *
     * @param response     response
     * @param serviceError serviceError
     */
    public VolleyServiceError(NetworkResponse response, @NonNull ServiceError serviceError, String webUrl, JSONArray displayErrors) {
        super(response, webUrl, serviceError.getCode(), displayErrors);
        this.serviceError = serviceError;
    }

    public VolleyServiceError(NetworkResponse response, @NonNull ServiceError serviceError, String webUrl, JSONArray displayErrors, String correlationId) {
        super(response, webUrl, serviceError.getCode(), displayErrors);
        this.serviceError = serviceError;
        // A null correlation id leaves the field as the superclass constructor left it instead of
        // clearing it.
        if (correlationId != null) this.correlationId = correlationId;
    }
}
