/*
 * Simple holder for a notice's timestamp, title and name, set and read through plain accessors.
 */
package com.belrefen.faq.model;

public class Notice {

    private long timestamp;
    private String title;
    private String name;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
