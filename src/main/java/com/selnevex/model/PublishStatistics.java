/*
 * Holds publishing statistics for a monitoring date: the monitor times, day count, frequency, and
 * totals of files, news items and reports. It is a plain holder with accessors and no logic; the
 * fields are declared after the accessors, which has no effect on behaviour.
 */
package com.selnevex.model;

public class PublishStatistics {
    private String MonitorDate;

    public String getMonitorDate() {
        return MonitorDate;
    }

    public void setMonitorDate(String monitorDate) {
        MonitorDate = monitorDate;
    }

    public String getMonitorTimes() {
        return MonitorTimes;
    }

    public void setMonitorTimes(String monitorTimes) {
        MonitorTimes = monitorTimes;
    }

    public int getDays() {
        return Days;
    }

    public void setDays(int days) {
        Days = days;
    }

    public String getFrequency() {
        return Frequency;
    }

    public void setFrequency(String frequency) {
        Frequency = frequency;
    }

    public String getTotalFiles() {
        return TotalFiles;
    }

    public void setTotalFiles(String totalFiles) {
        TotalFiles = totalFiles;
    }

    public String getTotalNews() {
        return TotalNews;
    }

    public void setTotalNews(String totalNews) {
        TotalNews = totalNews;
    }

    public String getTotalReports() {
        return TotalReports;
    }

    public void setTotalReports(String totalReports) {
        TotalReports = totalReports;
    }

    private String MonitorTimes;
    /**
     * Days is the only number; as an int it reads 0 when unset, while the String counts beside it
     * read null.
     */
    private int Days;
    private String Frequency;
    private String TotalFiles;
    private String TotalNews;
    private String TotalReports;

}
