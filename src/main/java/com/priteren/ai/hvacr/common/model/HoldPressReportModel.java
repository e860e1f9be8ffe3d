package com.priteren.ai.hvacr.common.model;

import java.io.Serializable;

/**
 * One hold-pressure run for a report: the device, the start and end of the run (times as
 * "yyyy-MM-dd HH:mm" text), its pressures in pressUnit, the decay ratio in percent, the duration in
 * seconds and the customer and job fields of the report. Passed between screens as Gson JSON.
 */
public class HoldPressReportModel implements Serializable {
    private String mac;
    private String deviceName;
    private String deviceInfo;
    private String startTime;
    private String endTime;
    private float startPress;
    private float endPress;
    private float maxPress;
    private float minPress;
    private float decayRatio;
    private long holdDuration;
    private String pressUnit;
    private String jobInfo;
    private String customerName;
    private String purchaseOrder;
    private String address;
    private boolean temperCompensation;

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

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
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

    public float getStartPress() {
        return startPress;
    }

    public void setStartPress(float startPress) {
        this.startPress = startPress;
    }

    public float getEndPress() {
        return endPress;
    }

    public void setEndPress(float endPress) {
        this.endPress = endPress;
    }

    public void setMaxPress(float maxPress) {
        this.maxPress = maxPress;
    }

    public void setMinPress(float minPress) {
        this.minPress = minPress;
    }

    public float getDecayRatio() {
        return decayRatio;
    }

    public void setDecayRatio(float decayRatio) {
        this.decayRatio = decayRatio;
    }

    public long getHoldDuration() {
        return holdDuration;
    }

    public void setHoldDuration(long holdDuration) {
        this.holdDuration = holdDuration;
    }

    public String getPressUnit() {
        return pressUnit;
    }

    public void setPressUnit(String pressUnit) {
        this.pressUnit = pressUnit;
    }

    public String getJobInfo() {
        return jobInfo;
    }

    public void setJobInfo(String jobInfo) {
        this.jobInfo = jobInfo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPurchaseOrder() {
        return purchaseOrder;
    }

    public void setPurchaseOrder(String purchaseOrder) {
        this.purchaseOrder = purchaseOrder;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isTemperCompensation() {
        return temperCompensation;
    }

    public void setTemperCompensation(boolean temperCompensation) {
        this.temperCompensation = temperCompensation;
    }
}
