/*
 * One progress stage of a project: ID, name, state, description, current status, start date and
 * end date. Every value, dates included, is a raw string with a getter and no setter, so sorting
 * or comparing stages by date means parsing in the caller.
 */
package com.selnevex.model;

public class SKProjectProgress {
    private String ID;
    private String ProProgressName;
    private String State;
    private String ProProgressDescribe;
    private String CurrentStatus;
    private String ProProgressStartDate;
    private String ProProgressEndDate;

    public String getID() {
        return ID;
    }

    public String getProProgressName() {
        return ProProgressName;
    }

    public String getState() {
        return State;
    }

    public String getProProgressDescribe() {
        return ProProgressDescribe;
    }

    public String getCurrentStatus() {
        return CurrentStatus;
    }

    public String getProProgressStartDate() {
        return ProProgressStartDate;
    }

    public String getProProgressEndDate() {
        return ProProgressEndDate;
    }
}
