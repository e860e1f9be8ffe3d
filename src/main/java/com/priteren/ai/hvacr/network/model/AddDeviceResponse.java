package com.priteren.ai.hvacr.network.model;

/**
 * Reply of the add-device call. deviceId is a long, as BleServiceListActivity reads it with
 * getLongExtra.
 */
public class AddDeviceResponse {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long deviceId;
        private String deviceTypeName;

        public long getDeviceId() {
            return deviceId;
        }

        public String getDeviceTypeName() {
            return deviceTypeName;
        }
    }
}
