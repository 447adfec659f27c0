/*
 * Read-only record of one step, kept as strings: date, action, role name, user name, result and
 * content, with getters and no setters.
 */
package com.selnevex.model;

public class FlowInfo {
    private String Date;
    private String Action;
    private String RoleName;
    private String UserName;
    private String Result;
    private String Content;

    public String getDate() {
        return Date;
    }

    public String getAction() {
        return Action;
    }

    public String getRoleName() {
        return RoleName;
    }

    public String getUserName() {
        return UserName;
    }

    public String getResult() {
        return Result;
    }

    public String getContent() {
        return Content;
    }
}
