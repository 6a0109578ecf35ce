/*
 * Read-only news entry built from a JSON object with news_-prefixed keys.
 */
package com.belrefen.faq.model;

import org.json.JSONObject;

public class NewsItem {

    private int newsId;
    private String title;
    private String url;
    private String tag;


    public NewsItem(JSONObject json){
        // A null json throws NullPointerException, which this catch swallows, leaving the fields
        // at their defaults.
        try {
            this.newsId = json.optInt("news_id");
            this.title = json.optString("news_title");
            this.url   = json.optString("news_url");
            this.tag   = json.optString("news_tag");
        } catch (Exception pe) {
        }
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }
}
