// Stand-in for the Storyly SDK's story group, written from this app's calls; not the vendor's SDK.
// The header picks the VOD layout for Kind.Vod (ordinal 1) and the default one otherwise.
package com.fentavio.storyly.data;

import java.util.List;

public class StorylyGroupItem {

    public enum Kind {
        Default,
        Vod
    }

    private final Kind kind;
    private final ContentType contentType;
    private final String baseUrl;
    private final String imagePath;
    private final List<StorylyItem> items;

    public StorylyGroupItem(Kind kind, ContentType contentType, String baseUrl, String imagePath, List<StorylyItem> items) {
        this.kind = kind;
        this.contentType = contentType;
        this.baseUrl = baseUrl;
        this.imagePath = imagePath;
        this.items = items;
    }

    public Kind getKind() {
        return kind;
    }

    public List<StorylyItem> getItems() {
        return items;
    }

    public ContentType contentType() {
        return contentType;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public String imagePath() {
        return imagePath;
    }
}
