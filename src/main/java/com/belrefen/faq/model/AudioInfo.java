/*
 * Describes one audio clip: its path, label, numeric type and duration. The recording fragment
 * fills it and hands it to the player.
 */
package com.belrefen.faq.model;

/**
 * audio information
 */
public class AudioInfo {

    private String path;
    private String label;
    /**
     * The recording fragment sets 2 for a locally recorded file.
     */
    private int type;
    /**
     * Filled in milliseconds by the recording fragment.
     */
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
