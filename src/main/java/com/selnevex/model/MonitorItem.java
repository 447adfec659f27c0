/*
 * Pairs a group name with a nested MaxPointBean that describes one point by int ID, name,
 * cal_value3 reading, date and units.
 */
package com.selnevex.model;

public class MonitorItem {

    private String GroupName;
    private MaxPointBean MaxPoint;

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public MaxPointBean getMaxPoint() {
        return MaxPoint;
    }

    public void setMaxPoint(MaxPointBean MaxPoint) {
        this.MaxPoint = MaxPoint;
    }

    /**
     * This nested class has the same fields as MonitorAuto.MaxPointBean but is a separate type, so
     * an instance of one cannot be used where the other is expected.
     */
    public static class MaxPointBean {

        private int PointID;
        private String PointName;
        /**
         * This double defaults to 0.0, so a point whose reading was never set looks the same as
         * one measured at zero.
         */
        private double cal_value3;
        private String mdate;
        private String units;

        public int getPointID() {
            return PointID;
        }

        public void setPointID(int PointID) {
            this.PointID = PointID;
        }

        public String getPointName() {
            return PointName;
        }

        public void setPointName(String PointName) {
            this.PointName = PointName;
        }

        public double getCal_value3() {
            return cal_value3;
        }

        public void setCal_value3(double cal_value3) {
            this.cal_value3 = cal_value3;
        }

        public String getMdate() {
            return mdate;
        }

        public void setMdate(String mdate) {
            this.mdate = mdate;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }
    }
}
