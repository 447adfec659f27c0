/*
 * Read-only pair of a monitoring date and the project overview text for that report.
 */
package com.selnevex.model;

public class SKSummaryReport {
    private String MonitorDate;
    private String PitProjectOverview;

    public String getMonitorDate() {
        return MonitorDate;
    }

    public String getPitProjectOverview() {
        return PitProjectOverview;
    }
}
