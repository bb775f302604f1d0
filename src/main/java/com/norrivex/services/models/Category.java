/*
 * Plain data holder for a category entry with eight fields, each with a getter and a setter. It
 * has no constructor or parsing of its own, so every field keeps its Java default (null, 0 or
 * false) until it is set.
 */
package com.norrivex.services.models;

public class Category {

    private String clickUrl;
    private String dataUrl;
    private boolean hasSubCategory;
    private long id;
    private String imageUrl;
    private String logUrl;
    private String name;
    private String type;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Because of the is prefix, bean introspection reports this as a boolean property named
     * hasSubCategory.
     */
    public boolean isHasSubCategory() {
        return hasSubCategory;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setHasSubCategory(boolean hasSubCategory) {
        this.hasSubCategory = hasSubCategory;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
