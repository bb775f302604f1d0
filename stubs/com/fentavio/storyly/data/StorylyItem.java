// Stand-in for the Storyly SDK's story item, written from this app's calls; not the vendor's SDK.
package com.fentavio.storyly.data;

public class StorylyItem {

    private final int id;
    private final String title;
    private final boolean shareable;
    private final Time time;

    public StorylyItem(int id, String title, boolean shareable, Long createdAt) {
        this.id = id;
        this.title = title;
        this.shareable = shareable;
        this.time = new Time(createdAt);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShareable() {
        return shareable;
    }

    public Time getTime() {
        return time;
    }

    public static class Time {

        /** Creation time in epoch milliseconds, or null when unknown. */
        private final Long timestamp;

        public Time(Long timestamp) {
            this.timestamp = timestamp;
        }

        public Long getTimestamp() {
            return timestamp;
        }
    }
}
