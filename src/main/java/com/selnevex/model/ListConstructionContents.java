/*
 * Describes one construction stage with its text fields, two int fields and a list of
 * SKWorkingConditionImage entries. Because ConstructionStageSerialNum and Version are ints, a
 * stage built without setting them reads 0 for both, so 0 cannot be told apart from a missing
 * value.
 */
package com.selnevex.model;

import java.util.List;

public class ListConstructionContents
{
    // 主键
    private String ID;

    // 开挖工况流水号
    private int ConstructionStageSerialNum;

    // 开挖工况名称
    private String ConstructionStageName;

    // 开挖工序说明
    private String Detail;

    // 开挖阶段日期
    private String ConstructionStartDate;

    // 开挖进度
    private String StageDate;

    // 基坑工程ID
    private String ProProgressID;

    /**
     * Version is kept as an int and nothing here increments it, so it changes only through
     * setVersion.
     */
    private int Version;

    // 添加工作记录图片集合 对象SKWorkingConditionImages
    private List<SKWorkingConditionImage> SKWorkingConditionImages;

    // 备注
    private String Memo;

    /**
     * The setter parameter iD differs from the field ID only in case, which lets the plain
     * assignment reach the field.
     */
    public String getID()
    {
        return ID;
    }

    public void setID(String iD)
    {
        ID = iD;
    }

    public int getVersion()
    {
        return Version;
    }

    public void setVersion(int version)
    {
        Version = version;
    }

    /**
     * These accessors work with int directly, so a caller holding the serial number as text must
     * parse it, and a value above Integer.MAX_VALUE cannot be stored.
     */
    public int getConstructionStageSerialNum()
    {
        return ConstructionStageSerialNum;
    }

    public void setConstructionStageSerialNum(int constructionStageSerialNum)
    {
        ConstructionStageSerialNum = constructionStageSerialNum;
    }

    public String getConstructionStageName()
    {
        return ConstructionStageName;
    }

    public void setConstructionStageName(String constructionStageName)
    {
        ConstructionStageName = constructionStageName;
    }

    public String getDetail()
    {
        return Detail;
    }

    public void setDetail(String detail)
    {
        Detail = detail;
    }

    public String getConstructionStartDate()
    {
        return ConstructionStartDate;
    }

    public void setConstructionStartDate(String constructionStartDate)
    {
        ConstructionStartDate = constructionStartDate;
    }

    public String getStageDate()
    {
        return StageDate;
    }

    public void setStageDate(String stageDate)
    {
        StageDate = stageDate;
    }

    public String getProProgressID()
    {
        return ProProgressID;
    }

    public void setProProgressID(String proProgressID)
    {
        ProProgressID = proProgressID;
    }

    public List<SKWorkingConditionImage> getSKWorkingConditionImages()
    {
        return SKWorkingConditionImages;
    }

    /**
     * The incoming list is kept by reference, not copied, so later edits to it show up here.
     */
    public void setSKWorkingConditionImages(
            List<SKWorkingConditionImage> sKWorkingConditionImages)
    {
        SKWorkingConditionImages = sKWorkingConditionImages;
    }

    public String getMemo()
    {
        return Memo;
    }

    public void setMemo(String memo)
    {
        Memo = memo;
    }
}
