package com.norrivex.model;

/**
 * A listing sort choice: key is the sort parameter sent to the server, such as "price:asc", and
 * name is the title shown to the user.
 */
public class SortOption {
    private long id;
    private String key;
    private String name;

    public SortOption(long id, String key, String name) {
        this.id = id;
        this.key = key;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
