/*
 * Holds the values of one hold-pressure report in plain fields with getters and setters. Nothing
 * is checked or derived here: each setter stores what it is given, strings stay null and numbers 0
 * until set. The class has no ORMLite annotations, so it maps to no table, and being Serializable
 * lets it travel between screens in an Intent or Bundle.
 */
package com.priteren.ai.hvacr.common.model;

import java.io.Serializable;

/**
 * A hold-pressure test as its PDF report shows it: where and for whom, the gauge, the test window (hold duration in milliseconds) and the pressures.
 */
public class HoldPressReportModel implements Serializable {
    /**
     * Each text field is copied in by its caller and may stay null.
     */
    private String address;
    private String customerName;
    private String jobInfo;
    private String purchaseOrder;
    private String deviceInfo;
    private String deviceName;
    /**
     * Stored as the caller gives it; no format is checked.
     */
    private String mac;
    /**
     * Start and end times are kept as strings, so no parsing or ordering happens in this class.
     */
    private String startTime;
    private String endTime;
    /**
     * A long holds durations past the int range of milliseconds: one hour is 3,600,000 and int
     * ends near 24.8 days.
     */
    private long holdDuration;
    /**
     * Pressures are floats, so values keep about seven significant digits.
     */
    private float startPress;
    private float endPress;
    private float minPress;
    private float maxPress;
    /**
     * Stored as given; nothing here computes it from the pressures.
     */
    private float decayRatio;
    /**
     * A string set by the caller; the class does not convert pressures between units.
     */
    private String pressUnit;
    /**
     * false until set.
     */
    private boolean temperCompensation;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getJobInfo() {
        return jobInfo;
    }

    public void setJobInfo(String jobInfo) {
        this.jobInfo = jobInfo;
    }

    public String getPurchaseOrder() {
        return purchaseOrder;
    }

    public void setPurchaseOrder(String purchaseOrder) {
        this.purchaseOrder = purchaseOrder;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public long getHoldDuration() {
        return holdDuration;
    }

    /**
     * No range check: a negative value is stored as is.
     */
    public void setHoldDuration(long holdDuration) {
        this.holdDuration = holdDuration;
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

    public float getMinPress() {
        return minPress;
    }

    public void setMinPress(float minPress) {
        this.minPress = minPress;
    }

    public float getMaxPress() {
        return maxPress;
    }

    public void setMaxPress(float maxPress) {
        this.maxPress = maxPress;
    }

    public float getDecayRatio() {
        return decayRatio;
    }

    public void setDecayRatio(float decayRatio) {
        this.decayRatio = decayRatio;
    }

    public String getPressUnit() {
        return pressUnit;
    }

    /**
     * Setting a different unit does not change the stored pressures.
     */
    public void setPressUnit(String pressUnit) {
        this.pressUnit = pressUnit;
    }

    public boolean isTemperCompensation() {
        return temperCompensation;
    }

    public void setTemperCompensation(boolean temperCompensation) {
        this.temperCompensation = temperCompensation;
    }
}
