/*
 * Holds one update-check reply: an outer envelope with a status code, a message, an untyped error
 * and a time value, wrapping a nested DataBean with the update details. Values only pass through
 * plain setters and getters, with no checks, defaults or derived state, so any call order works.
 */
package com.priteren.ai.hvacr.network.model;

/**
 * The envelope matches the one in DeviceResponse, except that time is typed Object here rather
 * than String, so code handling both cannot cast it the same way.
 */
public class AppUpdateResponse {

    private int code;
    private String message;
    /**
     * Null until setData is called, so a read such as getData().isForce() must check for null
     * first.
     */
    private DataBean data;
    private Object error;
    private Object time;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public Object getError() {
        return error;
    }

    public Object getTime() {
        return time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setTime(Object time) {
        this.time = time;
    }

    /**
     * Primitive fields read 0 or false until set, so a version or force flag that was never filled
     * in looks the same as a real zero or false.
     */
    public static class DataBean {

        private int id;
        private String update_path;
        private int version;
        private int type;
        private boolean force;
        private String describe;

        public int getId() {
            return id;
        }

        public String getUpdate_path() {
            return update_path;
        }

        public int getVersion() {
            return version;
        }

        public int getType() {
            return type;
        }

        public boolean isForce() {
            return force;
        }

        public String getDescribe() {
            return describe;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUpdate_path(String update_path) {
            this.update_path = update_path;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setForce(boolean force) {
            this.force = force;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
