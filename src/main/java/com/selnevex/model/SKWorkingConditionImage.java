/*
 * Identifies one image by an ID and a URL, both plain strings with getters and setters that do no
 * checking.
 */
package com.selnevex.model;

public class SKWorkingConditionImage {
    private String ID;
    private String ImageUrl;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
}
