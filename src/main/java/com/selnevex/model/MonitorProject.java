/*
 * Groups a monitoring project's ID, name and data type with the list of point readings that belong
 * to it; with no logic of its own, the PointDatas list is null until setPointDatas is called and
 * then holds the very list passed in.
 */
package com.selnevex.model;

import java.util.List;

public class MonitorProject {

    private String MonitorPrjID;
    private String MonitorPrjName;
    private String DataType;

    public String getMonitorPrjID() {
        return MonitorPrjID;
    }

    public void setMonitorPrjID(String monitorPrjID) {
        MonitorPrjID = monitorPrjID;
    }

    public String getMonitorPrjName() {
        return MonitorPrjName;
    }

    public void setMonitorPrjName(String monitorPrjName) {
        MonitorPrjName = monitorPrjName;
    }

    public List<PointData> getPointDatas() {
        return PointDatas;
    }

    public void setPointDatas(List<PointData> pointDatas) {
        PointDatas = pointDatas;
    }

    private List<PointData> PointDatas;

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }
}
