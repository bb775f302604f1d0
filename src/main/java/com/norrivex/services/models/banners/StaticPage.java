package com.norrivex.services.models.banners;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * One static page link of the home page footer, named by its "title". A missing key gives "".
 */
public class StaticPage extends TBaseBanner {

    private String name;

    public StaticPage(@NonNull JSONObject json) {
        super(json);
        name = json.optString("title");
    }

    public String getName() {
        return name;
    }
}
