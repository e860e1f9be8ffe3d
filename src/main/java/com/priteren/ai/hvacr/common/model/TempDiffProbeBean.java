/*
 * Describes one probe reading: the device it belongs to (mac, name, guid, deviceInfo), the probe's
 * name and index, a value with its unit, and a selected flag. Fields are public and also have
 * getters and setters, so callers may use either path; TempDiffDataModel collects these beans into
 * a timed sample.
 */
package com.priteren.ai.hvacr.common.model;

import java.io.Serializable;

public class TempDiffProbeBean implements Serializable {

    public String mac;
    public String name;
    public String guid;
    public String deviceInfo;
    public String probeName;
    public int probeIndex;
    public float value;
    public String unit;
    public boolean selected;

    /**
     * Leaves every field at its default; all values then come through setters or direct field
     * writes.
     */
    public TempDiffProbeBean() {
    }

    /**
     * Sets only the identity fields; value starts at 0, unit at null and selected at false until
     * set separately, so a probe built this way reads as 0 with no unit.
     */
    public TempDiffProbeBean(String mac, String name, String guid, String deviceInfo, String probeName, int probeIndex) {
        this.mac = mac;
        this.name = name;
        this.guid = guid;
        this.deviceInfo = deviceInfo;
        this.probeName = probeName;
        this.probeIndex = probeIndex;
    }


    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getGuid() {
        return guid;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getProbeIndex() {
        return probeIndex;
    }

    public String getProbeName() {
        return probeName;
    }

    public String getUnit() {
        return unit;
    }

    public float getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProbeIndex(int probeIndex) {
        this.probeIndex = probeIndex;
    }

    public void setProbeName(String probeName) {
        this.probeName = probeName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
