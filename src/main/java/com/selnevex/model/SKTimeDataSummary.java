/*
 * Summarizes one monitoring item: its ID, name, data type, note and unit, then three maxima
 * (total, current and daily change), each with the name of the point where it occurred. The total
 * and daily maxima also carry an alert state, and the current maximum has none. All values,
 * numbers included, are strings with getters only.
 */
package com.selnevex.model;

public class SKTimeDataSummary {
    private String MonitorPrjID;
    private String MonitorPrjName;
    private String DataType;
    private String Note;
    private String MeasureUnit;
    /**
     * Numeric values like this one are stored as text. A caller that compares or adds them must
     * parse them first and handle null or non-numeric strings.
     */
    private String MaxTotalVariance;
    private String MaxTotalVarianceName;
    private String MaxTotalVarianceAlertState;
    private String MaxCurrentVariance;
    private String MaxCurrentVarianceName;
    private String MaxDailyVariance;
    private String MaxDailyVarianceName;
    private String MaxDailyVarianceAlertState;

    public String getMonitorPrjID() {
        return MonitorPrjID;
    }

    public String getMonitorPrjName() {
        return MonitorPrjName;
    }

    public String getDataType() {
        return DataType;
    }

    public String getNote() {
        return Note;
    }

    public String getMeasureUnit() {
        return MeasureUnit;
    }

    public String getMaxTotalVariance() {
        return MaxTotalVariance;
    }

    public String getMaxTotalVarianceName() {
        return MaxTotalVarianceName;
    }

    public String getMaxTotalVarianceAlertState() {
        return MaxTotalVarianceAlertState;
    }

    public String getMaxCurrentVariance() {
        return MaxCurrentVariance;
    }

    public String getMaxCurrentVarianceName() {
        return MaxCurrentVarianceName;
    }

    public String getMaxDailyVariance() {
        return MaxDailyVariance;
    }

    public String getMaxDailyVarianceName() {
        return MaxDailyVarianceName;
    }

    public String getMaxDailyVarianceAlertState() {
        return MaxDailyVarianceAlertState;
    }
}
