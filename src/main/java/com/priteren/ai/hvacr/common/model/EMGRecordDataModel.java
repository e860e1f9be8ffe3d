/*
 * Persists one timed reading in the ORMLite "emgRecordData" table. It holds the same pressure,
 * temperature, sh, sc, lsat, vsat, unit and refrigerant columns as the DMG row, plus weight value,
 * unit and status, vacuum value and unit, mode, and hold-pressure status and id. recordInfoId ties
 * it to its parent record. Unlike the DMG and LMC rows, equality and hashing use only the
 * generated id. As a result, every unsaved instance, still at id 0, compares equal to every other.
 * Once ORMLite assigns an id on insert the hash changes, so an instance should not sit in a hash
 * set or map across that insert.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "emgRecordData")
public class EMGRecordDataModel implements Serializable {
    /**
     * The only field behind equals and hashCode; it is 0 until ORMLite fills it on create.
     */
    @DatabaseField(unique = true,generatedId = true)
    @Expose
    public int id;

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
     * Points at the parent record; it is not part of the identity here.
     */
    @DatabaseField
    @Expose
    private int recordInfoId;

    /**
     * Weight, its unit string and its integer status are stored side by side; nothing here
     * converts between units.
     */
    @DatabaseField
    @Expose
    private float weightValue;

    @DatabaseField
    @Expose
    private String weightUnit;

    @DatabaseField
    @Expose
    private int weightStatus;

    /**
     * Like weight, the vacuum reading is stored with its own unit string and is not converted.
     */
    @DatabaseField
    @Expose
    private float vacuumValue;

    @DatabaseField
    @Expose
    private String vacuumUnit;

    @DatabaseField
    @Expose
    private int mode;

    @DatabaseField
    @Expose
    private int holdPressStatus;

    @DatabaseField
    @Expose
    private int holdPressId;

    @Override
    public boolean equals(Object obj) {
        // Any other object, including null, falls back to Object.equals, which is true only for
        // this same instance.
        if (obj instanceof EMGRecordDataModel) {
            EMGRecordDataModel recordDataModel = (EMGRecordDataModel) obj;
            return id == recordDataModel.getId();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so two instances that are equal under equals always share a hash.
        return id;
    }

    public float getHighPressure() {
        return highPressure;
    }

    public float getHighTemp() {
        return highTemp;
    }

    public int getHoldPressId() {
        return holdPressId;
    }

    public int getHoldPressStatus() {
        return holdPressStatus;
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

    public int getMode() {
        return mode;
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

    public String getVacuumUnit() {
        return vacuumUnit;
    }

    public float getVacuumValue() {
        return vacuumValue;
    }

    public float getVsat() {
        return vsat;
    }

    public int getWeightStatus() {
        return weightStatus;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public float getWeightValue() {
        return weightValue;
    }

    public void setHighPressure(float highPressure) {
        this.highPressure = highPressure;
    }

    public void setHighTemp(float highTemp) {
        this.highTemp = highTemp;
    }

    public void setHoldPressId(int holdPressId) {
        this.holdPressId = holdPressId;
    }

    public void setHoldPressStatus(int holdPressStatus) {
        this.holdPressStatus = holdPressStatus;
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

    public void setMode(int mode) {
        this.mode = mode;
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

    public void setVacuumUnit(String vacuumUnit) {
        this.vacuumUnit = vacuumUnit;
    }

    public void setVacuumValue(float vacuumValue) {
        this.vacuumValue = vacuumValue;
    }

    public void setVsat(float vsat) {
        this.vsat = vsat;
    }

    public void setWeightStatus(int weightStatus) {
        this.weightStatus = weightStatus;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public void setWeightValue(float weightValue) {
        this.weightValue = weightValue;
    }
}
