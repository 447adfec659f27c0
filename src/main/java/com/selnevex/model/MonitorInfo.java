/*
 * Holds a monitoring time and date as Strings and lets Android pass them between components as a
 * Parcelable.
 */
package com.selnevex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MonitorInfo implements Parcelable
{
    /**
     * createFromParcel must read in the same order that writeToParcel writes, time first and then
     * date; swapping either side would put each value in the other's field.
     */
    public static final Creator<MonitorInfo> CREATOR = new Creator<MonitorInfo>()
    {
        @Override
        public MonitorInfo createFromParcel(Parcel source)
        {
            MonitorInfo model = new MonitorInfo();
            model.MonitorTime = source.readString();
            model.MonitorDate = source.readString();
            return model;
        }

        @Override
        public MonitorInfo[] newArray(int size)
        {
            // Returns an array of nulls of the requested size for the Parcelable framework to
            // fill.
            return new MonitorInfo[size];
        }
    };
    private String MonitorTime;

    private String MonitorDate;

    @Override
    public int describeContents()
    {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(MonitorTime);
        dest.writeString(MonitorDate);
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
}
