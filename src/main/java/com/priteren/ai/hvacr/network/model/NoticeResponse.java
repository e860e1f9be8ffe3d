/*
 * Holds a notice list reply: an envelope with a status code, a message, an untyped error and a
 * String time, wrapping a list of DataBean entries. Each entry describes one notice through a
 * title, start and end strings, content, picture and link text, a status flag and int classifiers.
 * All members store and return values as given through getters and setters, with nothing validated
 * or derived.
 */
package com.priteren.ai.hvacr.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested DataBean implements Serializable and this outer class does not, so single
 * notices, not whole replies, can pass through Java serialization.
 */
public class NoticeResponse {

    private int code;
    private String message;
    private Object error;
    private String time;
    /**
     * Null until setData is called, so a reply without entries may hold null rather than an empty
     * list, and callers that iterate must check first.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getError() {
        return error;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Java serialization of an entry succeeds only if the values placed in its Object fields are
     * themselves serializable; the String, long, int and boolean fields always are.
     */
    public static class DataBean implements Serializable {

        private long noticeId;
        private String noticeTitle;
        /**
         * Start and end times are plain Strings; nothing here parses them or checks that the start
         * comes before the end.
         */
        private String noticeStartTime;
        private String noticeEndTime;
        private String noticeContent;
        private String noticePic;
        private String noticeLink;
        /**
         * A primitive boolean, so an entry whose status was never set reads false.
         */
        private boolean noticeStatus;
        /**
         * noticePlatform, noticeCamp and noticeType are ints that read 0 when unset; this class
         * defines no meaning for their values.
         */
        private int noticePlatform;
        private int noticeCamp;
        private int noticeType;
        private Object deletedFlag;
        private Object gmtCreate;
        private Object gmtModified;
        private Object key;

        public long getNoticeId() {
            return noticeId;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public String getNoticeStartTime() {
            return noticeStartTime;
        }

        public String getNoticeEndTime() {
            return noticeEndTime;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public String getNoticePic() {
            return noticePic;
        }

        public String getNoticeLink() {
            return noticeLink;
        }

        public boolean isNoticeStatus() {
            return noticeStatus;
        }

        public int getNoticePlatform() {
            return noticePlatform;
        }

        public int getNoticeCamp() {
            return noticeCamp;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public Object getDeletedFlag() {
            return deletedFlag;
        }

        public Object getGmtCreate() {
            return gmtCreate;
        }

        public Object getGmtModified() {
            return gmtModified;
        }

        public Object getKey() {
            return key;
        }

        public void setNoticeId(long noticeId) {
            this.noticeId = noticeId;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public void setNoticeStartTime(String noticeStartTime) {
            this.noticeStartTime = noticeStartTime;
        }

        public void setNoticeEndTime(String noticeEndTime) {
            this.noticeEndTime = noticeEndTime;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public void setNoticePic(String noticePic) {
            this.noticePic = noticePic;
        }

        public void setNoticeLink(String noticeLink) {
            this.noticeLink = noticeLink;
        }

        public void setNoticeStatus(boolean noticeStatus) {
            this.noticeStatus = noticeStatus;
        }

        public void setNoticePlatform(int noticePlatform) {
            this.noticePlatform = noticePlatform;
        }

        public void setNoticeCamp(int noticeCamp) {
            this.noticeCamp = noticeCamp;
        }

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        public void setDeletedFlag(Object deletedFlag) {
            this.deletedFlag = deletedFlag;
        }

        public void setGmtCreate(Object gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setGmtModified(Object gmtModified) {
            this.gmtModified = gmtModified;
        }

        public void setKey(Object key) {
            this.key = key;
        }
    }
}
