/*
 * A BaseBanner shown as a single-image row, adding nothing but its STATIC_BANNER adapter type.
 */
package com.norrivex.services.models.banners;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class StaticBanner extends BaseBanner {

    public StaticBanner(@NonNull JSONObject json) {
        super(json);
    }

    @Override
    public int getAdapterType() {
        return STATIC_BANNER;
    }
}
