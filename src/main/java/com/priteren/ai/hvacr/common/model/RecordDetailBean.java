/*
 * Groups one record info object with the list of SMG rows that belong to it, so a record and its
 * readings travel as a single Serializable value; it has no table mapping and is filled through
 * its setters.
 */
package com.priteren.ai.hvacr.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 底数记录详情
 * 一份数据对应一个记录信息以及多条底数详情
 */
public class RecordDetailBean implements Serializable {

    private RecordInfoModel recordInfoModel;  //底数记录信息
    private List<SMGRecordDataModel> smgRecordDataList; //底数数据

    public RecordInfoModel getRecordInfoModel() {
        return recordInfoModel;
    }

    public List<SMGRecordDataModel> getSmgRecordDataList() {
        return smgRecordDataList;
    }

    public void setRecordInfoModel(RecordInfoModel recordInfoModel) {
        this.recordInfoModel = recordInfoModel;
    }

    public void setSmgRecordDataList(List<SMGRecordDataModel> smgRecordDataList) {
        this.smgRecordDataList = smgRecordDataList;
    }
}
