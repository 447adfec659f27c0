/*
 * Carries one monitoring point's record as a flat set of Strings: identifiers for the record, the
 * project and the point, the time and date of the reading, the measured value with its variances
 * and warning states, and descriptive text. Each getter and setter moves one String unchanged.
 * Parsing numbers or dates, and comparing states against AlertSettings limits, is left to callers.
 * LastestBoreHolePointData carries a list of these records under one borehole.
 */
package com.selnevex.model;

/***********************************************************************
 ** 功能描述：测点监测信息反馈类
 ***********************************************************************/
public class MonitorPointData
{
    // 主键
    private String ID;

    /**
     * Version is text here, unlike the int Version in ListConstructionContents.
     */
    private String Version;
    // 监测时间
    private String MonitorTime;

    // 监测日期
    private String MonitorDate;

    // 本次累计变化量
    private String CurrentValue;

    // 本次变化量
    private String CurrentVariance;

    // 累计变化量
    private String TotalVariance;

    // 累计报警状态
    private String TotalWarningState;

    // 本次单日变化量
    private String DailyVariance;

    // 单日报警状态
    private String DailyWarningState;

    // 备注
    private String Note;

    // 测点状态
    private String MonitorPoStringEvent;

    // 变化时间间隔
    private String StringervalDays;

    // 点类型
    private String DataComponentType;

    // 最新更新时间
    private String LastestUpdateTime;

    /**
     * Validity is held as text, and no method here consults it.
     */
    private String Validity;

    private String PitProjectID;

    private String MonitorProjectID;

    /**
     * Accessor names repeat the field name exactly, as they do for every field except PointDepth.
     */
    private String MonitorPoStringID;

    // 测点名称
    private String PoStringName;

    // 编号
    private String Code;

    // 深度
    private String PointDepth;

    /**
     * The alarm rank is free text; nothing here limits it to a fixed set of values.
     */
    private String PoStringAlarmRank;

    /**
     * setID takes iD so that the bare ID in the body refers to the field. The same case-only
     * difference lets every setter below assign without this.
     */
    public String getID()
    {
        return ID;
    }

    public void setID(String iD)
    {
        ID = iD;
    }

    public String getVersion()
    {
        return Version;
    }

    public void setVersion(String version)
    {
        Version = version;
    }

    public String getMonitorTime()
    {
        return MonitorTime;
    }

    public void setMonitorTime(String monitorTime)
    {
        MonitorTime = monitorTime;
    }

    public String getMonitorDate()
    {
        return MonitorDate;
    }

    public void setMonitorDate(String monitorDate)
    {
        MonitorDate = monitorDate;
    }

    public String getCurrentValue()
    {
        return CurrentValue;
    }

    public void setCurrentValue(String currentValue)
    {
        CurrentValue = currentValue;
    }

    public String getCurrentVariance()
    {
        return CurrentVariance;
    }

    public void setCurrentVariance(String currentVariance)
    {
        CurrentVariance = currentVariance;
    }

    /**
     * Total and daily variances are separate stored strings, and nothing recomputes either from
     * CurrentVariance, so they can disagree if they are set inconsistently.
     */
    public String getTotalVariance()
    {
        return TotalVariance;
    }

    public void setTotalVariance(String totalVariance)
    {
        TotalVariance = totalVariance;
    }

    public String getTotalWarningState()
    {
        return TotalWarningState;
    }

    public void setTotalWarningState(String totalWarningState)
    {
        TotalWarningState = totalWarningState;
    }

    public String getDailyVariance()
    {
        return DailyVariance;
    }

    public void setDailyVariance(String dailyVariance)
    {
        DailyVariance = dailyVariance;
    }

    public String getDailyWarningState()
    {
        return DailyWarningState;
    }

    public void setDailyWarningState(String dailyWarningState)
    {
        DailyWarningState = dailyWarningState;
    }

    public String getNote()
    {
        return Note;
    }

    public void setNote(String note)
    {
        Note = note;
    }

    public String getMonitorPoStringEvent()
    {
        return MonitorPoStringEvent;
    }

    public void setMonitorPoStringEvent(String monitorPoStringEvent)
    {
        MonitorPoStringEvent = monitorPoStringEvent;
    }

    /**
     * The getter and setter keep the StringervalDays spelling of the field, so callers must use
     * that exact name.
     */
    public String getStringervalDays()
    {
        return StringervalDays;
    }

    public void setStringervalDays(String stringervalDays)
    {
        StringervalDays = stringervalDays;
    }

    public String getDataComponentType()
    {
        return DataComponentType;
    }

    public void setDataComponentType(String dataComponentType)
    {
        DataComponentType = dataComponentType;
    }

    public String getLastestUpdateTime()
    {
        return LastestUpdateTime;
    }

    public void setLastestUpdateTime(String lastestUpdateTime)
    {
        LastestUpdateTime = lastestUpdateTime;
    }

    public String getValidity()
    {
        return Validity;
    }

    public void setValidity(String validity)
    {
        Validity = validity;
    }

    public String getPitProjectID()
    {
        return PitProjectID;
    }

    public void setPitProjectID(String pitProjectID)
    {
        PitProjectID = pitProjectID;
    }

    public String getMonitorProjectID()
    {
        return MonitorProjectID;
    }

    public void setMonitorProjectID(String monitorProjectID)
    {
        MonitorProjectID = monitorProjectID;
    }

    public String getMonitorPoStringID()
    {
        return MonitorPoStringID;
    }

    public void setMonitorPoStringID(String monitorPoStringID)
    {
        MonitorPoStringID = monitorPoStringID;
    }

    public String getPoStringName()
    {
        return PoStringName;
    }

    public void setPoStringName(String poStringName)
    {
        PoStringName = poStringName;
    }

    public String getCode()
    {
        return Code;
    }

    public void setCode(String code)
    {
        Code = code;
    }

    /**
     * The accessors are named PoStringDepth while the field is PointDepth. A library that reads
     * fields directly sees PointDepth, while one that follows bean getters sees poStringDepth.
     */
    public String getPoStringDepth()
    {
        return PointDepth;
    }

    public void setPoStringDepth(String poStringDepth)
    {
        PointDepth = poStringDepth;
    }

    public String getPoStringAlarmRank()
    {
        return PoStringAlarmRank;
    }

    /**
     * The rank is stored unchanged, so a null or empty value reaches callers as it is.
     */
    public void setPoStringAlarmRank(String poStringAlarmRank)
    {
        PoStringAlarmRank = poStringAlarmRank;
    }

}
