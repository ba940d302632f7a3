/*
 * Response wrapper whose result is a page of DReportListItemEntity entries, kept as a list on top
 * of what BaseEntity carries.
 */
package com.branefen.cyb.entity;

import java.util.List;

public class DReportListPageEntity extends BaseEntity {
    private List<DReportListItemEntity> result;

    public List<DReportListItemEntity> getResult() {
        return result;
    }

    public void setResult(List<DReportListItemEntity> result) {
        this.result = result;
    }
}
