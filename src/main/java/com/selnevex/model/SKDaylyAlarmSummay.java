/*
 * Holds one alarm summary with its time, date, type and note as strings, plus two lists,
 * DataSummary of ProjectPointAlarmSummary and calendarFills of CalendarFill, each stored by
 * reference through plain get/set pairs.
 */
package com.selnevex.model;

import java.util.List;

public class SKDaylyAlarmSummay {


    /**
     * MonitorTime is text here, so an int MonitorTime from RiskData must be turned into a String,
     * for example with String.valueOf, before setMonitorTime accepts it.
     */
    private String MonitorTime;
    private String MonitorDate;
    private String AlarmType;
    private String Note;
    private List<ProjectPointAlarmSummary> DataSummary;
    /**
     * Both lists read null until their setters run, and each getter returns the stored list itself
     * rather than a copy.
     */
    private List<CalendarFill> calendarFills;

    public String getMonitorTime() {
        return MonitorTime;
    }

    public void setMonitorTime(String monitorTime) {
        MonitorTime = monitorTime;
    }

    public String getMonitorDate() {
        return MonitorDate;
    }

    public void setMonitorDate(String monitorDate) {
        MonitorDate = monitorDate;
    }

    public String getAlarmType() {
        return AlarmType;
    }

    public void setAlarmType(String alarmType) {
        AlarmType = alarmType;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public List<ProjectPointAlarmSummary> getDataSummary() {
        return DataSummary;
    }

    public void setDataSummary(List<ProjectPointAlarmSummary> dataSummary) {
        DataSummary = dataSummary;
    }

    public List<CalendarFill> getCalendarFills() {
        return calendarFills;
    }

    public void setCalendarFills(List<CalendarFill> calendarFills) {
        this.calendarFills = calendarFills;
    }
}
