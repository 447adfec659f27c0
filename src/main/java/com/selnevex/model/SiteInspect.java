/*
 * Holds a site inspection record: ID, date, condition text, login name, project ID, monitoring
 * times, process auditor, result and images, with strings throughout. Every scalar field except
 * PitProjectID can be read and written. PitProjectID is write-only and the image list is
 * read-only.
 */
package com.selnevex.model;

import java.util.List;

public class SiteInspect {
    private String ID;
    private String Date;
    private String ConditionDescription;
    private String LoginName;
    private String PitProjectID;
    /**
     * Kept as a string, so any numeric use needs parsing by the caller.
     */
    private String MonitorTimes;
    private String ProcessAuditPerson;
    private String InspertResult;
    private List<SKWorkingConditionImage> Images;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getConditionDescription() {
        return ConditionDescription;
    }

    public void setConditionDescription(String conditionDescription) {
        ConditionDescription = conditionDescription;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public void setPitProjectID(String pitProjectID) {
        PitProjectID = pitProjectID;
    }

    public String getMonitorTimes() {
        return MonitorTimes;
    }

    public void setMonitorTimes(String monitorTimes) {
        MonitorTimes = monitorTimes;
    }

    public String getProcessAuditPerson() {
        return ProcessAuditPerson;
    }

    public void setProcessAuditPerson(String processAuditPerson) {
        ProcessAuditPerson = processAuditPerson;
    }

    public String getInspertResult() {
        return InspertResult;
    }

    public void setInspertResult(String inspertResult) {
        InspertResult = inspertResult;
    }

    /**
     * Returns the stored list itself: it is null if never filled, and changes made to it affect
     * this record.
     */
    public List<SKWorkingConditionImage> getImages() {
        return Images;
    }
}
