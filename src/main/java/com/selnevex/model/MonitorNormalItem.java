/*
 * Holds one point's int ID, name, cal_value3 reading, date and units, and is Serializable so it
 * can be written to a Java object stream.
 */
package com.selnevex.model;

import java.io.Serializable;

public class MonitorNormalItem  implements Serializable{

    private int PointID;
    private String PointName;
    /**
     * Defaults to 0.0 when never set; mdate and units are stored as text without checks.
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
