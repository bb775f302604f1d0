/*
 * Holds an overlay image reference and a position text from a JSON object. Absent keys give empty
 * strings, and setters can change either afterwards.
 */
package com.norrivex.services.models;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ProductOverlay {

    private String image;
    private String position;

    public ProductOverlay(@NonNull JSONObject json) {
        image = json.optString("image");
        position = json.optString("position");
    }

    public String getImage() {
        return image;
    }

    public String getPosition() {
        return position;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
