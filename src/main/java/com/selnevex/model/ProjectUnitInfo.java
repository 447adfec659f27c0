/*
 * Read-only contact entry for a project unit: title, person name, unit name and phone, all
 * strings.
 */
package com.selnevex.model;

public class ProjectUnitInfo {
    private String Titles;
    private String Name;
    private String Units;
    private String Phone;

    public String getTitles() {
        return Titles;
    }

    public String getName() {
        return Name;
    }

    public String getUnits() {
        return Units;
    }

    public String getPhone() {
        return Phone;
    }
}
