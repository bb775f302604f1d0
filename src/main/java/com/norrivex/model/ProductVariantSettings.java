/*
 * Carries a label's text, text color and background color, an image badge and four boolean flags.
 * Values are read once from a JSONObject or changed through setters. Nothing here checks or
 * interprets the color or badge strings.
 */
package com.norrivex.model;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ProductVariantSettings {

    private boolean showGiftImage;
    private String text;
    private String textColor;
    private String bgColor;

    private String productImageBadge;

    /**
     * Set only by the JSON constructor: unlike the other flags it has a getter but no setter.
     */
    private boolean notClickable;

    private boolean removable;
    /**
     * The explicit false initializer matches the default the other boolean fields get, so all four
     * flags start false after the no-arg constructor.
     */
    private boolean isRemovableGift = false;

    public ProductVariantSettings() {
    }

    /**
     * Missing string keys become empty strings and missing flags false, so an empty object yields
     * a blank label, an empty badge and every flag off.
     */
    public ProductVariantSettings(@NonNull JSONObject jObject) {
        this.text = jObject.optString("text");
        this.textColor = jObject.optString("textColor");
        this.bgColor = jObject.optString("bgColor");
        this.productImageBadge = jObject.optString("productImageBadge");
        this.showGiftImage = jObject.optBoolean("showGiftImage", false);
        this.notClickable = jObject.optBoolean("notClickable", false);
        this.removable = jObject.optBoolean("removable", false);
        this.isRemovableGift = jObject.optBoolean("isRemovableGift", false);
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getProductImageBadge() {
        return productImageBadge;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public boolean isNotClickable() {
        return notClickable;
    }

    public boolean isRemovable() {
        return removable;
    }

    public boolean isRemovableGift() {
        return isRemovableGift;
    }

    public boolean isShowGiftImage() {
        return showGiftImage;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setProductImageBadge(String productImageBadge) {
        this.productImageBadge = productImageBadge;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    /**
     * Writes the isRemovableGift field, which the getter of the same name returns.
     */
    public void setRemovableGift(boolean removableGift) {
        isRemovableGift = removableGift;
    }

    public void setShowGiftImage(boolean showGiftImage) {
        this.showGiftImage = showGiftImage;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
