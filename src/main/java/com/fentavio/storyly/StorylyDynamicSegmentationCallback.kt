package com.fentavio.storyly

import androidx.annotation.Keep

@Keep
interface StorylyDynamicSegmentationCallback {
    /**
     * Decides whether a story group should be shown for the given segments.
     *
     * @param storylyGroupItemSegments Segment IDs of the story group.
     * If it's null _or_ empty then that story group will be shown irrespective of [segments].
     *
     * @param segments Segment IDs to filter with.
     * If [segments] is `null`, then every story group will be shown.
     */
    public fun filter(
        storylyGroupItemSegments: Set<String>?,
        segments: Set<String>?,
    ): Boolean {
        // A null on either side means no filtering applies, so the group is shown.
        return if (segments == null ||
            storylyGroupItemSegments == null
        ) {
            true
        } else if (storylyGroupItemSegments.isEmpty()) {
            true
        } else if (segments.isEmpty()) {
            // The group has segments but the filter set is empty, so nothing can match.
            false
        } else {
            // Shown only when every segment of the story group is among the given segments
            segments.containsAll(storylyGroupItemSegments)
        }
    }
}
