/*
 * Read-only set of monitoring headline texts: monitoring time and date, project overview,
 * monitoring-point description and summary. All five are strings, so any date parsing is left to
 * callers.
 */
package com.selnevex.model;

public class SKProjectHome {
    private String MonitorTime;
    private String MonitorDate;
    private String PitProjectOverview;
    private String MonitorPntDescription;
    private String MonitorSummarize;

    public String getMonitorTime() {
        return MonitorTime;
    }

    public String getMonitorDate() {
        return MonitorDate;
    }

    public String getPitProjectOverview() {
        return PitProjectOverview;
    }

    public String getMonitorPntDescription() {
        return MonitorPntDescription;
    }

    public String getMonitorSummarize() {
        return MonitorSummarize;
    }
}
