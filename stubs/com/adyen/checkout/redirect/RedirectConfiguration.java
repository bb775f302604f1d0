// Stand-in for Adyen Checkout's RedirectConfiguration (not the vendor's library).
package com.adyen.checkout.redirect;

import android.content.Context;

import com.adyen.checkout.core.api.Environment;

public class RedirectConfiguration {

    private final String clientKey;
    private final Environment environment;

    private RedirectConfiguration(Builder builder) {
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

        public RedirectConfiguration build() {
            return new RedirectConfiguration(this);
        }
    }
}
