/*
 * Write-only holder for a hole ID and a list of integer times, set through setters and never read
 * back within the class.
 */
package com.selnevex.model;

import java.util.List;

public class HoleCurveParam {
    private String holeID;
    private List<Integer> times;

    public void setHoleID(String holeID) {
        this.holeID = holeID;
    }

    public void setTimes(List<Integer> times) {
        this.times = times;
    }
}
