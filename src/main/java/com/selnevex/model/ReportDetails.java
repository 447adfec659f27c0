/*
 * Holds one report as plain state: dates, names and counters on the outer object, three
 * sub-objects held by single references and three lists of nested rows. Each value goes in through
 * a setter and comes out through a getter, and both store or return the same reference without
 * copying, so a list taken from a getter and changed later also changes this report. No method
 * here checks a value or derives one value from another. Within this class only PrjWorkLoadsBean
 * can be written to and read from an Android Parcel. Unset int and float fields read 0 and unset
 * references read null.
 */
package com.selnevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReportDetails{
    /**
     * EndDate and StartDate bound the report span but are kept as raw text; nothing here parses
     * them or checks that StartDate comes before EndDate.
     */
    private String EndDate;
    private String PID;
    /**
     * PeriodTime is an int, so it reads 0 until set, and a stored 0 cannot be told apart from a
     * value that was never set.
     */
    private int PeriodTime;
    private String PitName;
    private String ReportDate;
    private String ReportType;
    private String StartDate;
    /**
     * The three single sub-objects each stay null until their setter runs, so any code that reads
     * through them must check for null first.
     */
    private PointAlarmBean pointAlarm;
    private SummaryReportBean summaryReport;
    private WorkLoadReportBean workLoadReport;
    /**
     * The three lists are stored by reference: each getter hands back the same list object the
     * setter received, not a copy, and returns null rather than an empty list until set.
     */
    private List<PointReportsBean> pointReports;
    private List<ProgressBean> progress;
    private List<SummaryAlarmBean> summaryAlarm;
    /**
     * WeekDay is set on its own; nothing derives it from ReportDate or StartDate, so the three can
     * disagree.
     */
    private String WeekDay;

    public String getWeekDay() {
        return WeekDay;
    }

    public void setWeekDay(String weekDay) {
        WeekDay = weekDay;
    }

    /**
     * One alarm-count row of the summaryAlarm list; AlarmCount keeps whatever int the setter gets,
     * including negative values, since nothing validates it.
     */
    public static class SummaryAlarmBean {
        private int AlarmCount;
        private String AlarmType;
        /**
         * This PID is separate from the outer report's PID, and nothing keeps the two equal.
         */
        private String PID;
        public int getAlarmCount() {
            return AlarmCount;
        }

        public void setAlarmCount(int AlarmCount) {
            this.AlarmCount = AlarmCount;
        }

        public String getAlarmType() {
            return AlarmType;
        }

        public void setAlarmType(String AlarmType) {
            this.AlarmType = AlarmType;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    /**
     * One entry of the progress list: a name, description, serial number, state and a start and
     * end date, all stored exactly as set.
     */
    public static class ProgressBean {

        /**
         * Frequency and FrequencyString are independent strings; setting one never updates the
         * other.
         */
        private String Frequency;
        private String ID;
        private String PitProjectID;
        private String ProProgressDescribe;
        private String ProProgressEndDate;
        private String ProProgressName;
        /**
         * ProProgressSerialNum is an int, so comparing two entries by it orders 2 before 10,
         * unlike the String fields beside it; it reads 0 until set.
         */
        private int ProProgressSerialNum;
        private String ProProgressStartDate;
        private String State;
        private String FrequencyString;

        public String getFrequencyString() {
            return FrequencyString;
        }

        public void setFrequencyString(String frequencyString) {
            FrequencyString = frequencyString;
        }

        public String getFrequency() {
            return Frequency;
        }

        public void setFrequency(String Frequency) {
            this.Frequency = Frequency;
        }

        public String getProProgressEndDate() {
            return ProProgressEndDate;
        }

        public void setProProgressEndDate(String ProProgressEndDate) {
            this.ProProgressEndDate = ProProgressEndDate;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getPitProjectID() {
            return PitProjectID;
        }

        public void setPitProjectID(String PitProjectID) {
            this.PitProjectID = PitProjectID;
        }

        public String getProProgressDescribe() {
            return ProProgressDescribe;
        }

        public void setProProgressDescribe(String ProProgressDescribe) {
            this.ProProgressDescribe = ProProgressDescribe;
        }

        public String getProProgressName() {
            return ProProgressName;
        }

        public void setProProgressName(String ProProgressName) {
            this.ProProgressName = ProProgressName;
        }

        public int getProProgressSerialNum() {
            return ProProgressSerialNum;
        }

        public void setProProgressSerialNum(int ProProgressSerialNum) {
            this.ProProgressSerialNum = ProProgressSerialNum;
        }

        public String getProProgressStartDate() {
            return ProProgressStartDate;
        }

        public void setProProgressStartDate(String ProProgressStartDate) {
            this.ProProgressStartDate = ProProgressStartDate;
        }

        public String getState() {
            return State;
        }

        public void setState(String State) {
            this.State = State;
        }
    }

    /**
     * Holds two maximum values per monitor project, each with the ID and name of its point: the
     * Cur group and the Total group. Nothing here checks that TotalMaxValue is at least
     * CurMaxValue.
     */
    public static class PointReportsBean {

        /**
         * A float keeps about seven significant digits: 123456.789 is stored as 123456.7890625,
         * and Float.toString prints it as 123456.79.
         */
        private float CurMaxValue;
        private String CurPointID;
        private String CurPointName;
        private String MonitorProjectID;
        private String MonitorProjectName;
        private float TotalMaxValue;
        private String TotalPointID;
        private String TotalPointName;
        /**
         * DataType and MeasureUnit travel with the values as plain text; nothing converts
         * CurMaxValue or TotalMaxValue by them.
         */
        private String DataType;
        private String MeasureUnit;

        public String getDataType() {
            return DataType;
        }

        public void setDataType(String dataType) {
            DataType = dataType;
        }

        public String getMeasureUnit() {
            return MeasureUnit;
        }

        public void setMeasureUnit(String measureUnit) {
            MeasureUnit = measureUnit;
        }

        public float getCurMaxValue() {
            return CurMaxValue;
        }

        public void setCurMaxValue(float CurMaxValue) {
            this.CurMaxValue = CurMaxValue;
        }

        public String getCurPointID() {
            return CurPointID;
        }

        public void setCurPointID(String CurPointID) {
            this.CurPointID = CurPointID;
        }

        public String getCurPointName() {
            return CurPointName;
        }

        public void setCurPointName(String CurPointName) {
            this.CurPointName = CurPointName;
        }

        public String getMonitorProjectID() {
            return MonitorProjectID;
        }

        public void setMonitorProjectID(String MonitorProjectID) {
            this.MonitorProjectID = MonitorProjectID;
        }

        public String getMonitorProjectName() {
            return MonitorProjectName;
        }

        public void setMonitorProjectName(String MonitorProjectName) {
            this.MonitorProjectName = MonitorProjectName;
        }

        public float getTotalMaxValue() {
            return TotalMaxValue;
        }

        public void setTotalMaxValue(float TotalMaxValue) {
            this.TotalMaxValue = TotalMaxValue;
        }

        public String getTotalPointID() {
            return TotalPointID;
        }

        public void setTotalPointID(String TotalPointID) {
            this.TotalPointID = TotalPointID;
        }

        public String getTotalPointName() {
            return TotalPointName;
        }

        public void setTotalPointName(String TotalPointName) {
            this.TotalPointName = TotalPointName;
        }
    }

    /**
     * Report-wide PointCount and TimeCount plus a per-project breakdown in prjWorkLoads; the
     * setters store each part independently, so the top counts need not equal the sum of the same
     * fields across the list.
     */
    public static class WorkLoadReportBean {

        private String PID;
        private int PointCount;
        private int TimeCount;
        private List<PrjWorkLoadsBean> prjWorkLoads;

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public int getPointCount() {
            return PointCount;
        }

        public void setPointCount(int PointCount) {
            this.PointCount = PointCount;
        }

        public int getTimeCount() {
            return TimeCount;
        }

        public void setTimeCount(int TimeCount) {
            this.TimeCount = TimeCount;
        }

        /**
         * Returns the live list, so adding a PrjWorkLoadsBean to it changes this bean without
         * touching PointCount or TimeCount.
         */
        public List<PrjWorkLoadsBean> getPrjWorkLoads() {
            return prjWorkLoads;
        }

        public void setPrjWorkLoads(List<PrjWorkLoadsBean> prjWorkLoads) {
            this.prjWorkLoads = prjWorkLoads;
        }

        /**
         * Its only declared constructor takes a Parcel, so instances are built from parcel data
         * and can then be changed through the setters.
         */
        public static class PrjWorkLoadsBean implements Parcelable {

            private String MonitorProjectID;
            private String MonitorProjectName;
            private String PID;
            private int PointCount;
            private int TimeCount;

            /**
             * Reads fields in the exact order writeToParcel writes them: three strings, then two
             * ints. Parcel data carries no field names, so swapping PointCount and TimeCount in
             * only one of the two methods would silently put each count into the other's field.
             */
            protected PrjWorkLoadsBean(Parcel in) {
                MonitorProjectID = in.readString();
                MonitorProjectName = in.readString();
                PID = in.readString();
                PointCount = in.readInt();
                TimeCount = in.readInt();
            }

            /**
             * Android's Parcelable contract looks up this static CREATOR field by name to rebuild
             * objects; newArray only allocates an array of nulls of the requested size.
             */
            public static final Creator<PrjWorkLoadsBean> CREATOR = new Creator<PrjWorkLoadsBean>() {
                @Override
                public PrjWorkLoadsBean createFromParcel(Parcel in) {
                    return new PrjWorkLoadsBean(in);
                }

                @Override
                public PrjWorkLoadsBean[] newArray(int size) {
                    return new PrjWorkLoadsBean[size];
                }
            };

            public String getMonitorProjectID() {
                return MonitorProjectID;
            }

            public void setMonitorProjectID(String MonitorProjectID) {
                this.MonitorProjectID = MonitorProjectID;
            }

            public String getMonitorProjectName() {
                return MonitorProjectName;
            }

            public void setMonitorProjectName(String MonitorProjectName) {
                this.MonitorProjectName = MonitorProjectName;
            }

            public String getPID() {
                return PID;
            }

            public void setPID(String PID) {
                this.PID = PID;
            }

            public int getPointCount() {
                return PointCount;
            }

            public void setPointCount(int PointCount) {
                this.PointCount = PointCount;
            }

            public int getTimeCount() {
                return TimeCount;
            }

            public void setTimeCount(int TimeCount) {
                this.TimeCount = TimeCount;
            }

            @Override
            public int describeContents() {
                // 0 means the flattened form holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order here is the contract with the Parcel constructor; a null String
                // written with writeString comes back as null from readString.
                dest.writeString(MonitorProjectID);
                dest.writeString(MonitorProjectName);
                dest.writeString(PID);
                dest.writeInt(PointCount);
                dest.writeInt(TimeCount);
            }
        }
    }

    /**
     * A single summary block of text fields plus MonitorTime as an int; no string is trimmed or
     * checked.
     */
    public static class SummaryReportBean {

        private String ID;
        private String MonitorDate;
        private String MonitorPntDescription;
        private String MonitorSummarize;
        private int MonitorTime;
        private String Name;
        private String PitProjectID;
        private String PitProjectOverview;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getMonitorDate() {
            return MonitorDate;
        }

        public void setMonitorDate(String MonitorDate) {
            this.MonitorDate = MonitorDate;
        }

        public String getMonitorPntDescription() {
            return MonitorPntDescription;
        }

        public void setMonitorPntDescription(String MonitorPntDescription) {
            this.MonitorPntDescription = MonitorPntDescription;
        }

        public String getMonitorSummarize() {
            return MonitorSummarize;
        }

        public void setMonitorSummarize(String MonitorSummarize) {
            this.MonitorSummarize = MonitorSummarize;
        }

        public int getMonitorTime() {
            return MonitorTime;
        }

        public void setMonitorTime(int MonitorTime) {
            this.MonitorTime = MonitorTime;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPitProjectID() {
            return PitProjectID;
        }

        public void setPitProjectID(String PitProjectID) {
            this.PitProjectID = PitProjectID;
        }

        public String getPitProjectOverview() {
            return PitProjectOverview;
        }

        public void setPitProjectOverview(String PitProjectOverview) {
            this.PitProjectOverview = PitProjectOverview;
        }
    }

    /**
     * Three alarm counts held side by side; each setter stores its value as given, so no relation
     * between DailyCount, SumCount and TotalCount is enforced.
     */
    public static class PointAlarmBean {

        private int DailyCount;
        private String PID;
        private int SumCount;
        private int TotalCount;

        public int getDailyCount() {
            return DailyCount;
        }

        public void setDailyCount(int DailyCount) {
            this.DailyCount = DailyCount;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public int getSumCount() {
            return SumCount;
        }

        public void setSumCount(int SumCount) {
            this.SumCount = SumCount;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }
    }

    /**
     * PID is a String here, while Risk stores PID as an int, so moving a value between the two
     * types needs a conversion.
     */
    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public int getPeriodTime() {
        return PeriodTime;
    }

    public void setPeriodTime(int PeriodTime) {
        this.PeriodTime = PeriodTime;
    }

    public String getPitName() {
        return PitName;
    }

    public void setPitName(String PitName) {
        this.PitName = PitName;
    }

    public String getReportDate() {
        return ReportDate;
    }

    public void setReportDate(String ReportDate) {
        this.ReportDate = ReportDate;
    }

    public String getReportType() {
        return ReportType;
    }

    public void setReportType(String ReportType) {
        this.ReportType = ReportType;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    /**
     * Returns null until setPointAlarm runs, so a chained call such as
     * getPointAlarm().getDailyCount() throws NullPointerException before then.
     */
    public PointAlarmBean getPointAlarm() {
        return pointAlarm;
    }

    public void setPointAlarm(PointAlarmBean pointAlarm) {
        this.pointAlarm = pointAlarm;
    }

    public SummaryReportBean getSummaryReport() {
        return summaryReport;
    }

    public void setSummaryReport(SummaryReportBean summaryReport) {
        this.summaryReport = summaryReport;
    }

    public WorkLoadReportBean getWorkLoadReport() {
        return workLoadReport;
    }

    /**
     * Replaces the whole workload block; after this call the previous WorkLoadReportBean and its
     * prjWorkLoads list are no longer reachable from this report.
     */
    public void setWorkLoadReport(WorkLoadReportBean workLoadReport) {
        this.workLoadReport = workLoadReport;
    }

    public List<PointReportsBean> getPointReports() {
        return pointReports;
    }

    public void setPointReports(List<PointReportsBean> pointReports) {
        this.pointReports = pointReports;
    }

    public List<ProgressBean> getProgress() {
        return progress;
    }

    public void setProgress(List<ProgressBean> progress) {
        this.progress = progress;
    }

    public List<SummaryAlarmBean> getSummaryAlarm() {
        return summaryAlarm;
    }

    public void setSummaryAlarm(List<SummaryAlarmBean> summaryAlarm) {
        this.summaryAlarm = summaryAlarm;
    }
}
