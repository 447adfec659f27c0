/*
 * Holds a user's name, login name and a count, exposed through getters only; nothing in the class
 * sets the fields.
 */
package com.selnevex.yangpu.auditValidation.model;

public class UserDataExamination {
    private String UserName;
    private String LoginName;
    private int Count;

    public String getUserName() {
        return UserName;
    }

    public String getLoginName() {
        return LoginName;
    }

    public int getCount() {
        return Count;
    }
}
