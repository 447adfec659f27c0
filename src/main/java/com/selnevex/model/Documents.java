/*
 * Holds the metadata of one project document as nine Strings, each with a getter and setter that
 * pass the value through unchanged. Size and date are text, so sorting or formatting them is left
 * to callers. Nothing in this class ties FilePath to FileUrl.
 */
package com.selnevex.model;

/***********************************************************************
 ** 功能描述：项目资料
 ***********************************************************************/
public class Documents
{
    // 文件名
    private String Name;
    // 文件ID
    private String ID;
    // 所属项目ID
    private String PitProjectID;
    // 文件类型
    private String FileType;
    // 文件存放
    private String FilePath;
    // 文件大小
    private String FileLength;
    // 文件Url地址
    private String FileUrl;
    // 最后更新日期
    private String UploadDate;
    // 上传人
    private String UserName;

    /**
     * The ID accessors come before the name accessors, unlike the field order. The setter
     * parameter has the same spelling as the field, so it needs this. to reach the field.
     */
    public String getID()
    {
        return ID;
    }

    public void setID(String ID)
    {
        this.ID = ID;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public String getPitProjectID()
    {
        return PitProjectID;
    }

    public void setPitProjectID(String pitProjectID)
    {
        PitProjectID = pitProjectID;
    }

    public String getFileType()
    {
        return FileType;
    }

    public void setFileType(String fileType)
    {
        FileType = fileType;
    }

    public String getFilePath()
    {
        return FilePath;
    }

    public void setFilePath(String filePath)
    {
        FilePath = filePath;
    }

    /**
     * FileLength stays text, so comparing sizes needs a numeric parse first; a plain string
     * comparison would put 900 after 1000.
     */
    public String getFileLength()
    {
        return FileLength;
    }

    public void setFileLength(String fileLength)
    {
        FileLength = fileLength;
    }

    public String getFileUrl()
    {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl)
    {
        FileUrl = fileUrl;
    }

    public String getUploadDate()
    {
        return UploadDate;
    }

    public void setUploadDate(String uploadDate)
    {
        UploadDate = uploadDate;
    }

    public String getUserName()
    {
        return UserName;
    }

    public void setUserName(String userName)
    {
        UserName = userName;
    }
}
