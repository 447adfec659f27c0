/*
 * Identifies one monitoring point within a monitor item by ID and name, plus the item's data type;
 * it is a plain holder whose accessors store and return values unchanged, with every field null
 * until set.
 */
package com.selnevex.model;

public class MonitorPointInfo {
    private String monitorItemID;
    private String monitorItemName;
    private String pointID;
    private String monitorDataType;

    public String getMonitorDataType() {
        return monitorDataType;
    }

    public void setMonitorDataType(String monitorDataType) {
        this.monitorDataType = monitorDataType;
    }

    /**
     * This field sits after the monitorDataType accessors but behaves like the fields above;
     * declaration order changes nothing at run time.
     */
    private String pointName;

    public String getMonitorItemID() {
        return monitorItemID;
    }

    public void setMonitorItemID(String monitorItemID) {
        this.monitorItemID = monitorItemID;
    }

    public String getMonitorItemName() {
        return monitorItemName;
    }

    public void setMonitorItemName(String monitorItemName) {
        this.monitorItemName = monitorItemName;
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }











}
