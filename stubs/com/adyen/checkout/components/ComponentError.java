// Stand-in for Adyen Checkout's ComponentError (not the vendor's library).
package com.adyen.checkout.components;

import com.adyen.checkout.core.exception.CheckoutException;

public class ComponentError {

    private final CheckoutException exception;

    public ComponentError(CheckoutException exception) {
        this.exception = exception;
    }

    public CheckoutException getException() {
        return exception;
    }

    public String getErrorMessage() {
        return exception.getMessage();
    }
}
