/*
 * Holds one timed temperature sample as a list of probe entries, each carrying its own device
 * fields, value and unit; the time is kept as a string and nothing here parses it.
 */
package com.priteren.ai.hvacr.common.model;

import java.io.Serializable;
import java.util.List;

//存储温差仪的一条温度数据
public class TempDiffDataModel implements Serializable {

    private List<TempDiffProbeBean> probeDataList;
    private String time;

    public List<TempDiffProbeBean> getProbeDataList() {
        return probeDataList;
    }

    public String getTime() {
        return time;
    }

    public void setProbeDataList(List<TempDiffProbeBean> probeDataList) {
        this.probeDataList = probeDataList;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
