package com.norrivex.adapter.model;

import androidx.annotation.Nullable;

import com.norrivex.model.InternationalSizeChart;
import com.norrivex.model.Variant;

/**
 * Sizes for one product. The international chart is optional and starts null; check
 * hasInternationalSizes before reading it.
 */
public class ProductDetailSizes {
    public Variant normalSizes;
    public InternationalSizeChart internationalSizes;

    public ProductDetailSizes(final Variant variant) {
        this.normalSizes = variant;
    }

    public Variant getNormalSizes() {
        return normalSizes;
    }

    /**
     * Stays false until a non-null chart is set.
     */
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
