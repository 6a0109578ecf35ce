/*
 * Holds an emotion code and an index and renders them as a sprite markup tag.
 */
package com.belrefen.zhibo.adapter2;

public class FaceSprite {
    private String emotion;
    private int   index;

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Parses the stored string, so a null or non-numeric emotion throws NumberFormatException.
     */
    public final int getEmotionCode(){
        return Integer.parseInt(emotion);
    }

    public int getIndex(){
        return index;
    }

    @Override
    public String toString() {
        return "<sprite src=\"emotion_" + emotion + "\" index=\"" + index + "\"/>\n";
    }
}
