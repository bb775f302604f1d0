// Stand-in for Adyen Checkout's Adyen3DS2Configuration (not the vendor's library).
package com.adyen.checkout.adyen3ds2;

import android.content.Context;

import com.adyen.checkout.core.api.Environment;

public class Adyen3DS2Configuration {

    private final String clientKey;
    private final Environment environment;

    private Adyen3DS2Configuration(Builder builder) {
        this.clientKey = builder.clientKey;
        this.environment = builder.environment;
    }

    public String getClientKey() {
        return clientKey;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public static class Builder {
        private final String clientKey;
        private Environment environment = Environment.TEST;

        /**
         * The context is not read in this stub, while Adyen's builder takes the shopper locale
         * from it.
         */
        public Builder(Context context, String clientKey) {
            this.clientKey = clientKey;
        }

        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Adyen3DS2Configuration build() {
            return new Adyen3DS2Configuration(this);
        }
    }
}
