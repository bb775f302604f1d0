package com.norrivex.combination;

/**
 * An image of a combination's slider and the index of the product it shows (-1 for the
 * combination's own image).
 */
public class ImageItem {
    public final int productIndex;
    public final String url;

    public ImageItem(int productIndex, String url) {
        this.productIndex = productIndex;
        this.url = url;
    }
}
