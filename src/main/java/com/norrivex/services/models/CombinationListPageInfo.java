/*
 * Reads the three header strings once, in the constructor, from a JSON object; the getters only
 * hand them back.
 */
package com.norrivex.services.models;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Header texts of the combination list. Missing keys give "".
 */
public class CombinationListPageInfo {

    private String title;
    private String subtitle;
    private String description;

    /**
     * There are no setters, so the values stay as parsed here.
     */
    public CombinationListPageInfo(@NonNull JSONObject obj) {
        // optString turns a non-string value into its text, so a number 5 gives "5".
        title = obj.optString("title");
        subtitle = obj.optString("subtitle");
        description = obj.optString("description");
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }
}
