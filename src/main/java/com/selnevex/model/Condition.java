/*
 * Public String fields hold one construction stage's dates, serial number, detail and related IDs.
 */
package com.selnevex.model;

public class Condition
{
	public String ConstructionEndDate;
	public String ConstructionStageSerialNum;
	public String ConstructionStartDate;
	public String Detail;
	public String PitProjectID;
	public String ProProgressID;

}
