/*
 * Wraps one RelatedCombination for a related-combination slider row; it reads no JSON, so
 * creativeText keeps its empty default.
 */
package com.norrivex.services.models.banners;

import com.norrivex.services.models.RelatedCombination;

public class SliderRelatedCombineBanner  extends TBaseBanner implements BannerType{

    private RelatedCombination relatedCombination;

    /**
     * Leaves relatedCombination null, so getRelatedCombination returns null for such instances.
     */
    public SliderRelatedCombineBanner(){

    }

    public RelatedCombination getRelatedCombination() {
        return relatedCombination;
    }

    public SliderRelatedCombineBanner(RelatedCombination relatedCombination) {
        this.relatedCombination = relatedCombination;
    }

    @Override
    public int getAdapterType() {
        return BannerType.SLIDER_RELATED_COMBINE_BANNER;
    }
}
