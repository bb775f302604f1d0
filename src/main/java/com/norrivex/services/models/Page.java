package com.norrivex.services.models;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A static page or contract: its title and HTML content. Missing keys give "".
 */
public class Page {

    private String title;
    private String content;

    public Page(@NonNull JSONObject obj) {
        title = obj.optString("title");
        content = obj.optString("content");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
