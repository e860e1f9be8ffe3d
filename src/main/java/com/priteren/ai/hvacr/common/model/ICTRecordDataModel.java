/*
 * One thermometer reading stored by ORMLite in the ictRecordData table, with equality defined by
 * the row id. Gson serializers set to honor @Expose include every field, and being Serializable
 * lets a reading go into an Intent or Bundle.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One reading of a clamp thermometer: two probes and the NTC; 32767 = no probe.
 */
@DatabaseTable(tableName = "ictRecordData")
public class ICTRecordDataModel implements Serializable {
    /**
     * 0 until saved, when ORMLite sets the generated id, so unsaved readings all share id 0.
     */
    @DatabaseField(unique = true, generatedId = true)
    @Expose
    private int id;
    /**
     * An int key stored with each reading, so readings can be queried by it.
     */
    @DatabaseField
    @Expose
    private int recordInfoId;
    @DatabaseField
    @Expose
    private String recordTime;
    @DatabaseField
    @Expose
    private String mac;
    /**
     * 32767 is exact in a float, so comparing these values with == finds that marker reliably.
     */
    @DatabaseField
    @Expose
    private float temp1;
    @DatabaseField
    @Expose
    private float temp2;
    @DatabaseField
    @Expose
    private float ntc;
    @DatabaseField
    @Expose
    private String temperUnit;

    /**
     * Rows are the same when their ids are.
     */
    @Override
    public boolean equals(Object obj) {
        // Two unsaved readings both have id 0 and so count as equal.
        if (obj instanceof ICTRecordDataModel) {
            return id == ((ICTRecordDataModel) obj).getId();
        }
        // For any other object, or null, Object.equals compares identity and gives false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Kept in line with equals: equal ids give equal hashes.
        return id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecordInfoId() {
        return recordInfoId;
    }

    public void setRecordInfoId(int recordInfoId) {
        this.recordInfoId = recordInfoId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public float getTemp1() {
        return temp1;
    }

    public void setTemp1(float temp1) {
        this.temp1 = temp1;
    }

    public float getTemp2() {
        return temp2;
    }

    public void setTemp2(float temp2) {
        this.temp2 = temp2;
    }

    public float getNtc() {
        return ntc;
    }

    public void setNtc(float ntc) {
        this.ntc = ntc;
    }

    public String getTemperUnit() {
        return temperUnit;
    }

    public void setTemperUnit(String temperUnit) {
        this.temperUnit = temperUnit;
    }
}
