// Stand-in for the Telnenix push SDK's carousel item, written from this app's calls; not the
// vendor's SDK.
package com.telnenix.sdk.domain.push.model;

import java.io.Serializable;

public class CarouselItem implements Serializable {

    private final String title;
    private final String description;
    private final String imageUrl;
    private final String url;

    public CarouselItem(String title, String description, String imageUrl, String url) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
