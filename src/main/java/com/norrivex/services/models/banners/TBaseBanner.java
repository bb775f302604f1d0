package com.norrivex.services.models.banners;

import org.json.JSONObject;

/**
 * Analytics text shared by every banner kind. The no-arg constructor keeps creativeText "" and
 * position null.
 */
public class TBaseBanner {
    private String creativeText = "";
    private String analyticsPositionText;

    public TBaseBanner(JSONObject jsonObject) {
        // Replaces the "" default: a missing key gives "", and a null jsonObject throws.
        creativeText = jsonObject.optString("creativeText");
    }

    public TBaseBanner() {
    }

    /**
     * For analytics
     *
     * @return first banner position e.g /homepage | ModulePositionValue_AvatarValue
     */
    public String getAnalyticsPositionText() {
        return analyticsPositionText;
    }

    /**
     * For analytics
     *
     * @return module title or creative text of the banner module.
     */
    public String getCreativeText() {
        return creativeText;
    }

    public void setAnalyticsPositionText(String analyticsPositionText) {
        this.analyticsPositionText = analyticsPositionText;
    }

    public void setCreativeText(String creativeText) {
        this.creativeText = creativeText;
    }
}
