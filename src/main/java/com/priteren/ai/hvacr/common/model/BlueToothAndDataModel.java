/*
 * Adds one ICTRecordDataModel slot to a BlueToothModel so a device entry and its record can be
 * passed around as one object.
 */
package com.priteren.ai.hvacr.common.model;

public class BlueToothAndDataModel extends BlueToothModel {
    private ICTRecordDataModel ictRecordData;

    public BlueToothAndDataModel() {

    }

    /**
     * Copies the six base fields from model by plain assignment, so arrays or objects among them
     * are shared with model; ictRecordData stays null until setIctRecordData is called, and a null
     * model throws on the first getter.
     */
    public BlueToothAndDataModel(BlueToothModel model) {
        this.mac = model.getMac();
        this.name = model.getName();
        this.connectState = model.getConnectState();
        this.type = model.getType();
        this.deviceInfo = model.getDeviceInfo();
        this.deviceUUID = model.getDeviceUUID();
    }

    public ICTRecordDataModel getIctRecordData() {
        return ictRecordData;
    }

    public void setIctRecordData(ICTRecordDataModel ictRecordData) {
        this.ictRecordData = ictRecordData;
    }
}
