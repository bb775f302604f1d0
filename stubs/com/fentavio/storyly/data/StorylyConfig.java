// Stand-in for the Storyly SDK's shared settings, written from this app's calls; not the vendor's
// SDK. shareUrl is a template in which "{story_id}" is replaced by the story id.
package com.fentavio.storyly.data;

public class StorylyConfig {

    public static final StorylyConfig instance = new StorylyConfig();

    private String shareUrl = "";

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
