package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.jd;
import unnamed.nd;

/**
 * Carries the DMG reading's pressure and temperature fields plus weight, vacuum and hold-pressure
 * values, each value paired with its own unit string. There is no explicit constructor, so all
 * numbers start at 0 and all strings at null.
 */
@nd(tableName = "emgRecordData")
public class EMGRecordDataModel implements Serializable {
    @jd(unique = true,generatedId = true)
    @Expose
    public int id;

    @jd
    @Expose
    public String recordTime;

    @jd
    @Expose
    private float highPressure;

    @jd
    @Expose
    private float lowPressure;

    @jd
    @Expose
    private float highTemp;

    @jd
    @Expose
    private float lowTemp;

    @jd
    @Expose
    private float sh;

    @jd
    @Expose
    private float sc;

    @jd
    @Expose
    private float lsat;

    @jd
    @Expose
    private float vsat;

    @jd
    @Expose
    private String pressureUnit;

    @jd
    @Expose
    private String temperUnit;

    @jd
    @Expose
    private String refrigerant;

    @jd
    @Expose
    private int recordInfoId;

    @jd
    @Expose
    private float weightValue;

    @jd
    @Expose
    private String weightUnit;

    @jd
    @Expose
    private int weightStatus;

    @jd
    @Expose
    private float vacuumValue;

    @jd
    @Expose
    private String vacuumUnit;

    @jd
    @Expose
    private int mode;

    @jd
    @Expose
    private int holdPressStatus;

    @jd
    @Expose
    private int holdPressId;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof EMGRecordDataModel) {
            EMGRecordDataModel recordDataModel = (EMGRecordDataModel) obj;
            // Equality is by generated id alone. Two rows not yet given an id (both 0) compare
            // equal, while two copies of the same reading with different ids do not. Unlike the
            // DMG model, recordTime plays no part.
            return id == recordDataModel.getId();
        }
        // For null or any other type this falls back to identity, which gives false here.
        return super.equals(obj);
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
