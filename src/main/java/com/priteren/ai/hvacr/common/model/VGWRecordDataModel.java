/*
 * Maps one row of the vgwRecordData table through ORMLite, holding a timestamped th2o reading and
 * a vacuum reading, each with its own unit string, plus the recordInfoId of its parent record. The
 * database fills id on insert and every persisted field is marked @Expose for Gson. Four fields
 * are public and also have accessors, while the readings and recordInfoId are private.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * VGW记录对应数据表
 */
@DatabaseTable(tableName = "vgwRecordData")
public class VGWRecordDataModel implements Serializable {

    @DatabaseField(generatedId = true,unique = true)
    @Expose
    public int id;                          //主键ID

    @DatabaseField
    @Expose
    public String recordTime;               //记录时间

    @DatabaseField
    @Expose
    private int recordInfoId;                //关联数据表ID

    @DatabaseField
    @Expose
    private float th2o;                      //热水温度

    @DatabaseField
    @Expose
    public String temperUnit;               //th2o温度值对应的单位

    @DatabaseField
    @Expose
    private float vacuum;                   //真空

    @DatabaseField
    @Expose
    public String vacuumUnit;               //真空值对应的单位

    /**
     * Two objects match when their ids match, regardless of readings; before insertion every row
     * has id 0 and so matches any other unsaved row. An argument of another type falls to
     * Object.equals and yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof VGWRecordDataModel) {
            VGWRecordDataModel f = (VGWRecordDataModel) o;
            return (this.id == f.getId());
        } else {
            return super.equals(o);
        }
    }

    /**
     * Returns the id unchanged, which keeps hashing consistent with equals.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public int getId() {
        return id;
    }

    public int getRecordInfoId() {
        return recordInfoId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getTemperUnit() {
        return temperUnit;
    }

    public float getTh2o() {
        return th2o;
    }

    public float getVacuum() {
        return vacuum;
    }

    public String getVacuumUnit() {
        return vacuumUnit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRecordInfoId(int recordInfoId) {
        this.recordInfoId = recordInfoId;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setTemperUnit(String temperUnit) {
        this.temperUnit = temperUnit;
    }

    public void setTh2o(float th2o) {
        this.th2o = th2o;
    }

    public void setVacuum(float vacuum) {
        this.vacuum = vacuum;
    }

    public void setVacuumUnit(String vacuumUnit) {
        this.vacuumUnit = vacuumUnit;
    }
}
