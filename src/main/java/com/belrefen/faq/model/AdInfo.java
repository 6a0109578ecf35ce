/*
 * Holds one advertisement entry (picture URL, type, name and link), filled either through setters
 * or from a JSON object whose keys are prefixed with ad_.
 */
package com.belrefen.faq.model;

import org.json.JSONObject;

public final class AdInfo {

    private String picUrl;
    private String type;
    private String name;
    private String url;

    public AdInfo() {
    }

    /**
     * optString does not throw when a key is missing; it supplies a default string instead.
     */
    public AdInfo(JSONObject json) {
        this.picUrl = json.optString("ad_pic");
        this.type = json.optString("ad_type");
        this.name = json.optString("ad_name");
        this.url = json.optString("ad_url");
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
