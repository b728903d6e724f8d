/*
 * Write-only request body for a report rating: the two setters fill the rating ids and report id,
 * and with no getters the fields can be read only through reflection, as a JSON serializer does.
 */
package com.cylezo.report.bean;

import java.util.List;

/**
 * 报告评价：提交 {commentScoreIds, reportId}
 */
public class ScoreBean {

    private List<String> commentScoreIds;
    private String reportId;

    public void setCommentScoreIds(List<String> commentScoreIds) {
        this.commentScoreIds = commentScoreIds;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
