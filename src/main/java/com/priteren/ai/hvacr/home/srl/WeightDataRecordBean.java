package com.priteren.ai.hvacr.home.srl;

/**
 * One scale reading of the log screen: the time it changed and the weight in kilograms.
 */
public class WeightDataRecordBean {
    private String time;
    private float value;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
