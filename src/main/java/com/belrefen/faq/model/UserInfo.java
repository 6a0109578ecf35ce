/*
 * Simple holder for a user's display name and avatar reference.
 */
package com.belrefen.faq.model;

public class UserInfo {

    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
