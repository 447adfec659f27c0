/*
 * Holds a version string and a URL, exposed through getters only.
 */
package com.selnevex.model;

public class ApkInfo {
    private String Version;
    private String Url;

    public String getVersion() {
        return Version;
    }

    public String getUrl() {
        return Url;
    }
}
