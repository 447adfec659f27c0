/*
 * Holds a hole name with a list of depth and value rows. Neither level has setters, so the values
 * can only be read.
 */
package com.selnevex.model;

import java.util.List;

public class AutoHoles {
    private String HoleName;
    private List<DatasBean> datas;

    public String getHoleName() {
        return HoleName;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    /**
     * One row: a depth paired with its cal_value3 reading, both doubles that default to 0.
     */
    public static class DatasBean {
        private double depth;
        private double cal_value3;

        public double getDepth() {
            return depth;
        }

        public double getCal_value3() {
            return cal_value3;
        }
    }
}
