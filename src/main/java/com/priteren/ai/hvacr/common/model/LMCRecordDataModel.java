/*
 * Stores one weight reading in the ORMLite "lmcRecordData" table. A row has a numeric weight, a
 * preformatted weightStr and an integer status code, and is tied to its parent record by
 * recordInfoId and recordTime. getStatusStr turns the status into text from the app's string
 * resources and keeps the result in statusStr, which is not a database column. As with DMG rows,
 * equality and hashing use recordInfoId plus recordTime rather than the generated id.
 */
package com.priteren.ai.hvacr.common.model;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lmcRecordData")
public class LMCRecordDataModel implements Serializable {
    @DatabaseField(generatedId = true,unique = true)
    @Expose
    public int id;

    @DatabaseField
    @Expose
    private int recordInfoId;
    @DatabaseField
    @Expose
    public String recordTime;
    @DatabaseField
    @Expose
    private float weight;
    /**
     * Kept alongside weight as display text; the two fields are set separately and nothing keeps
     * them in step.
     */
    @DatabaseField
    @Expose
    private String weightStr;
    @DatabaseField
    @Expose
    private int status;

    private String statusStr;

    /**
     * ORMLite needs this no-argument constructor to load rows.
     */
    public LMCRecordDataModel() {

    }

    @Override
    public boolean equals(Object obj) {
        // The caller must pass a non-null LMCRecordDataModel: any other type throws
        // ClassCastException, and null throws NullPointerException. recordTime must also be
        // non-null on this side.
        LMCRecordDataModel recordDataModel = (LMCRecordDataModel) obj;
        return recordInfoId == recordDataModel.recordInfoId && recordTime.equals(recordDataModel.recordTime);
    }

    // Unknown status codes return the last computed text.
    public String getStatusStr(Context context) {
        // On a fresh instance nothing has been cached yet, so an unmatched status such as the
        // default 0 returns null. For example, status 12 gives the settings_set_pref2 text with
        // the abnormal_end text appended directly, with no separator.
        switch (status) {
            case 8:
                statusStr = context.getString(R.string.start_added);
                break;
            case 10:
                statusStr = context.getString(R.string.pause_added);
                break;
            case 11:
                statusStr = context.getString(R.string.settings_set_pref2);
                break;
            case 12:
                statusStr = context.getString(R.string.settings_set_pref2) + context.getString(R.string.abnormal_end);
                break;
            case 13:
                statusStr = context.getString(R.string.start_recover);
                break;
            case 15:
                statusStr = context.getString(R.string.pause_recover);
                break;
            case 16:
                statusStr = context.getString(R.string.settings_set_pref1);
                break;
            case 17:
                // The same pattern as case 12, built on the settings_set_pref1 text.
                statusStr = context.getString(R.string.settings_set_pref1) + context.getString(R.string.abnormal_end);
                break;
            case 18:
                statusStr = context.getString(R.string.reverse_end);
                break;
            case 9:
                statusStr = context.getString(R.string.tip_warning_charge);
                break;
            case 14:
                statusStr = context.getString(R.string.tip_warning_recover);
                break;
        }
        return statusStr;
    }

    @Override
    public int hashCode() {
        // Builds the hash from the same two fields equals compares. For example, recordInfoId 5
        // and recordTime "08:30" hash the string "508:30".
        return (recordInfoId + recordTime).hashCode();
    }

    /**
     * Leaves weight and status at 0 and recordInfoId at 0 until they are set.
     */
    public LMCRecordDataModel(String recordTime, String weightStr) {
        this.recordTime = recordTime;
        this.weightStr = weightStr;
    }

    /**
     * Sets everything except recordInfoId, which stays 0 until setRecordInfoId is called.
     */
    public LMCRecordDataModel(String recordTime, float weight, String weightStr, int status) {
        this.recordTime = recordTime;
        this.weight = weight;
        this.weightStr = weightStr;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getRecordInfoId() {
        return recordInfoId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public int getStatus() {
        return status;
    }

    public float getWeight() {
        return weight;
    }

    public String getWeightStr() {
        return weightStr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRecordInfoId(int recordInfoId) {
        this.recordInfoId = recordInfoId;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setWeightStr(String weightStr) {
        this.weightStr = weightStr;
    }

    @Override
    public String toString() {
        // Prints only the two fields that form the identity.
        return "DMGRecordDataModel{" +
                "recordInfoId='" + recordInfoId + '\'' +
                ", recordTime='" + recordTime + '\'' +
                '}';
    }
}
