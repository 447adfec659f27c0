/*
 * Plain holder for one examination record: alarm type, audit status, ID, times and monitor date.
 * All five are kept as strings and nothing here parses or checks them, so any date or number
 * formatting is left to the code that reads them.
 */
package com.selnevex.yangpu.auditValidation.model;

public class SKDataExamination {
    private String AlarmType;
    private String DataAuditStatus;
    /**
     * A string, not a number, so any comparison or sorting on it is textual.
     */
    private String ID;
    private String Times;
    private String monitorDate;

    public String getAlarmType() {
        return AlarmType;
    }

    public void setAlarmType(String alarmType) {
        AlarmType = alarmType;
    }

    public String getDataAuditStatus() {
        return DataAuditStatus;
    }

    public void setDataAuditStatus(String dataAuditStatus) {
        DataAuditStatus = dataAuditStatus;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getTimes() {
        return Times;
    }

    public void setTimes(String times) {
        Times = times;
    }

    public String getMonitorDate() {
        return monitorDate;
    }

    public void setMonitorDate(String monitorDate) {
        this.monitorDate = monitorDate;
    }
}
