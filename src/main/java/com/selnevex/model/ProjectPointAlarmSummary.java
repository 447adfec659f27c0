/*
 * Summarises one alarm type for a project as a count and a percentage, both kept as text,
 * alongside the list of PointData readings in that type; the class only stores and returns these
 * values.
 */
package com.selnevex.model;

import java.util.List;

public class ProjectPointAlarmSummary {
    private String AlarmType;

    public String getAlarmType() {
        return AlarmType;
    }

    public void setAlarmType(String alarmType) {
        AlarmType = alarmType;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getPercent() {
        return Percent;
    }

    public void setPercent(String percent) {
        Percent = percent;
    }

    public List<PointData> getPoints() {
        return points;
    }

    public void setPoints(List<PointData> points) {
        this.points = points;
    }

    private String Count;
    private  String Percent;
    private List<PointData> points;

}
