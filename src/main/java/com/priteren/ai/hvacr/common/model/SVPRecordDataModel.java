/*
 * Maps one row of the svpRecordData table through ORMLite, holding a timestamped vacuum reading
 * with its unit and the recordInfoId of the record it belongs to. The database assigns id on
 * insert, and all persisted fields carry @Expose for Gson.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * SVP记录对应的数据表
 */
@DatabaseTable(tableName = "svpRecordData")
public class SVPRecordDataModel implements Serializable {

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
    private float vacuum;                   //真空值

    @DatabaseField
    @Expose
    public String vacuumUnit;               //真空值对应的单位

    /**
     * Compares by id only, so rows that share an id match whatever their readings, and rows not
     * yet inserted all match at id 0; any other type goes to Object.equals, which yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SVPRecordDataModel){
            SVPRecordDataModel f = (SVPRecordDataModel) o;
            return (this.id == f.getId());
        }else {
            return super.equals(o);
        }
    }

    /**
     * Uses the id directly so equal ids hash alike.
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

    public void setVacuum(float vacuum) {
        this.vacuum = vacuum;
    }

    public void setVacuumUnit(String vacuumUnit) {
        this.vacuumUnit = vacuumUnit;
    }
}
