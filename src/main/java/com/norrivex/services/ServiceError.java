package com.norrivex.services;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.norrivex.services.models.DisplayError;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Volley error of an RPP call that carries what the callbacks pass on: the web view url of the
 * answer, its error code, the display errors and the correlation id.
 */
public class ServiceError extends VolleyError {
    public String webUrl;
    public int erorCode = -1;
    public String correlationId = "";
    private final JSONArray displayErrors;

    public ServiceError(String message, int erorCode) {
        super(message);
        this.erorCode = erorCode;
        this.displayErrors = null;
    }

    public ServiceError(NetworkResponse response, String webUrl, int erorCode, JSONArray displayErrors) {
        super(response);
        this.webUrl = webUrl;
        this.erorCode = erorCode;
        this.displayErrors = displayErrors;
    }

    public ServiceError(Throwable cause, String webUrl) {
        super(cause);
        this.webUrl = webUrl;
        this.displayErrors = null;
    }

    public ArrayList<DisplayError> getDisplayErrors() {
        ArrayList<DisplayError> errors = new ArrayList<>();
        if (displayErrors != null) {
            for (int i = 0; i < displayErrors.length(); i++) {
                errors.add(new DisplayError(displayErrors.optJSONObject(i)));
            }
        }
        return errors;
    }
}
