/*
 * Holds one monitoring point's series of readings for a single monitor item, together with that
 * item's alert settings, its data type, and the start and end of the covered range, which are kept
 * as plain strings. It is a passive holder: fields are only read and written through the paired
 * accessors, with no checks, defaults or derived values, so every field is null until it is set.
 */
package com.selnevex.model;

import java.util.List;

public class MonitorPointDateByDateType {
    private String MonitorItemID;
    private String monitorItemName;
    /**
     * The field and its type share the name AlertSettings; the accessors below spell out
     * com.selnevex.model.AlertSettings, which is the same type as this field.
     */
    private AlertSettings AlertSettings;
    private String MonitorDataType;
    private String PointID;
    private String PointName;
    private List<MonitorPointData> MonitorPointDataList;
    /**
     * StartDT and EndDT are stored as given; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String StartDT;
    private String EndDT;

    public String getMonitorItemID() {
        return MonitorItemID;
    }

    public void setMonitorItemID(String monitorItemID) {
        MonitorItemID = monitorItemID;
    }

    public String getMonitorItemName() {
        return monitorItemName;
    }

    public void setMonitorItemName(String monitorItemName) {
        this.monitorItemName = monitorItemName;
    }

    public com.selnevex.model.AlertSettings getAlertSettings() {
        return AlertSettings;
    }

    public void setAlertSettings(com.selnevex.model.AlertSettings alertSettings) {
        AlertSettings = alertSettings;
    }

    public String getMonitorDataType() {
        return MonitorDataType;
    }

    public void setMonitorDataType(String monitorDataType) {
        MonitorDataType = monitorDataType;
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

    public List<MonitorPointData> getMonitorPointDataList() {
        return MonitorPointDataList;
    }

    public void setMonitorPointDataList(List<MonitorPointData> monitorPointDataList) {
        MonitorPointDataList = monitorPointDataList;
    }

    public String getStartDT() {
        return StartDT;
    }

    public void setStartDT(String startDT) {
        StartDT = startDT;
    }

    public String getEndDT() {
        return EndDT;
    }

    public void setEndDT(String endDT) {
        EndDT = endDT;
    }


}
