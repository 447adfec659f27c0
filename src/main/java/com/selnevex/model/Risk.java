/*
 * Holds one risk record as flat fields plus a list of attached file entries, with get/set pairs
 * that store and return values unchanged. Risk and its nested RiskFlowFilesBean both implement
 * java.io.Serializable, so an instance can be written by Java serialization only if the List
 * passed to setRiskFlowFiles is itself serializable; otherwise writing throws
 * NotSerializableException.
 */
package com.selnevex.model;

import java.io.Serializable;
import java.util.List;

public class Risk implements Serializable{
    /**
     * ID, Version, PID and State are ints and read 0 until set.
     */
    private int ID;
    private int Version;
    private int PID;
    private String AlarmType;
    private String AlarmDate;
    private int AlarmTime;
    private String ExpertName;
    private String Name;
    private String Description;
    /**
     * FileName and FilePath exist both on the record and on each RiskFlowFilesBean; they are set
     * separately and nothing links them.
     */
    private String FileName;
    private String FilePath;
    private int State;
    private String UniqueCode;
    /**
     * A boolean named IsCase produces the getter isIsCase and the setter setIsCase under the
     * is-prefix pattern for boolean getters.
     */
    private boolean IsCase;
    private String source;
    private String PromptType;
    /**
     * IsDelay is an int, not a boolean, so the setter keeps any value it gets, not only 0 or 1.
     */
    private int IsDelay;
    private List<RiskFlowFilesBean> RiskFlowFiles;

    public String getPromptType() {
        return PromptType;
    }

    public void setPromptType(String promptType) {
        PromptType = promptType;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int Version) {
        this.Version = Version;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public String getAlarmType() {
        return AlarmType;
    }

    public void setAlarmType(String AlarmType) {
        this.AlarmType = AlarmType;
    }

    public String getAlarmDate() {
        return AlarmDate;
    }

    public void setAlarmDate(String AlarmDate) {
        this.AlarmDate = AlarmDate;
    }

    public int getAlarmTime() {
        return AlarmTime;
    }

    public void setAlarmTime(int AlarmTime) {
        this.AlarmTime = AlarmTime;
    }

    public String getExpertName() {
        return ExpertName;
    }

    public void setExpertName(String ExpertName) {
        this.ExpertName = ExpertName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getUniqueCode() {
        return UniqueCode;
    }

    public void setUniqueCode(String UniqueCode) {
        this.UniqueCode = UniqueCode;
    }

    public boolean isIsCase() {
        return IsCase;
    }

    public void setIsCase(boolean IsCase) {
        this.IsCase = IsCase;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getIsDelay() {
        return IsDelay;
    }

    public void setIsDelay(int isDelay) {
        IsDelay = isDelay;
    }

    public List<RiskFlowFilesBean> getRiskFlowFiles() {
        return RiskFlowFiles;
    }

    public void setRiskFlowFiles(List<RiskFlowFilesBean> riskFlowFiles) {
        RiskFlowFiles = riskFlowFiles;
    }

    public static class RiskFlowFilesBean implements Serializable{
        private String FileName;
        private String FilePath;

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public String getFilePath() {
            return FilePath;
        }

        public void setFilePath(String filePath) {
            FilePath = filePath;
        }
    }
}
