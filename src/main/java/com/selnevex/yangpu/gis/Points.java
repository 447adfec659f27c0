/*
 * A plain data holder for one point record, used by MCluster, which reads X and Y to position a
 * point or average a group. It has string identity and status fields and float X, Y, Z and Value
 * fields, with no validation or derived state. Each getter returns the field as stored. Each
 * setter assigns its argument directly, so strings keep whatever reference was passed and unset
 * strings stay null. Unset floats stay 0.
 */
package com.selnevex.yangpu.gis;

public class  Points{
    private String PID;// 设备ID
    private String PntID; // 点编号
    private String PntName;// 测点名称
    private String PrjID;//所属工程编码
    private String PrjName;//所属工程名字
    private String PntType;//测点类型
    private String Mtime;//测点时间
    /**
     * MCluster sums this with Y across members to compute a group centre, so it must be numeric
     * even when other fields are missing.
     */
    private float X;

    public String getPrjID() {
        return PrjID;
    }

    public void setPrjID(String prjID) {
        PrjID = prjID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPntID() {
        return PntID;
    }

    public void setPntID(String PntID) {
        this.PntID = PntID;
    }

    public String getPntName() {
        return PntName;
    }

    public void setPntName(String PntName) {
        this.PntName = PntName;
    }

    public float getX() {
        return X;
    }

    /**
     * Accepts any float; no range check is applied, so MCluster averages whatever is stored here.
     */
    public void setX(float X) {
        this.X = X;
    }

    public float getY() {
        return Y;
    }

    public void setY(float Y) {
        this.Y = Y;
    }

    public float getZ() {
        return Z;
    }

    public void setZ(float Z) {
        this.Z = Z;
    }

    public float getValue() {
        return Value;
    }

    public void setValue(float Value) {
        this.Value = Value;
    }

    public String getMDate() {
        return MDate;
    }

    public void setMDate(String MDate) {
        this.MDate = MDate;
    }

    public String getEnableState() {
        return EnableState;
    }

    public void setEnableState(String EnableState) {
        this.EnableState = EnableState;
    }

    public String getAlarmState() {
        return AlarmState;
    }

    public void setAlarmState(String AlarmState) {
        this.AlarmState = AlarmState;
    }

    public String getStorageType() {
        return StorageType;
    }

    public void setStorageType(String StorageType) {
        this.StorageType = StorageType;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String DataType) {
        this.DataType = DataType;
    }

    public String getMonitorItemName() {
        return MonitorItemName;
    }

    public void setMonitorItemName(String MonitorItemName) {
        this.MonitorItemName = MonitorItemName;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public String getPrjName() {
        return PrjName;
    }

    public void setPrjName(String prjName) {
        PrjName = prjName;
    }

    public String getPntType() {
        return PntType;
    }

    public void setPntType(String pntType) {
        PntType = pntType;
    }

    public String getMtime() {
        return Mtime;
    }

    public void setMtime(String mtime) {
        Mtime = mtime;
    }

    /**
     * Y and the remaining fields are declared after the accessors; they are still ordinary
     * instance fields with the same defaults as those above.
     */
    private float Y;
    private float Z;
/**
 * A numeric reading held as a float and returned unchanged by getValue. It defaults to 0 until it
 * is set.
 */
private float Value;
    private String MDate;// 日期
    private String EnableState;// 启用状态
    private String AlarmState;//报警状态
    private String StorageType;// 存储方式
    private String DataType;// 数据类型
    private String MonitorItemName;// 监测项
    /**
     * Kept as a free-form string; nothing in the class checks it against Value.
     */
    private String Unit;
}
