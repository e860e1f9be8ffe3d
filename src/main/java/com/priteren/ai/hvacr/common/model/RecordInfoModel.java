/*
 * Maps one row of the ORMLite table "recordInfo": the device that recorded (address, name, type
 * code and model name) and the span of the session. Data rows such as PGWRecordDataModel refer to
 * it through recordInfoId, so this row's generated id has to exist before they are written. Gson
 * sees the @Expose fields; equality and hash code use the id alone.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One recording session of a device; the data rows point at it by recordInfoId.
 */
@DatabaseTable(tableName = "recordInfo")
public class RecordInfoModel implements Serializable {
    /**
     * Generated on insert; read it back after creating the row to hand it to the data rows.
     */
    @DatabaseField(unique = true, generatedId = true)
    @Expose
    private int id;
    @DatabaseField
    @Expose
    private String mac;
    @DatabaseField
    @Expose
    private String deviceName;
    @DatabaseField
    @Expose
    private int deviceType; // type code of the device
    @DatabaseField
    @Expose
    private String deviceTypeStr; // model name
    /**
     * Start, end and creation times are strings, so their format is whatever the writer used and
     * any ordering on them in the database is textual.
     */
    @DatabaseField
    @Expose
    private String startTime;
    @DatabaseField
    @Expose
    private String endTime;
    @DatabaseField
    @Expose
    private String createTime;

    /**
     * Rows are the same when their ids are.
     */
    @Override
    public boolean equals(Object obj) {
        // Matches on id only; null or any other type goes to Object.equals, which is false here.
        if (obj instanceof RecordInfoModel) {
            return id == ((RecordInfoModel) obj).getId();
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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceTypeStr() {
        return deviceTypeStr;
    }

    public void setDeviceTypeStr(String deviceTypeStr) {
        this.deviceTypeStr = deviceTypeStr;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
