package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.jd;
import unnamed.nd;

/**
 * Holds one leakage value per record time.
 */
@nd(tableName = "ildRecordData")
public class ILDRecordDataModel implements Serializable {
    @jd(unique = true, generatedId = true)
    @Expose
    public int id;

    @jd
    @Expose
    private int recordInfoId;
    @jd
    @Expose
    public String recordTime;

    @jd
    @Expose
    private float leakage;

    public ILDRecordDataModel() {

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ILDRecordDataModel) {
            ILDRecordDataModel recordDataModel = (ILDRecordDataModel) obj;
            // Equality is by generated id only, so unsaved rows (id 0) all compare equal. Null or
            // other types fall back to identity and give false.
            return id == recordDataModel.getId();
        }
        return super.equals(obj);
    }

    public int getId() {
        return id;
    }

    public float getLeakage() {
        return leakage;
    }

    public int getRecordInfoId() {
        return recordInfoId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeakage(float leakage) {
        this.leakage = leakage;
    }

    public void setRecordInfoId(int recordInfoId) {
        this.recordInfoId = recordInfoId;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
