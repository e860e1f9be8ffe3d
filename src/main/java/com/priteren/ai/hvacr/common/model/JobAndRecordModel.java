package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.jd;
import unnamed.nd;

/**
 * Link row: each instance ties one jobId to one recordInfoId, so a job with several records needs
 * several rows sharing the same jobId.
 */
@nd(tableName = "jobAndRecord")
public class JobAndRecordModel implements Serializable {
    @jd(unique = true, generatedId = true)
    @Expose
    public int id;

    @jd
    @Expose
    public int jobId;

    @jd
    @Expose
    public int recordInfoId;


    @Override
    public String toString() {
        return "id=" + id + ", jobId=" + jobId + ", recordInfoId=" + recordInfoId;
    }

    public int getId() {
        return id;
    }

    public int getJobId() {
        return jobId;
    }

    public int getRecordInfoId() {
        return recordInfoId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setRecordInfoId(int recordInfoId) {
        this.recordInfoId = recordInfoId;
    }
}
