/*
 * Holds one safety inspection record: ID, upload date, description, login name, project ID, result
 * text and a list of images. The ID can only be read and PitProjectID can only be written. The
 * other fields have both accessors, and the image list is stored and returned by reference.
 */
package com.selnevex.model;

import java.util.List;

public class SafetyInspect {
    private String ID;
    private String UploadDate;
    private String Description;
    private String LoginName;
    private String PitProjectID;
    private String InspertResult;
    private List<SKWorkingConditionImage> Images;

    public String getID() {
        return ID;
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

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    /**
     * There is no getter for PitProjectID, so code holding this object cannot read the value back.
     */
    public void setPitProjectID(String pitProjectID) {
        PitProjectID = pitProjectID;
    }

    public String getInspertResult() {
        return InspertResult;
    }

    public void setInspertResult(String inspertResult) {
        InspertResult = inspertResult;
    }

    public List<SKWorkingConditionImage> getImages() {
        return Images;
    }

    public void setImages(List<SKWorkingConditionImage> images) {
        Images = images;
    }
}
