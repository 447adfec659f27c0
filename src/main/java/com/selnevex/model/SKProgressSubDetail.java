/*
 * Groups construction stages and summary reports. Both lists are read-only and stay null if never
 * filled.
 */
package com.selnevex.model;

import java.util.List;

public class SKProgressSubDetail {
    private List<SKConstructionStage> SubItems;
    private List<SKSummaryReport> SubSummarys;

    public List<SKConstructionStage> getSubItems() {
        return SubItems;
    }

    public List<SKSummaryReport> getSubSummarys() {
        return SubSummarys;
    }
}
