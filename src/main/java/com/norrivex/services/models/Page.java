package com.norrivex.services.models;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A static page or contract: its id, title and HTML content. Missing keys give 0 and "".
 */
public class Page {

    private int id;
    private String title;
    private String content;

    public Page(@NonNull JSONObject obj) {
        id = obj.optInt("id");
        title = obj.optString("title");
        content = obj.optString("content");
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
