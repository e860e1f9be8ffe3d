/*
 * Holds one timed temperature sample as a list of BlueToothAndDataModel entries plus a time
 * string, the device-grouped counterpart of TempDiffDataModel's flat list of probes; both are
 * filled only through setters.
 */
package com.priteren.ai.hvacr.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 存储蓝牙设备对应的温度数据
 */
public class TempDiffDeviceDataModel implements Serializable {

    private List<BlueToothAndDataModel> deviceAndDataList;
    private String time;

    public List<BlueToothAndDataModel> getDeviceAndDataList() {
        return deviceAndDataList;
    }

    public String getTime() {
        return time;
    }

    public void setDeviceAndDataList(List<BlueToothAndDataModel> deviceAndDataList) {
        this.deviceAndDataList = deviceAndDataList;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
