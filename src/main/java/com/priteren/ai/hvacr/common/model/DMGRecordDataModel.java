/*
 * Holds one timed reading of the ORMLite "dmgRecordData" table: high and low pressure and
 * temperature, sh, sc, lsat, vsat, their units, the refrigerant, the work mode and sub-mode, and
 * decayRatio. recordInfoId ties each reading to its parent record. Equality and hashing use
 * recordInfoId together with recordTime, not the generated id, so a reading compares equal to a
 * saved copy of itself. Every column is marked @Expose for Gson.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "dmgRecordData")
public class DMGRecordDataModel implements Serializable {
    /**
     * Assigned by ORMLite on insert and deliberately left out of equals and hashCode.
     */
    @DatabaseField(unique = true,generatedId = true)
    @Expose
    public int id;

    /**
     * Stored as plain text and used as part of the identity. It must be non-null for equals to
     * work on this side.
     */
    @DatabaseField
    @Expose
    public String recordTime;

    @DatabaseField
    @Expose
    private float highPressure;

    @DatabaseField
    @Expose
    private float lowPressure;

    @DatabaseField
    @Expose
    private float highTemp;

    @DatabaseField
    @Expose
    private float lowTemp;

    @DatabaseField
    @Expose
    private float sh;

    @DatabaseField
    @Expose
    private float sc;

    @DatabaseField
    @Expose
    private float lsat;

    @DatabaseField
    @Expose
    private float vsat;

    @DatabaseField
    @Expose
    private String pressureUnit;

    @DatabaseField
    @Expose
    private String temperUnit;

    @DatabaseField
    @Expose
    private String refrigerant;

    /**
     * Links the reading to its parent record; together with recordTime it forms the identity used
     * by equals and hashCode.
     */
    @DatabaseField
    @Expose
    private int recordInfoId;

    @DatabaseField
    @Expose
    private int workMode;

    @DatabaseField
    @Expose
    private int workSubMode;

    @DatabaseField
    @Expose
    private float decayRatio;

    @Override
    public boolean equals(Object obj) {
        // The caller must pass a non-null DMGRecordDataModel. Any other type throws
        // ClassCastException at the cast, and null throws NullPointerException on the field read.
        DMGRecordDataModel recordDataModel = (DMGRecordDataModel) obj;
        return recordInfoId == recordDataModel.recordInfoId && recordTime.equals(recordDataModel.recordTime);
    }

    public float getDecayRatio() {
        return decayRatio;
    }

    public float getHighPressure() {
        return highPressure;
    }

    public float getHighTemp() {
        return highTemp;
    }

    public int getId() {
        return id;
    }

    public float getLowPressure() {
        return lowPressure;
    }

    public float getLowTemp() {
        return lowTemp;
    }

    public float getLsat() {
        return lsat;
    }

    public String getPressureUnit() {
        return pressureUnit;
    }

    public int getRecordInfoId() {
        return recordInfoId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getRefrigerant() {
        return refrigerant;
    }

    public float getSc() {
        return sc;
    }

    public float getSh() {
        return sh;
    }

    public String getTemperUnit() {
        return temperUnit;
    }

    public float getVsat() {
        return vsat;
    }

    public int getWorkMode() {
        return workMode;
    }

    public int getWorkSubMode() {
        return workSubMode;
    }

    @Override
    public int hashCode() {
        // Hashes the id and the time joined as one string. For example, recordInfoId 12 and
        // recordTime "10:00" hash the string "1210:00", which matches what equals compares.
        return (recordInfoId + recordTime).hashCode();
    }

    public void setDecayRatio(float decayRatio) {
        this.decayRatio = decayRatio;
    }

    public void setHighPressure(float highPressure) {
        this.highPressure = highPressure;
    }

    public void setHighTemp(float highTemp) {
        this.highTemp = highTemp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLowPressure(float lowPressure) {
        this.lowPressure = lowPressure;
    }

    public void setLowTemp(float lowTemp) {
        this.lowTemp = lowTemp;
    }

    public void setLsat(float lsat) {
        this.lsat = lsat;
    }

    public void setPressureUnit(String pressureUnit) {
        this.pressureUnit = pressureUnit;
    }

    public void setRecordInfoId(int recordInfoId) {
        this.recordInfoId = recordInfoId;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setRefrigerant(String refrigerant) {
        this.refrigerant = refrigerant;
    }

    public void setSc(float sc) {
        this.sc = sc;
    }

    public void setSh(float sh) {
        this.sh = sh;
    }

    public void setTemperUnit(String temperUnit) {
        this.temperUnit = temperUnit;
    }

    public void setVsat(float vsat) {
        this.vsat = vsat;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public void setWorkSubMode(int workSubMode) {
        this.workSubMode = workSubMode;
    }

    @Override
    public String toString() {
        // Prints only the two fields that make up the identity.
        return "DMGRecordDataModel{" +
                "recordInfoId='" + recordInfoId + '\'' +
                ", recordTime='" + recordTime + '\'' +
                '}';
    }
}
