package com.priteren.ai.hvacr.common.model;

import java.io.Serializable;

/**
 * A vacuum test as its PDF report shows it: where and for whom, the gauge, the targets, the test window (duration in minutes) and whether it passed.
 */
public class TestReportModel implements Serializable {
    private String address;
    private String customerName;
    private String jobInfo;
    private String purchaseOrder;
    private String deviceInfo;
    private String deviceName;
    private String mac;
    private String vacuumUnit;
    private float currentVacuum;
    private float evacuationTarget;
    private float decayTarget;
    private String testStartTime;
    private String testEndTime;
    private long testDuration;
    private boolean result;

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

    public String getVacuumUnit() {
        return vacuumUnit;
    }

    public void setVacuumUnit(String vacuumUnit) {
        this.vacuumUnit = vacuumUnit;
    }

    public float getCurrentVacuum() {
        return currentVacuum;
    }

    public void setCurrentVacuum(float currentVacuum) {
        this.currentVacuum = currentVacuum;
    }

    public float getEvacuationTarget() {
        return evacuationTarget;
    }

    public void setEvacuationTarget(float evacuationTarget) {
        this.evacuationTarget = evacuationTarget;
    }

    public float getDecayTarget() {
        return decayTarget;
    }

    public void setDecayTarget(float decayTarget) {
        this.decayTarget = decayTarget;
    }

    public String getTestStartTime() {
        return testStartTime;
    }

    public void setTestStartTime(String testStartTime) {
        this.testStartTime = testStartTime;
    }

    public String getTestEndTime() {
        return testEndTime;
    }

    public void setTestEndTime(String testEndTime) {
        this.testEndTime = testEndTime;
    }

    public long getTestDuration() {
        return testDuration;
    }

    public void setTestDuration(long testDuration) {
        this.testDuration = testDuration;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
