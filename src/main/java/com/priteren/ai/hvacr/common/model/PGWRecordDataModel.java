/*
 * Maps one row of the ORMLite table "pwgRecordData", one timed sample of a recording session, to a
 * bean whose @Expose fields Gson can serialize. recordInfoId ties the sample to the
 * RecordInfoModel row of its session, and equality and hash code come from the row id alone.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One reading of a pressure gauge (pressure and pipe temperature).
 */
@DatabaseTable(tableName = "pwgRecordData")
public class PGWRecordDataModel implements Serializable {
    /**
     * Filled by the database on insert and 0 until then, so unsaved samples all compare equal to
     * one another.
     */
    @DatabaseField(unique = true, generatedId = true)
    @Expose
    private int id;
    /**
     * Holds the id of the session row; it is a plain column with no foreign key declared, so the
     * link is kept only by the code that writes it.
     */
    @DatabaseField
    @Expose
    private int recordInfoId;
    @DatabaseField
    @Expose
    private String recordTime;
    /**
     * Each value sits in the same row as its unit string, so a sample carries the unit it was
     * recorded in.
     */
    @DatabaseField
    @Expose
    private float pressure;
    @DatabaseField
    @Expose
    private String pressureUnit;
    @DatabaseField
    @Expose
    private float temperature;
    @DatabaseField
    @Expose
    private String temperUnit;

    /**
     * Rows are the same when their ids are.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PGWRecordDataModel) {
            return id == ((PGWRecordDataModel) obj).getId();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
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

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public String getPressureUnit() {
        return pressureUnit;
    }

    public void setPressureUnit(String pressureUnit) {
        this.pressureUnit = pressureUnit;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public String getTemperUnit() {
        return temperUnit;
    }

    public void setTemperUnit(String temperUnit) {
        this.temperUnit = temperUnit;
    }
}
