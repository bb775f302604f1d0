// Stand-in for Adyen Checkout's Cancelled3DS2Exception (not the vendor's library): a 3DS2
// authentication the shopper cancelled.
package com.adyen.checkout.adyen3ds2.exception;

import com.adyen.checkout.core.exception.ComponentException;

public class Cancelled3DS2Exception extends ComponentException {

    public Cancelled3DS2Exception(String message) {
        super(message);
    }
}
