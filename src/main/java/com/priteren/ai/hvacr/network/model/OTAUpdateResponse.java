package com.priteren.ai.hvacr.network.model;

/**
 * Reply of the firmware version check; data describes the latest package of a device type.
 */
public class OTAUpdateResponse {

    private int code;
    private String message;
    private OTAUpdateDataDTO data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OTAUpdateDataDTO getData() {
        return data;
    }
}
