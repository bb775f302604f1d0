package com.norrivex.services.models.banners;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * One social account link; content holds its URL. A missing key gives "".
 */
public class SocialIconsBanner extends TBaseBanner {

    private String content;

    public SocialIconsBanner(@NonNull JSONObject json) {
        super(json);
        content = json.optString("content");
    }

    public String getContent() {
        return content;
    }
}
