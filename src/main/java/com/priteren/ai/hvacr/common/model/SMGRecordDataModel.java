/*
 * Maps one row of the mdRecordData table through ORMLite, storing one timestamped reading: low and
 * high side temperatures and pressures, their saturation temperatures, sh and sc values, a mode
 * number, the unit strings and the refrigerant name. recordInfoId ties each row to its record
 * info, the grouping that RecordDetailBean carries together with a list of these rows. The
 * database assigns id on insert, and every persisted field is marked @Expose for Gson.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 底数记录对应的数据表
 */
@DatabaseTable(tableName = "mdRecordData")
public class SMGRecordDataModel implements Serializable {

    /**
     * Left at 0 until ORMLite inserts the row and writes back the generated key.
     */
    @DatabaseField(generatedId = true, unique = true)
    @Expose
    public int id;                          //主键ID

    @DatabaseField
    @Expose
    public String recordTime;               //记录时间

    @DatabaseField
    @Expose
    private int recordInfoId;               //记录信息ID

    @DatabaseField
    @Expose
    private float lowTemp;                  //低温数据

    @DatabaseField
    @Expose
    private float highTemp;                 //高温数据

    @DatabaseField
    @Expose
    private float lowPressure;              //低压值

    @DatabaseField
    @Expose
    private float highPressure;             //高压值

    @DatabaseField
    @Expose
    private float lsat;                     //低压饱和温度

    @DatabaseField
    @Expose
    private float vsat;                     //高压饱和温度

    @DatabaseField
    @Expose
    private float sh;                       //过热度

    @DatabaseField
    @Expose
    private float sc;                       //过冷度

    @DatabaseField
    @Expose
    private int mode;                       //模式

    /**
     * Units are kept per row as strings, so rows in one list may carry different units and their
     * numbers compare only together with those units.
     */
    @DatabaseField
    @Expose
    private String pressureUnit;            //压力单位

    @DatabaseField
    @Expose
    private String temperUnit;              //温度单位

    @DatabaseField
    @Expose
    private String refrigerant;             //制冷剂名称


    /**
     * Equality rests on the database id alone, so two objects with different readings but the same
     * id match, and rows not yet inserted all hold id 0 and therefore equal one another. Anything
     * that is not this type falls to Object.equals, which is identity and so returns false for it.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SMGRecordDataModel) {
            SMGRecordDataModel f = (SMGRecordDataModel) o;
            return (this.id == f.getId());
        } else {
            return super.equals(o);
        }
    }

    /**
     * Returns the id itself, matching equals: equal ids give equal hashes, so id 42 hashes to 42.
     */
    @Override
    public int hashCode() {
        return id;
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

    public float getVsat() {
        return vsat;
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

    public void setVsat(float vsat) {
        this.vsat = vsat;
    }
}
