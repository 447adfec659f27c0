/*
 * Summarizes one project as strings (ID, name, status, alarm, X and Y, manager, condition, user
 * role) plus an attention flag. Only the flag has a setter, so it is the one field that can change
 * through the public methods.
 */
package com.selnevex.model;

public class ProjectSummary {
    private String ID;
    private String Name;
    private String Status;
    private String PrjAlarm;
    private String X;
    private String Y;
    private String Manager;
    private String PrjCondition;
    /**
     * Defaults to false when never set. Its accessors are getIsAttention and setIsAttention, not
     * the isX bean form.
     */
    private boolean IsAttention;
    private String UserRole;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getStatus() {
        return Status;
    }

    public String getPrjAlarm() {
        return PrjAlarm;
    }

    public String getX() {
        return X;
    }

    public String getY() {
        return Y;
    }

    public String getManager() {
        return Manager;
    }

    public String getPrjCondition() {
        return PrjCondition;
    }

    public boolean getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(boolean isAttention) {
        IsAttention = isAttention;
    }

    public String getUserRole() {
        return UserRole;
    }
}
