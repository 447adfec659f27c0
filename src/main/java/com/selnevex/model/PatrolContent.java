/*
 * Holds a title and its list of content strings, both replaceable. The list is stored and returned
 * as the same reference, not a copy.
 */
package com.selnevex.model;

import java.util.List;

public class PatrolContent {
    private String Title;
    private List<String> Contents;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public List<String> getContents() {
        return Contents;
    }

    public void setContents(List<String> contents) {
        Contents = contents;
    }
}
