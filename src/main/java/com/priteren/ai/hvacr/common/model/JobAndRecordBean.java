/*
 * Pairs a JobsModel with a list of RecordInfoModel objects in one Serializable holder. It has no
 * ORMLite or Gson annotations, and the setters keep the references they are given.
 */
package com.priteren.ai.hvacr.common.model;

import java.io.Serializable;
import java.util.List;

public class JobAndRecordBean implements Serializable {
    private JobsModel jobsModel;

    private List<RecordInfoModel> recordInfoModels;

    public JobsModel getJobsModel() {
        return jobsModel;
    }

    public List<RecordInfoModel> getRecordInfoModels() {
        return recordInfoModels;
    }

    public void setJobsModel(JobsModel jobsModel) {
        this.jobsModel = jobsModel;
    }

    public void setRecordInfoModels(List<RecordInfoModel> recordInfoModels) {
        this.recordInfoModels = recordInfoModels;
    }
}
