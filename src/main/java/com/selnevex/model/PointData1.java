/*
 * Holds a point's readings within an area: the area ID and name, the point name and unit, and a
 * list of dated entries. The nested DatasBean is one entry with a date string, two double values
 * and two int counts; both classes only store and return what they are given.
 */
package com.selnevex.model;

import java.util.List;

/**
 * 点数据
 */

public class PointData1 {

    /**
     * Because AreaID is an int, an unset AreaID reads 0 and cannot be told apart from an area
     * whose ID really is 0.
     */
    private int AreaID;
    private String AreaName;
    private String PointName;
    private String Unit;
    /**
     * This list is null until setDatas is called; the setter keeps the passed list itself, so
     * later changes to that list show through getDatas.
     */
    private List<DatasBean> datas;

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

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String PointName) {
        this.PointName = PointName;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * As a static nested class, DatasBean can be created without a PointData1 instance and used on
     * its own.
     */
    public static class DatasBean {

        /**
         * Primitive numbers default to 0 or 0.0, so a missing value looks the same as a real zero
         * reading.
         */
        private double cal_value3;
        private String mdate;
        private double measure_value1;
        private String pointName;
        private int project_count;
        private int realdrop_number;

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

        public double getMeasure_value1() {
            return measure_value1;
        }

        public void setMeasure_value1(double measure_value1) {
            this.measure_value1 = measure_value1;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public int getProject_count() {
            return project_count;
        }

        public void setProject_count(int project_count) {
            this.project_count = project_count;
        }

        public int getRealdrop_number() {
            return realdrop_number;
        }

        public void setRealdrop_number(int realdrop_number) {
            this.realdrop_number = realdrop_number;
        }
       }
}
