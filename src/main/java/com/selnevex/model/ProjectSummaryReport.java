/*
 * Holds a project summary report: a table of summary rows, the report date, monitor number and pit
 * ID, and three text sections for pit profile, point description and suggestion. Apart from the
 * accessors, only the constructor does any work, by setting the three text sections to empty
 * strings.
 */
package com.selnevex.model;

import java.util.List;

public class ProjectSummaryReport {
    private List<SummaryTable> summaryTable;
    private String reportDate;
    private String pitProfile;

    public List<SummaryTable> getSummaryTable() {
        return summaryTable;
    }

    public void setSummaryTable(List<SummaryTable> summaryTable) {
        this.summaryTable = summaryTable;
    }

    private String pointDescription;

    public String getPitProfile() {
        return pitProfile;
    }

    public void setPitProfile(String pitProfile) {
        this.pitProfile = pitProfile;
    }

    public String getPointDescription() {
        return pointDescription;
    }

    public void setPointDescription(String pointDescription) {
        this.pointDescription = pointDescription;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    /**
     * After construction, pitProfile, pointDescription and suggestion read as empty rather than
     * null, so a caller can append to them or show them directly. summaryTable, reportDate,
     * monitorNumber and pitID stay null until set, and any setter can still put null back into its
     * field.
     */
    public ProjectSummaryReport(){
        pitProfile = "";
        pointDescription = "";
        suggestion = "";
    }

    private String suggestion;

    public String getMonitorNumber() {
        return monitorNumber;
    }

    public void setMonitorNumber(String monitorNumber) {
        this.monitorNumber = monitorNumber;
    }

    private String monitorNumber;

    public String getPitID() {
        return pitID;
    }

    public void setPitID(String pitID) {
        this.pitID = pitID;
    }

    private String pitID;

}
