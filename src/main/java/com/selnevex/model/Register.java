/*
 * Public fields describe a registration; ID, Version and PID start at 0 and the rest start as
 * null.
 */
package com.selnevex.model;

public class Register {
	public int ID = 0;
	public String UserName;
	public String Telephone;
	public String UnitType;
	public String CompanyName;
	public String ProjectName;
	public String ProjectCode;
	public int Version = 0;
	public int PID = 0;
}
