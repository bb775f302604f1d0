// Stand-in for the OneTrust headless SDK's OTEventListener (not the vendor's library).
package com.onetrust.otpublishers.headless.Public;

public abstract class OTEventListener {

    public abstract void onShowBanner();

    public abstract void onHideBanner();

    public abstract void onBannerClickedAcceptAll();

    public abstract void onBannerClickedRejectAll();

    public abstract void onPreferenceCenterAcceptAll();

    public abstract void onPreferenceCenterConfirmChoices();

    public abstract void onPreferenceCenterRejectAll();

    public abstract void onShowPreferenceCenter();

    public abstract void onHidePreferenceCenter();

    public abstract void onVendorConfirmChoices();

    public abstract void onShowVendorList();

    public abstract void onHideVendorList();

    public abstract void allSDKViewsDismissed(String interactionType);

    public abstract void onPreferenceCenterPurposeConsentChanged(String purposeCategoryId, int status);

    public abstract void onPreferenceCenterPurposeLegitimateInterestChanged(String purposeCategoryId, int status);

    public abstract void onVendorListVendorConsentChanged(String vendorId, int status);

    public abstract void onVendorListVendorLegitimateInterestChanged(String vendorId, int status);
}
