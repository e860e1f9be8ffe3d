/*
 * Maps one row of the ORMLite table "jobs" to a plain bean: ORMLite reads and fills the private
 * fields through the annotations, and Gson includes the @Expose fields when it is built to skip
 * all others. Identity is the database id alone, so equals and hashCode agree and two instances
 * loaded separately for the same row match in sets and maps. Serializable lets an instance travel
 * inside an Intent or Bundle.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A job: the sessions recorded for one customer visit are linked to it by jobAndRecord.
 */
@DatabaseTable(tableName = "jobs")
public class JobsModel implements Serializable {
    /**
     * Assigned by the database when the row is created; until then it stays 0, so every unsaved
     * job has the same id, compares equal to the others and has the same hash.
     */
    @DatabaseField(unique = true, generatedId = true)
    @Expose
    private int id;
    @DatabaseField
    @Expose
    private String jobName;
    @DatabaseField
    @Expose
    private String customerName;
    @DatabaseField
    @Expose
    private String dispatch;
    @DatabaseField
    @Expose
    private String purchaseOrder;
    @DatabaseField
    @Expose
    private String notes;
    @DatabaseField
    @Expose
    private String address;
    @DatabaseField
    @Expose
    private String createTime;

    /**
     * Rows are the same when their ids are.
     */
    @Override
    public boolean equals(Object obj) {
        // Only the id is compared; null or any other type falls through to Object.equals, which is
        // false because obj cannot be this.
        if (obj instanceof JobsModel) {
            return id == ((JobsModel) obj).getId();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDispatch() {
        return dispatch;
    }

    public void setDispatch(String dispatch) {
        this.dispatch = dispatch;
    }

    public String getPurchaseOrder() {
        return purchaseOrder;
    }

    public void setPurchaseOrder(String purchaseOrder) {
        this.purchaseOrder = purchaseOrder;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
