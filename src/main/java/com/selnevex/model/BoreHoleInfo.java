/*
 * Describes one borehole for display: its identity and depth, the max-prefixed change values with
 * their status strings, the monitoring date and count, the monitor item it belongs to, and an
 * attached AlertSettings holding the threshold limits. All values are Strings set from outside.
 * The only accessor with logic is getNote, which turns a missing note into an empty string.
 */
package com.selnevex.model;

public class BoreHoleInfo
{
    // 钻孔ID
    private String boreHoleID;

    // 钻孔名称
    private String boreHoleName;

    //钻孔深度
    private String boreDepth;

    // 本次累计变化量
    private String maxTotalChangeValue;

    // 累计报警状态
    private String maxTotalStatus;

    // 本次单日变化量
    private String maxDailyChangeValue;

    // 单日报警状态
    private String maxDailyStatus;

    // 本次变化量
    private String maxCurrentChangeValue;

    /**
     * This field is read only through getNote, which replaces null or the text anyType{} with an
     * empty string before returning it.
     */
    private String note;

    /**
     * The unit text is stored as given, and this class does no conversion between units.
     */
    private String measureUnit;
    
    /**
     * monitorDate and monitorNumber are plain Strings; this class enforces no date format and does
     * no counting.
     */
    private String monitorDate;
    
    private String monitorNumber;
    
    private String monitorItemID;
    
    //监测项目名称
    private String monitorItemName;

    public String getMonitorNumber()
    {
        return monitorNumber;
    }

    public void setMonitorNumber(String monitorNumber)
    {
        this.monitorNumber = monitorNumber;
    }

    public String getMonitorDate()
    {
        return monitorDate;
    }

    public void setMonitorDate(String monitorDate)
    {
        this.monitorDate = monitorDate;
    }

    public String getMonitorItemName()
    {
        return monitorItemName;
    }

    public void setMonitorItemName(String monitorItemName)
    {
        this.monitorItemName = monitorItemName;
    }

    public String getMonitorItemID()
    {
        return monitorItemID;
    }

    public void setMonitorItemID(String monitorItemID)
    {
        this.monitorItemID = monitorItemID;
    }

    public String getBoreDepth()
    {
        return boreDepth;
    }

    public void setBoreDepth(String boreDepth)
    {
        this.boreDepth = boreDepth;
    }

    /**
     * This field is declared among the accessors rather than with the other fields. It holds a
     * separate AlertSettings object whose limit Strings are set independently of this borehole's
     * status fields.
     */
    private AlertSettings alertSettings;

    public String getBoreHoleName()
    {
        return boreHoleName;
    }

    public void setBoreHoleName(String boreHoleName)
    {
        this.boreHoleName = boreHoleName;
    }

    public String getBoreHoleID()
    {
        return boreHoleID;
    }

    public void setBoreHoleID(String boreHoleID)
    {
        this.boreHoleID = boreHoleID;
    }

    public String getMaxCurrentChangeValue()
    {
        return maxCurrentChangeValue;
    }

    public void setMaxCurrentChangeValue(String maxCurrentChangeValue)
    {
        this.maxCurrentChangeValue = maxCurrentChangeValue;
    }

    public String getMaxDailyChangeValue()
    {
        return maxDailyChangeValue;
    }

    public void setMaxDailyChangeValue(String maxDailyChangeValue)
    {
        this.maxDailyChangeValue = maxDailyChangeValue;
    }

    public String getMaxDailyStatus()
    {
        return maxDailyStatus;
    }

    public void setMaxDailyStatus(String maxDailyStatus)
    {
        this.maxDailyStatus = maxDailyStatus;
    }

    public String getMaxTotalChangeValue()
    {
        return maxTotalChangeValue;
    }

    public void setMaxTotalChangeValue(String maxTotalChangeValue)
    {
        this.maxTotalChangeValue = maxTotalChangeValue;
    }

    public String getMaxTotalStatus()
    {
        return maxTotalStatus;
    }

    public void setMaxTotalStatus(String maxTotalStatus)
    {
        this.maxTotalStatus = maxTotalStatus;
    }

    /**
     * Unlike the other getters, this one writes to the field: after a call that saw null or
     * anyType{}, the stored note stays an empty string, so the getter never returns null.
     */
    public String getNote()
    {
        // 空的 SOAP 值 "anyType{}" 视为空字符串
        if(note == null || "anyType{}".equalsIgnoreCase(note))
        {
            // The comparison ignores case, so ANYTYPE{} is cleared too; a later setNote can put
            // null back, and the next getNote clears it again.
            this.note = "";
        }
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public String getMeasureUnit()
    {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit)
    {
        this.measureUnit = measureUnit;
    }

    public AlertSettings getAlertSettings()
    {
        return alertSettings;
    }

    public void setAlertSettings(AlertSettings alertSettings)
    {
        this.alertSettings = alertSettings;
    }

}
