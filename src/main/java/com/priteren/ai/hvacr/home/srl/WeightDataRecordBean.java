package com.priteren.ai.hvacr.home.srl;

/**
 * One row of the weight log: the weight in kg and the time it was taken.
 */
public class WeightDataRecordBean {
    private float value;
    private String time;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
