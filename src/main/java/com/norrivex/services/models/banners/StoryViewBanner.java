package com.norrivex.services.models.banners;

import org.json.JSONObject;

/**
 * The story row at the top of the home page. It carries no banner data of its own.
 */
public class StoryViewBanner extends BaseBanner {

    public StoryViewBanner() {
        super(new JSONObject());
    }

    @Override
    public int getAdapterType() {
        return STORY_VIEW;
    }
}
