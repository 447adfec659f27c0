/*
 * Public fields hold a status, a code, a user name and an int flag.
 */
package com.selnevex.model;

public class Massage {

    public String stat;
    public String code;
    public String UserName;
    public int IsZjzUser;
}
