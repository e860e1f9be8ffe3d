/*
 * Carries one reading as six fields: an identifier string, a timestamp string, a pressure and a
 * temperature as floats, and an int unit code for each. All six carry Gson's @Expose, so a Gson
 * built to honour only exposed fields still reads and writes every one of them. The class adds no
 * logic beyond plain get and set and a toString that lists every field for logging.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BleRecordDataModelDto implements Serializable {
    @Expose
    private String mac;
    @Expose
    private String recordTime;
    @Expose
    private float pressure;
    @Expose
    private int pressureUnit;
    @Expose
    private float temperature;
    @Expose
    private int temperUnit;

    public String getMac() {
        return mac;
    }

    public float getPressure() {
        return pressure;
    }

    public int getPressureUnit() {
        return pressureUnit;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public int getTemperUnit() {
        return temperUnit;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setPressureUnit(int pressureUnit) {
        this.pressureUnit = pressureUnit;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setTemperUnit(int temperUnit) {
        this.temperUnit = temperUnit;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        return "BleRecordDataModelDto{" +
                "mac='" + mac + '\'' +
                ", recordTime='" + recordTime + '\'' +
                ", pressure=" + pressure +
                ", pressureUnit=" + pressureUnit +
                ", temperature=" + temperature +
                ", temperUnit=" + temperUnit +
                '}';
    }
}
