/*
 * Holds the image URLs of the image row together with the current and previous selection. It can
 * be written to and rebuilt from an Android Parcel. The list constructor copies its input, while
 * setImages and the Parcel constructor store lists as given.
 */
package com.norrivex.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailImages extends ProductDetailBase implements Parcelable {

    public ArrayList<String> images;
    /**
     * Kept apart from images.size(). setImages does not update it, so replacing the list also
     * needs setImageCount.
     */
    public int imageCount = 0;
    public int selectedPosition = 0;
    public int previousSelectedPosition = 0;

    /**
     * Null input leaves an empty list and a count of 0. Otherwise the list is copied, so later
     * changes to the caller's list do not reach this row.
     */
    public ProductDetailImages(List<String> imageUrls) {
        images = new ArrayList<>();
        if (imageUrls == null) {
            return;
        }

        imageCount = imageUrls.size();
        images = new ArrayList<>(imageUrls);
    }

    @Override
    public int getViewType() {
        return IMAGES;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getImageUrl(int position) {
        return images.get(position);
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public int getPreviousSelectedPosition() {
        return previousSelectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getThumbnailUrl(int position) {
        return toFullSizeUrl(images.get(position));
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setPreviousSelectedPosition(int previousSelectedPosition) {
        this.previousSelectedPosition = previousSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final String toFullSizeUrl(String imageUrl) {
        StringBuilder sb = new StringBuilder(imageUrl);
        // Replaces the last "/z-" with "/u-", so "a/z-1/z-2.jpg" becomes "a/z-1/u-2.jpg". A URL
        // without "/z-" gives index -1, and StringBuilder.replace then throws
        // StringIndexOutOfBoundsException.
        sb.replace(imageUrl.lastIndexOf("/z-"), imageUrl.lastIndexOf("/z-") + 3, "/u-");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order: list, count, selected position.
        // previousSelectedPosition is not written, so a rebuilt instance has it at 0.
        dest.writeStringList(this.images);
        dest.writeInt(this.imageCount);
        dest.writeInt(this.selectedPosition);
    }

    public ProductDetailImages(Parcel in) {
        this.images = in.createStringArrayList();
        this.imageCount = in.readInt();
        this.selectedPosition = in.readInt();
    }

    public static final Parcelable.Creator<ProductDetailImages> CREATOR = new Parcelable.Creator<ProductDetailImages>() {
        @Override
        public ProductDetailImages createFromParcel(Parcel source) {
            return new ProductDetailImages(source);
        }

        @Override
        public ProductDetailImages[] newArray(int size) {
            return new ProductDetailImages[size];
        }
    };
}
