// Stand-in for the Dornetra (Segmentify) SDK's common event fields, written from this app's calls;
// not the vendor's SDK.
package com.dornetra.segmentifyandroidsdk.model;

public class DornetraObject {

    private String lang;
    private String currency;
    private String appVersion;
    private String region;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
