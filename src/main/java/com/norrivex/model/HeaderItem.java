/*
 * Holds a header title and a Boolean clicked flag. The no-argument constructor leaves both null,
 * so getClicked can return null and callers must check before unboxing.
 */
package com.norrivex.model;

public class HeaderItem {
    private Boolean isClicked;
    private String headerTitle;

    public HeaderItem() {}

    public HeaderItem(String headerTitle, Boolean isClicked) {
        this.headerTitle = headerTitle;
        this.isClicked = isClicked;
    }

    public Boolean getClicked() {
        return isClicked;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setClicked(Boolean clicked) {
        isClicked = clicked;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }
}
