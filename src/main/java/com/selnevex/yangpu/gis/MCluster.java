/*
 * Groups Points under an optional Rect and reports one representative point for the group: the
 * sole member itself, or the averaged X/Y of all members.
 */
package com.selnevex.yangpu.gis;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 聚合点
 */

public class MCluster {
    private List<Points> ps = new ArrayList<>();
    private Rect rect;


    public List<Points> getPs() {
        return ps;
    }

    public void setPs(List<Points> ps) {
        this.ps = ps;
    }

    public MCluster() {
    }

    public MCluster(Rect rect) {
        this.rect = rect;
    }

    public void addPoint(Points point) {
        ps.add(point);
    }

    public void clear() {
        ps.clear();
    }

    public int getSize() {
        return ps.size();
    }

    public Rect getRect() {
        return rect;
    }

    public boolean hasPoint() {
        return ps.size() != 0;
    }

    /**
     * True for zero members as well as for two or more; only exactly one member counts as a lone
     * point.
     */
    public boolean isCluster() {
        return ps.size() != 1;
    }

    public Points getPosition() {
        Points myPoint = null;
        if (ps.size() == 1) {
            myPoint = ps.get(0);
        } else {
            // Averages the members' X and Y. For example, (0,0) and (4,2) give (2,1) with name
            // "2".
            float x = 0, y = 0;
            for (Points p : ps) {
                x += p.getX();
                y += p.getY();
            }

            x /= ps.size();
            y /= ps.size();
            myPoint = new Points();
            myPoint.setX(x);
            myPoint.setY(y);
            // The synthetic centre carries the member count as its name, not a real point name.
            myPoint.setPntName(ps.size() + "");
        }
        return myPoint;
    }
}
