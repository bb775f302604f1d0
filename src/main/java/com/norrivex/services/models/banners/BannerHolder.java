/*
 * Groups one list of banners under a single adapter type, so a list of these holders can describe
 * a page as rows of differently displayed banner sets.
 */
package com.norrivex.services.models.banners;

import java.util.ArrayList;

public class BannerHolder implements BannerType {

    private int bannerType;

    private ArrayList<? extends TBaseBanner> bannerData;

    public BannerHolder(int bannerType, ArrayList<? extends TBaseBanner> bannerData) {
        this.bannerType = bannerType;
        this.bannerData = bannerData;
    }

    @Override
    public int getAdapterType() {
        return bannerType;
    }

    public ArrayList<? extends TBaseBanner> getBannerData() {
        return bannerData;
    }

}
