/*
 * Plain holder that pairs a pit's ID and name with a list of UserDataExamination entries; values
 * go in and out only through the getters and setters, and nothing is checked or converted on the
 * way.
 */
package com.selnevex.yangpu.auditValidation.model;

import java.util.List;

public class ProjectDataExamination {
    private String PitID;
    private String PitName;
    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through the getter.
     */
    private List<UserDataExamination> lstExamination;

    public String getPitID() {
        return PitID;
    }

    public void setPitID(String pitID) {
        this.PitID = pitID;
    }

    public String getPitName() {
        return PitName;
    }

    public void setPitName(String pitName) {
        this.PitName = pitName;
    }

    public List<UserDataExamination> getLstExamination() {
        return lstExamination;
    }

    public void setLstExamination(List<UserDataExamination> lstExamination) {
        this.lstExamination = lstExamination;
    }
}
