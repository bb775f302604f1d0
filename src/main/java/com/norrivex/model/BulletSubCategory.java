package com.norrivex.model;

/**
 * One subcategory chip of a listing, read from the "name", "nameEn", "slug" and "selected" keys.
 */
public class BulletSubCategory {
    private String name;
    private String nameEn;
    private String slug;
    private boolean selected;

    public BulletSubCategory(String name, String nameEn, String slug, boolean selected) {
        this.name = name;
        this.nameEn = nameEn;
        this.slug = slug;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getSlug() {
        return slug;
    }
}
