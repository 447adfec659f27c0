/*
 * Describes one monitoring area by int ID, name and type, plus a nested MaxPointBean holding one
 * point's ID, name, cal_value3 reading, date and units. The nested class is static, so it can be
 * created without a MonitorAuto and is attached only through setMaxPoint.
 */
package com.selnevex.model;

public class MonitorAuto {

    private int AreaID;
    private String AreaName;
    private String AreaType;
    /**
     * This field is null until setMaxPoint is called. getMaxPoint then returns that same object,
     * so edits made through it change this area's point.
     */
    private MaxPointBean MaxPoint;

    public int getAreaID() {
        return AreaID;
    }

    public void setAreaID(int AreaID) {
        this.AreaID = AreaID;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public String getAreaType() {
        return AreaType;
    }

    public void setAreaType(String AreaType) {
        this.AreaType = AreaType;
    }

    public MaxPointBean getMaxPoint() {
        return MaxPoint;
    }

    public void setMaxPoint(MaxPointBean MaxPoint) {
        this.MaxPoint = MaxPoint;
    }

    public static class MaxPointBean {

        private int PointID;
        private String PointName;
        /**
         * This is a primitive double, so an unset reading is 0.0 rather than null; mdate and units
         * stay text.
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
