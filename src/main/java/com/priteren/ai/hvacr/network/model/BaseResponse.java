package com.priteren.ai.hvacr.network.model;

/**
 * The envelope of every cloud answer: code 0 is success, message is shown to the user.
 */
public class BaseResponse {

    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
