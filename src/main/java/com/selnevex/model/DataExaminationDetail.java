/*
 * Carries one data-audit record as text fields covering the alarm, the audit status, the
 * monitoring date and the user handling the flow, plus a list of FlowInfo entries. Each getter and
 * setter reads or writes one field with no conversion or checking.
 */
package com.selnevex.model;

import java.util.List;

public class DataExaminationDetail
{
	private String AlarmType;

	private String DataAuditStatus;

	private String ID;

	private String Times;

	private String monitorDate;

	private String DataAlarm;

	/**
	 * This flag is held as a String like every other flag here, so callers compare text rather
	 * than a boolean.
	 */
	private String FirstRed;

	private String FlowLoginName;

	private String FlowUserName;

	private String Note;
    /**
     * The list is stored by reference, so changes to the list passed in or handed back are seen
     * through this object; a null list stays null.
     */
    private List<FlowInfo> lstFlow;


	public String getAlarmType()
	{
		return AlarmType;
	}

	public void setAlarmType(String alarmType)
	{
		AlarmType = alarmType;
	}

	public String getDataAuditStatus()
	{
		return DataAuditStatus;
	}

	public void setDataAuditStatus(String dataAuditStatus)
	{
		DataAuditStatus = dataAuditStatus;
	}

	public String getID()
	{
		return ID;
	}

	public void setID(String ID)
	{
		this.ID = ID;
	}

	public String getTimes()
	{
		return Times;
	}

	public void setTimes(String times)
	{
		Times = times;
	}

	public String getMonitorDate()
	{
		return monitorDate;
	}

	public void setMonitorDate(String monitorDate)
	{
		this.monitorDate = monitorDate;
	}

	public String getDataAlarm()
	{
		return DataAlarm;
	}

	public void setDataAlarm(String dataAlarm)
	{
		DataAlarm = dataAlarm;
	}

	public String getFirstRed()
	{
		return FirstRed;
	}

	public void setFirstRed(String firstRed)
	{
		FirstRed = firstRed;
	}

	public String getFlowLoginName()
	{
		return FlowLoginName;
	}

	public void setFlowLoginName(String flowLoginName)
	{
		FlowLoginName = flowLoginName;
	}

	public String getFlowUserName()
	{
		return FlowUserName;
	}

	public void setFlowUserName(String flowUserName)
	{
		FlowUserName = flowUserName;
	}

	public String getNote()
	{
		return Note;
	}

	public void setNote(String note)
	{
		Note = note;
	}

    public List<FlowInfo> getLstFlow()
    {
        return lstFlow;
    }

    public void setLstFlow(List<FlowInfo> lstFlow)
    {
        this.lstFlow = lstFlow;
    }
}
