/*
 * Carries a product's review summary for the REVIEWS (3) row: score, review total as text, and
 * product name. rating starts at 0 and the two strings start as null until they are set.
 */
package com.norrivex.adapter.model;

import com.norrivex.rest.model.ProductReview;

public class ProductDetailReviews extends ProductDetailBase {

    public Float rating = 0f;
    public String reviews;
    public String productName;

    public ProductDetailReviews() {
    }

    /**
     * Copies the three values through the setters, so a null productReview throws
     * NullPointerException before any field is set.
     */
    public ProductDetailReviews(ProductReview productReview) {
        setRating(productReview.getScore());
        setReviews(productReview.getTotal_review());
        setProductName(productReview.getProduct_name());
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public int getViewType() {
        return REVIEWS;
    }

    public Float getRating() {
        return rating;
    }

    public String getReviews() {
        return reviews;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }
}
