/*
 * Read-only pair of a name and its point count, which defaults to 0.
 */
package com.selnevex.model;

public class Workload {
    private String Name;
    private int PointCount;

    public String getName() {
        return Name;
    }

    public int getPointCount() {
        return PointCount;
    }
}
