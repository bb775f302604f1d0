/*
 * Row holding a product's alternative colours, reported as view type COLORS (4).
 */
package com.norrivex.adapter.model;

import com.norrivex.services.models.AlternativeColor;

import java.util.List;

public class ProductDetailColors extends ProductDetailBase {

    public List<AlternativeColor> colors;

    /**
     * Leaves colors null until setColors is called or the field is assigned.
     */
    public ProductDetailColors() {
    }

    public ProductDetailColors(List<AlternativeColor> colors) {
        this.colors = colors;
    }

    public List<AlternativeColor> getColors() {
        return colors;
    }

    public void setColors(List<AlternativeColor> colors) {
        this.colors = colors;
    }

    @Override
    public int getViewType() {
        return COLORS;
    }
}
