/*
 * Stores one reading of two temperatures and two humidities in the ORMLite "iptRecordData" table.
 * Each row carries one temperUnit, the mac of the source device, a parent recordInfoId and
 * recordTime as text. Unlike in BlueToothModel, mac here is a plain column with no unique index
 * and no role in equality. Identity is the generated id alone, as in the EMG and ILD rows, so all
 * unsaved instances compare equal.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "iptRecordData")
public class IPTRecordDataModel implements Serializable {
    @DatabaseField(unique = true, generatedId = true)
    @Expose
    public int id;
    /**
     * Not indexed or unique, so many readings may share one device address.
     */
    @DatabaseField
    @Expose
    public String mac;
    @DatabaseField
    @Expose
    private int recordInfoId;
    @DatabaseField
    @Expose
    public String recordTime;
    /**
     * There is only one unit column, shared by temp1 and temp2, and nothing here converts the
     * values.
     */
    @DatabaseField
    @Expose
    public String temperUnit;
    @DatabaseField
    @Expose
    private float temp1;

    @DatabaseField
    @Expose
    private float temp2;

    @DatabaseField
    @Expose
    private float humidity1;

    @DatabaseField
    @Expose
    private float humidity2;

    @Override
    public boolean equals(Object obj) {
        // A different type, or null, is equal only if it is this exact instance.
        if (obj instanceof IPTRecordDataModel) {
            IPTRecordDataModel recordDataModel = (IPTRecordDataModel) obj;
            return id == recordDataModel.getId();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Returns the id directly, which keeps it consistent with equals.
        return id;
    }

    public float getHumidity1() {
        return humidity1;
    }

    public float getHumidity2() {
        return humidity2;
    }

    public int getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public int getRecordInfoId() {
        return recordInfoId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public float getTemp1() {
        return temp1;
    }

    public float getTemp2() {
        return temp2;
    }

    public String getTemperUnit() {
        return temperUnit;
    }

    public void setHumidity1(float humidity1) {
        this.humidity1 = humidity1;
    }

    public void setHumidity2(float humidity2) {
        this.humidity2 = humidity2;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRecordInfoId(int recordInfoId) {
        this.recordInfoId = recordInfoId;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setTemp1(float temp1) {
        this.temp1 = temp1;
    }

    public void setTemp2(float temp2) {
        this.temp2 = temp2;
    }

    public void setTemperUnit(String temperUnit) {
        this.temperUnit = temperUnit;
    }
}
