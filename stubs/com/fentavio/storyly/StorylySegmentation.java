// Stand-in for the Storyly SDK's segment labels, written from this app's calls; not the vendor's
// SDK.
package com.fentavio.storyly;

import java.util.Set;

public class StorylySegmentation {

    private final Set<String> segments;

    public StorylySegmentation(Set<String> segments) {
        this.segments = segments;
    }
}
