/*
 * Stores one leakage reading in the ORMLite "ildRecordData" table, tied to a parent record by
 * recordInfoId and stamped with recordTime as text. Equality and hashing use only the generated
 * id, so unsaved instances at id 0 all compare equal.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ildRecordData")
public class ILDRecordDataModel implements Serializable {
    @DatabaseField(unique = true, generatedId = true)
    @Expose
    public int id;

    @DatabaseField
    @Expose
    private int recordInfoId;
    @DatabaseField
    @Expose
    public String recordTime;

    @DatabaseField
    @Expose
    private float leakage;

    /**
     * ORMLite needs this no-argument constructor to create instances from rows.
     */
    public ILDRecordDataModel() {

    }

    @Override
    public boolean equals(Object obj) {
        // Anything other than an ILDRecordDataModel, including null, is equal only if it is this
        // same instance.
        if (obj instanceof ILDRecordDataModel) {
            ILDRecordDataModel recordDataModel = (ILDRecordDataModel) obj;
            return id == recordDataModel.getId();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The id serves as the hash, consistent with equals.
        return id;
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
