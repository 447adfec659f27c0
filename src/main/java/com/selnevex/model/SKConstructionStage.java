/*
 * Holds one construction stage as text fields, including its start and end dates, plus a list of
 * SKWorkingConditionImage entries; each value is reached through a get/set pair that stores and
 * returns it unchanged.
 */
package com.selnevex.model;

import java.util.List;

public class SKConstructionStage {
    private String ID;
    /**
     * The serial number is a String, so String.compareTo orders "10" before "2"; numeric ordering
     * needs Integer.parseInt first, which throws NumberFormatException on non-digit text.
     */
    private String ConstructionStageSerialNum;
    private String ConstructionStageName;
    private String Detail;
    private String ConstructionStartDate;
    private String ConstructionEndDate;
    /**
     * ProProgressID and PitProjectID are stored as given; nothing checks them against any
     * ProgressBean's ID or PitProjectID.
     */
    private String ProProgressID;
    private String PitProjectID;
    /**
     * The list is kept by reference and reads null until setImages is called.
     */
    private List<SKWorkingConditionImage> Images;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getConstructionStageSerialNum() {
        return ConstructionStageSerialNum;
    }

    public void setConstructionStageSerialNum(String constructionStageSerialNum) {
        ConstructionStageSerialNum = constructionStageSerialNum;
    }

    public String getConstructionStageName() {
        return ConstructionStageName;
    }

    public void setConstructionStageName(String constructionStageName) {
        ConstructionStageName = constructionStageName;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getConstructionStartDate() {
        return ConstructionStartDate;
    }

    public void setConstructionStartDate(String constructionStartDate) {
        ConstructionStartDate = constructionStartDate;
    }

    public String getConstructionEndDate() {
        return ConstructionEndDate;
    }

    public void setConstructionEndDate(String constructionEndDate) {
        ConstructionEndDate = constructionEndDate;
    }

    public String getProProgressID() {
        return ProProgressID;
    }

    public void setProProgressID(String proProgressID) {
        ProProgressID = proProgressID;
    }

    public String getPitProjectID() {
        return PitProjectID;
    }

    public void setPitProjectID(String pitProjectID) {
        PitProjectID = pitProjectID;
    }

    public List<SKWorkingConditionImage> getImages() {
        return Images;
    }

    public void setImages(List<SKWorkingConditionImage> images) {
        Images = images;
    }
}
