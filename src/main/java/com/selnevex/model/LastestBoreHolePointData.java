/*
 * Groups one borehole's identity and depth with its AlertSettings and a list of MonitorPointData
 * records.
 */
package com.selnevex.model;

import java.util.List;

public class LastestBoreHolePointData
{
    /**
     * The field has the same name as its type, so where an expression is expected, the bare name
     * AlertSettings in this class means the field. The setter can assign without this. because its
     * parameter is lowercase.
     */
    private AlertSettings AlertSettings;
    
    private String BoreHoleID;

    private String BoreHoleName;
    
    private String BoreDepth;
    
    /**
     * The list is stored by reference and stays null until it is set.
     */
    private List<MonitorPointData> BoreHoleDataList;

    public AlertSettings getAlertSettings()
    {
        return AlertSettings;
    }

    public void setAlertSettings(AlertSettings alertSettings)
    {
        AlertSettings = alertSettings;
    }

    public String getBoreHoleID()
    {
        return BoreHoleID;
    }

    public void setBoreHoleID(String boreHoleID)
    {
        BoreHoleID = boreHoleID;
    }

    public String getBoreHoleName()
    {
        return BoreHoleName;
    }

    public void setBoreHoleName(String boreHoleName)
    {
        BoreHoleName = boreHoleName;
    }

    public String getBoreDepth()
    {
        return BoreDepth;
    }

    public void setBoreDepth(String boreDepth)
    {
        BoreDepth = boreDepth;
    }

    public List<MonitorPointData> getBoreHoleDataList()
    {
        return BoreHoleDataList;
    }

    public void setBoreHoleDataList(List<MonitorPointData> boreHoleDataList)
    {
        BoreHoleDataList = boreHoleDataList;
    }
}
