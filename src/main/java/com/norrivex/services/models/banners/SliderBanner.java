package com.norrivex.services.models.banners;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * One page of a banner slider. All field parsing is done in BaseBanner; HomePage sets its creative
 * text and position after construction.
 */
public class SliderBanner extends BaseBanner {

    public SliderBanner(@NonNull JSONObject json) {
        super(json);
    }

    @Override
    public int getAdapterType() {
        return SLIDER_BANNER;
    }
}
