/*
 * Holds eight threshold values, split three ways: total or daily, alert or warning, and upper or
 * lower bound. Each value is kept as unparsed text. Each getter and setter reads or writes one
 * field unchanged, so nothing checks that a lower limit sits below its upper limit or that the
 * text is numeric.
 */
package com.selnevex.model;

public class AlertSettings
{
    /**
     * A null here means the value was never set; nothing in this class supplies a default.
     */
    private String TotalAlertUpLimit;
    private String TotalAlertLowerLimit;
    private String TotalWarningUpLimit;

    private String TotalWarningLowerLimit;

    /**
     * The daily limits mirror the four total limits one for one, and a caller comparing a daily
     * change against them has to parse the text itself.
     */
    private String DailyAlertUpLimit;
    private String DailyAlertLowerLimit;

    private String DailyWarningUpLimit;

    private String DailyWarningLowerLimit;

    public String getDailyAlertLowerLimit()
    {
        return DailyAlertLowerLimit;
    }

    public void setDailyAlertLowerLimit(String dailyAlertLowerLimit)
    {
        DailyAlertLowerLimit = dailyAlertLowerLimit;
    }

    public String getDailyAlertUpLimit()
    {
        return DailyAlertUpLimit;
    }

    public void setDailyAlertUpLimit(String dailyAlertUpLimit)
    {
        DailyAlertUpLimit = dailyAlertUpLimit;
    }

    public String getDailyWarningLowerLimit()
    {
        return DailyWarningLowerLimit;
    }

    public void setDailyWarningLowerLimit(String dailyWarningLowerLimit)
    {
        DailyWarningLowerLimit = dailyWarningLowerLimit;
    }

    public String getDailyWarningUpLimit()
    {
        return DailyWarningUpLimit;
    }

    public void setDailyWarningUpLimit(String dailyWarningUpLimit)
    {
        DailyWarningUpLimit = dailyWarningUpLimit;
    }

    public String getTotalAlertLowerLimit()
    {
        return TotalAlertLowerLimit;
    }

    public void setTotalAlertLowerLimit(String totalAlertLowerLimit)
    {
        TotalAlertLowerLimit = totalAlertLowerLimit;
    }

    public String getTotalAlertUpLimit()
    {
        return TotalAlertUpLimit;
    }

    public void setTotalAlertUpLimit(String totalAlertUpLimit)
    {
        TotalAlertUpLimit = totalAlertUpLimit;
    }

    public String getTotalWarningLowerLimit()
    {
        return TotalWarningLowerLimit;
    }

    public void setTotalWarningLowerLimit(String totalWarningLowerLimit)
    {
        TotalWarningLowerLimit = totalWarningLowerLimit;
    }

    public String getTotalWarningUpLimit()
    {
        return TotalWarningUpLimit;
    }

    public void setTotalWarningUpLimit(String totalWarningUpLimit)
    {
        TotalWarningUpLimit = totalWarningUpLimit;
    }

}
