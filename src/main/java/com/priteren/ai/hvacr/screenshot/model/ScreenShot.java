/*
 * Holds one screenshot report in memory: the image bytes plus name, time, address and notes, all
 * set and read through plain accessors.
 */
package com.priteren.ai.hvacr.screenshot.model;

/**
 * 截图报告：图片、名称、时间、地址、备注
 */
public class ScreenShot {

    private byte[] bitmap;
    private String name;
    private String dateTime;
    private String notes;
    private String address;

    public byte[] getBitmap() {
        return bitmap;
    }

    /**
     * Stores the given array itself, so later changes the caller makes to it show here.
     */
    public void setBitmap(byte[] bitmap) {
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateTime() {
        return dateTime;
    }

    /**
     * Stores the text as given, with no format enforced.
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
