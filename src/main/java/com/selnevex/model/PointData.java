/*
 * Carries one monitoring point's reading for a monitor item: change and depth values at three
 * scopes (current, daily, total), the date, time and unit of measure, a note and an attention
 * flag. Every value except the flag is kept as a String exactly as set, with no parsing or
 * validation, so callers that treat them as numbers must parse them and cope with null or
 * non-numeric text.
 */
package com.selnevex.model;

public class PointData {
    private String PointID;
    private String PointName;
    private String PointType;
    private String MonitorDate;
    /**
     * Change and depth values come in current, daily and total pairs; each is stored independently
     * and nothing here derives one from another, so a total is not recomputed when a current or
     * daily value changes.
     */
    private String CurrentChangeValue;
    private String CurrentDepthValue;
    private String DailyChangeValue;
    private String DailyDepthValue;
    private String TotalChangeValue;
    private String TotalDepthValue;
    private String Note;
    private String MonitorItemID;
    private String MonitorItemName;
    /**
     * This is a primitive boolean, so it reads false until setIsAttention(true) is called, unlike
     * the String fields, which read null when unset.
     */
    private boolean IsAttention;
    /**
     * MonitorTime is held apart from MonitorDate; the two are never combined or checked against
     * each other.
     */
    private String MonitorTime;
    private String MeasureUnit;

    public String getCurrentChangeValue() {
        return CurrentChangeValue;
    }

    public void setCurrentChangeValue(String currentChangeValue) {
        CurrentChangeValue = currentChangeValue;
    }

    public String getCurrentDepthValue() {
        return CurrentDepthValue;
    }

    public void setCurrentDepthValue(String currentDepthValue) {
        CurrentDepthValue = currentDepthValue;
    }

    public String getDailyChangeValue() {
        return DailyChangeValue;
    }

    public void setDailyChangeValue(String dailyChangeValue) {
        DailyChangeValue = dailyChangeValue;
    }

    public String getDailyDepthValue() {
        return DailyDepthValue;
    }

    public void setDailyDepthValue(String dailyDepthValue) {
        DailyDepthValue = dailyDepthValue;
    }

    public String getMonitorItemID() {
        return MonitorItemID;
    }

    public void setMonitorItemID(String monitorItemID) {
        MonitorItemID = monitorItemID;
    }

    public String getMonitorItemName() {
        return MonitorItemName;
    }

    public void setMonitorItemName(String monitorItemName) {
        MonitorItemName = monitorItemName;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getPointID() {
        return PointID;
    }

    public void setPointID(String pointID) {
        PointID = pointID;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public String getPointType() {
        return PointType;
    }

    public void setPointType(String pointType) {
        PointType = pointType;
    }

    public String getTotalChangeValue() {
        return TotalChangeValue;
    }

    public void setTotalChangeValue(String totalChangeValue) {
        TotalChangeValue = totalChangeValue;
    }

    public String getTotalDepthValue() {
        return TotalDepthValue;
    }

    public void setTotalDepthValue(String totalDepthValue) {
        TotalDepthValue = totalDepthValue;
    }

    public String getMonitorDate() {
        return MonitorDate;
    }

    public void setMonitorDate(String monitorDate) {
        MonitorDate = monitorDate;
    }

    /**
     * The getter name is "is" followed by the field name, so JavaBeans-style tooling sees the
     * property as isAttention rather than attention.
     */
    public boolean isIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(boolean isAttention) {
        this.IsAttention = isAttention;
    }

    public String getMonitorTime() {
        return MonitorTime;
    }

    public void setMonitorTime(String monitorTime) {
        MonitorTime = monitorTime;
    }

    public String getMeasureUnit() {
        return MeasureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        MeasureUnit = measureUnit;
    }
}
