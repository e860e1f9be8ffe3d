/*
 * Maps one row of the miniSvgRecordData table through ORMLite, holding a timestamped reading of
 * tamb, th2o and vacuum plus the unit strings for tamb and vacuum. Each row points back to its
 * record info through recordInfoId, and the database fills id when the row is inserted. Every
 * persisted field carries @Expose, so a Gson instance limited to exposed fields still writes all
 * of them.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Mini-G记录对应的数据表
 */
@DatabaseTable(tableName = "miniSvgRecordData")
public class MiniSVGRecordDataModel implements Serializable {

    /**
     * ORMLite assigns this value on insert; it stays 0 on an object that has not been stored.
     */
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
    private float tamb;                      //环温数据

    @DatabaseField
    @Expose
    public String temperUnit;               //tamb温度值对应的单位

    @DatabaseField
    @Expose
    private float th2o;                      //热水温度

    @DatabaseField
    @Expose
    private float vacuum;                   //真空值

    @DatabaseField
    @Expose
    public String vacuumUnit;               //真空值对应的单位


    /**
     * Identity here ignores id: two rows match when they share recordInfoId and an equal
     * recordTime string, so a copy re-read from the database equals the in-memory one.
     */
    @Override
    public boolean equals(Object o) {
        MiniSVGRecordDataModel f = (MiniSVGRecordDataModel) o;
        return (this.recordInfoId == f.recordInfoId && this.recordTime.equals(f.recordTime));
    }

    /**
     * Hashes the text formed by joining recordInfoId and recordTime, so equal objects get equal
     * hashes; for example id 5 with time "10:30" hashes the string "510:30".
     */
    @Override
    public int hashCode() {
        return (this.recordInfoId + this.recordTime).hashCode();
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

    public float getTamb() {
        return tamb;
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

    public void setTamb(float tamb) {
        this.tamb = tamb;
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

    @Override
    public String toString() {
        return "MiniSVGRecordDataModel{" +
                "recordInfoId='" + recordInfoId + '\'' +
                ", recordTime='" + recordTime + '\'' +
                '}';
    }
}
