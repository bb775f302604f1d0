/*
 * Product detail section for sizes. It holds the variant's regular sizes, an optional
 * international size chart, whether a size chart exists and whether a missing-size-selection error
 * is showing. The chart flag is fixed when the object is built, while the error flag and both size
 * sources can be replaced later through setters.
 */
package com.norrivex.adapter.model;

import androidx.annotation.Nullable;

import com.norrivex.model.InternationalSizeChart;
import com.norrivex.model.Variant;

public class ProductDetailSizes extends ProductDetailBase {
    public Variant normalSizes;
    public InternationalSizeChart internationalSizes;
    private boolean sizeChart;
    private boolean notSelectedSizeError;

    public ProductDetailSizes(final Variant variant) {
        this.normalSizes = variant;
    }

    public ProductDetailSizes(final Variant variant, final boolean sizeChart) {
        this(variant);
        this.sizeChart = sizeChart;
    }

    @Override
    public int getViewType() {
        return SIZES;
    }

    public boolean hasSizeChart() {
        return sizeChart;
    }

    /**
     * True when the product comes in its standard size alone, so there is no size to pick.
     */
    public boolean hasOnlyStandardSize() {
        // A null variant or an empty item list gives false; without this check the loop would find
        // no non-standard item and return true.
        if (normalSizes == null || normalSizes.getItems().isEmpty()) {
            return false;
        }
        for (Variant.Item item : normalSizes.getItems()) {
            // One non-standard item is enough for false, e.g. items [standard, S] give false,
            // while [standard] alone gives true.
            if (!item.isStandardSize()) {
                return false;
            }
        }
        return true;
    }

    public boolean isNotSelectedSizeError() {
        return notSelectedSizeError;
    }

    public void setNotSelectedSizeError(final boolean notSelectedSizeError) {
        this.notSelectedSizeError = notSelectedSizeError;
    }

    public Variant getNormalSizes() {
        return normalSizes;
    }

    public boolean hasInternationalSizes() {
        return this.internationalSizes != null;
    }

    public @Nullable
    InternationalSizeChart getInternationalSizes() {
        return internationalSizes;
    }

    public void setNormalSizes(final Variant normalSizes) {
        this.normalSizes = normalSizes;
    }

    public void setInternationalSizes(final InternationalSizeChart internationalSizes) {
        this.internationalSizes = internationalSizes;
    }
}
