package com.priteren.ai.hvacr.network.model;

import java.util.List;

/**
 * Reply of a dictionary query (industries, time zones): label is shown, dataValue or dataCode is
 * sent back.
 */
public class DictListResponse {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String label;
        private int dataValue;
        private String dataCode;

        public String getLabel() {
            return label;
        }

        public int getDataValue() {
            return dataValue;
        }

        public String getDataCode() {
            return dataCode;
        }
    }
}
