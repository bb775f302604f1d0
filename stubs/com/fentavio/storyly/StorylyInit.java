// Stand-in for the Storyly SDK's init settings, written from this app's calls; not the vendor's
// SDK.
package com.fentavio.storyly;

public class StorylyInit {

    private final String storylyId;
    private final StorylySegmentation segmentation;

    public StorylyInit(String storylyId, StorylySegmentation segmentation) {
        this.storylyId = storylyId;
        this.segmentation = segmentation;
    }
}
