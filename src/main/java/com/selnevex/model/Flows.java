/*
 * Holds one uploaded-file entry as strings: state, upload date, description, uploader name and
 * phone, file name and file path. Only state, upload date and description have setters, so they
 * are the only fields callers can change once the object exists.
 */
package com.selnevex.model;

public class Flows {
    private String State;
    private String UploadDate;
    private String Description;
    private String UserName;
    private String Phone;
    private String FileName;
    private String FilePath;

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getUploadDate() {
        return UploadDate;
    }

    public void setUploadDate(String uploadDate) {
        UploadDate = uploadDate;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPhone() {
        return Phone;
    }

    public String getFileName() {
        return FileName;
    }

    public String getFilePath() {
        return FilePath;
    }
}
