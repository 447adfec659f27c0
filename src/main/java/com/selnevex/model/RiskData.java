/*
 * Groups three parts of one risk view: a single PulishSummaryBean, a single SiteInspectBean that
 * carries its own list of ImagesBean, and a list of DataSummaryBean rows. Each part is set and
 * read through its own get/set pair and stored by reference without copying, so any part that was
 * never set reads back as null. No type here implements Serializable or Parcelable, and no method
 * computes one value from another.
 */
package com.selnevex.model;

import java.util.List;

public class RiskData {
    private PulishSummaryBean PulishSummary;
    private SiteInspectBean SiteInspect;
    private List<DataSummaryBean> DataSummary;

    /**
     * The return type RiskData.PulishSummaryBean is the same type as the bare PulishSummaryBean
     * used elsewhere in the class.
     */
    public RiskData.PulishSummaryBean getPulishSummary() {
        return PulishSummary;
    }

    public void setPulishSummary(RiskData.PulishSummaryBean pulishSummary) {
        PulishSummary = pulishSummary;
    }

    public SiteInspectBean getSiteInspect() {
        return SiteInspect;
    }

    public void setSiteInspect(SiteInspectBean siteInspect) {
        SiteInspect = siteInspect;
    }

    public List<DataSummaryBean> getDataSummary() {
        return DataSummary;
    }

    public void setDataSummary(List<DataSummaryBean> dataSummary) {
        DataSummary = dataSummary;
    }

    /**
     * Note is declared Object, so it can hold any type passed to setNote; callers must check its
     * runtime type before casting, or a wrong cast throws ClassCastException.
     */
    public static class PulishSummaryBean {

        private String ID;
        /**
         * MonitorTime is an int here, while SKDaylyAlarmSummay keeps its MonitorTime as a String.
         */
        private int MonitorTime;
        private String MonitorDate;
        private String AlarmType;
        private String ExpertOpinion;
        private Object Note;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public int getMonitorTime() {
            return MonitorTime;
        }

        public void setMonitorTime(int MonitorTime) {
            this.MonitorTime = MonitorTime;
        }

        public String getMonitorDate() {
            return MonitorDate;
        }

        public void setMonitorDate(String MonitorDate) {
            this.MonitorDate = MonitorDate;
        }

        public String getAlarmType() {
            return AlarmType;
        }

        public void setAlarmType(String AlarmType) {
            this.AlarmType = AlarmType;
        }

        public String getExpertOpinion() {
            return ExpertOpinion;
        }

        public void setExpertOpinion(String ExpertOpinion) {
            this.ExpertOpinion = ExpertOpinion;
        }

        public Object getNote() {
            return Note;
        }

        public void setNote(Object Note) {
            this.Note = Note;
        }
    }

    /**
     * MonitorTimes ends in s, unlike MonitorTime in PulishSummaryBean, so code copying between the
     * two must use each name as written.
     */
    public static class SiteInspectBean {

        private String ID;
        private int MonitorTimes;
        private String Date;
        private String InspertResult;
        private String ConditionDescription;
        private String PitProjectID;
        private String LoginName;
        private String ProcessAuditPerson;
        /**
         * getImages returns null until setImages is called, so code that iterates it must check
         * for null first.
         */
        private List<ImagesBean> Images;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public int getMonitorTimes() {
            return MonitorTimes;
        }

        public void setMonitorTimes(int MonitorTimes) {
            this.MonitorTimes = MonitorTimes;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public String getInspertResult() {
            return InspertResult;
        }

        public void setInspertResult(String InspertResult) {
            this.InspertResult = InspertResult;
        }

        public String getConditionDescription() {
            return ConditionDescription;
        }

        public void setConditionDescription(String ConditionDescription) {
            this.ConditionDescription = ConditionDescription;
        }

        public String getPitProjectID() {
            return PitProjectID;
        }

        public void setPitProjectID(String PitProjectID) {
            this.PitProjectID = PitProjectID;
        }

        public String getLoginName() {
            return LoginName;
        }

        public void setLoginName(String LoginName) {
            this.LoginName = LoginName;
        }

        public String getProcessAuditPerson() {
            return ProcessAuditPerson;
        }

        public void setProcessAuditPerson(String ProcessAuditPerson) {
            this.ProcessAuditPerson = ProcessAuditPerson;
        }

        public List<ImagesBean> getImages() {
            return Images;
        }

        public void setImages(List<ImagesBean> Images) {
            this.Images = Images;
        }

        /**
         * ImageUrl is kept as an unparsed string; nothing here checks that it forms a valid URL.
         */
        public static class ImagesBean {

            private String ID;
            private String Name;
            private String BelongedObjectID;
            private String ImageUrl;
            /**
             * Note here is a String, unlike the Object-typed Note in PulishSummaryBean.
             */
            private String Note;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getBelongedObjectID() {
                return BelongedObjectID;
            }

            public void setBelongedObjectID(String BelongedObjectID) {
                this.BelongedObjectID = BelongedObjectID;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String ImageUrl) {
                this.ImageUrl = ImageUrl;
            }

            public String getNote() {
                return Note;
            }

            public void setNote(String Note) {
                this.Note = Note;
            }
        }
    }

    /**
     * One row of the DataSummary list: an alarm type with an int Count and a float Percent. Both
     * are stored as given, and nothing recomputes Percent from Count, so the two can disagree.
     */
    public static class DataSummaryBean {

        private String AlarmType;
        private int Count;
        private float Percent;

        public String getAlarmType() {
            return AlarmType;
        }

        public void setAlarmType(String AlarmType) {
            this.AlarmType = AlarmType;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public float getPercent() {
            return Percent;
        }

        public void setPercent(float Percent) {
            this.Percent = Percent;
        }
    }
}
