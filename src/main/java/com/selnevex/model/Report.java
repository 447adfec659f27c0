/*
 * Stores one report's date, type, PID, pit name, period length, start and end dates, weekday,
 * content and read state; the accessors set and return these fields with no checks or conversion.
 */
package com.selnevex.model;

/**
 * 报告对象
 */
public class Report {
	private String ReportDate;
	private String ReportType;
	private String PID;
	/**
	 * PeriodTime is the only int field, so it reads 0 when unset; apart from the boolean flag,
	 * every other field reads null.
	 */
	private int PeriodTime;
	private String PitName;
	private String EndDate;
	private String WeekDay;
	private String StartDate;
	private String Content;
	/**
	 * The read state is reached through ReadFlag() and setRead rather than a get or is pair; it
	 * stays false until setRead(true) is called.
	 */
	private boolean ReadFlag;

	public boolean ReadFlag() {
		return ReadFlag;
	}

	public void setRead( boolean flag ) {
		this.ReadFlag = flag;
	}

	public String getContent() {

		return Content;
	}

	public void setContent( String content ){
		this.Content = content;
	}

	public String getEndDate() {

		return EndDate;
	}

	public void setEndDate( String endDate ){
		this.EndDate = endDate;
	}

	public String getPID() {

		return PID;
	}

	public void setPID( String PID ){
		this.PID = PID;
	}

	public int getPeriodTime() {

		return PeriodTime;
	}

	public void setPeriodTime( int periodTime ){
		this.PeriodTime = periodTime;
	}
	public String getPitName() {

		return PitName;
	}

	public void setPitName( String pitName ){
		this.PitName = pitName;
	}
	public String getReportDate() {

		return ReportDate;
	}

	public void setReportDate( String reportDate ){
		this.ReportDate = reportDate;
	}
	public String getReportType() {

		return ReportType;
	}

	public void setReportType( String reportType ){
		this.ReportType = reportType;
	}
	public String getStartDate() {

		return StartDate;
	}

	public void setStartDate( String startDate ){
		this.StartDate = startDate;
	}
	public String getWeekDay() {

		return WeekDay;
	}

	public void setWeekDay( String weekDay ){
		this.WeekDay = weekDay;
	}
}
