/*
 * A join row in the ORMLite "jobAndRecord" table that links a job id to a record info id. Neither
 * column is unique, so one job can link to many records and the same pair can be stored twice. It
 * does not override equals or hashCode, so instances compare by reference.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "jobAndRecord")
public class JobAndRecordModel implements Serializable {
    @DatabaseField(unique = true, generatedId = true)
    @Expose
    public int id;

    /**
     * Holds the job's id as a plain integer; the column declares no foreign-key constraint.
     */
    @DatabaseField
    @Expose
    public int jobId;

    @DatabaseField
    @Expose
    public int recordInfoId;


    @Override
    public String toString() {
        // Prints all three columns, for logs.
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
