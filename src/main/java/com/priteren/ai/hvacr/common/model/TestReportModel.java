/*
 * Carries one vacuum decay test from measurement to report as a plain serializable bean: it is not
 * an ORMLite table and has no Gson annotations, so nothing here stores it. The gauge side sets the
 * device, vacuum and timing fields; the report side adds the customer and job fields before the
 * export reads them all back. No setter checks its value and no equality is defined, so two
 * reports compare by reference.
 */
package com.priteren.ai.hvacr.common.model;

import java.io.Serializable;

/**
 * One vacuum leak (decay) test, handed from the vacuum gauge screens to the test report export:
 * vacuum values are in vacuumUnit (4294967295 = over range), the duration in minutes, the times as
 * shown on the report. The customer fields are filled on the export screen.
 */
public class TestReportModel implements Serializable {
    private String deviceName;
    private String deviceInfo;
    private String mac;
    private String vacuumUnit;
    /**
     * A float keeps about seven significant digits, so the over-range marker 4294967295 is stored
     * as 4294967296f; compare against the same float constant, not against a long.
     */
    private float startVacuum;
    private float currentVacuum;
    private float evacuationTarget;
    private float decayTarget;
    /**
     * Set as given and false by default; nothing here derives it from the targets and readings.
     */
    private boolean result;
    /**
     * A long in minutes, so a duration taken from a millisecond difference must be divided by
     * 60000 first, e.g. 900000 ms becomes 15.
     */
    private long testDuration;
    private String testStartTime;
    private String testEndTime;
    /**
     * No constructor sets any field, so these stay null until the export screen fills them.
     */
    private String customerName;
    private String purchaseOrder;
    private String address;
    private String jobInfo;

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

    public float getStartVacuum() {
        return startVacuum;
    }

    public void setStartVacuum(float startVacuum) {
        this.startVacuum = startVacuum;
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

    /**
     * The is-prefix makes this the bean getter of the boolean property result.
     */
    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public long getTestDuration() {
        return testDuration;
    }

    public void setTestDuration(long testDuration) {
        this.testDuration = testDuration;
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

    public String getJobInfo() {
        return jobInfo;
    }

    public void setJobInfo(String jobInfo) {
        this.jobInfo = jobInfo;
    }
}
