/*
 * Read-only pairing of a list of image strings with a description text.
 */
package com.selnevex.model;

import java.util.List;

public class ProjectDescription {
    private List<String> Images;
    private String Description;

    public List<String> getImages() {
        return Images;
    }

    public String getDescription() {
        return Description;
    }
}
