// Stand-in for Salesforce Marketing Cloud's MarketingCloudSdk (not the vendor's library).
// Nothing is sent: the SDK is ready at once and its registration manager keeps the attributes
// the app sets on the device only.
package com.salesforce.marketingcloud;

public class MarketingCloudSdk {

    private static final MarketingCloudSdk instance = new MarketingCloudSdk();

    private final RegistrationManager registrationManager = new RegistrationManager();

    private MarketingCloudSdk() {
    }

    public static void requestSdk(WhenReadyListener listener) {
        listener.ready(instance);
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }
}
