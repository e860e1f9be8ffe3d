/*
 * A customer row in the customer table that ORMLite maps from the annotated fields. Gson
 * serializers set to honor @Expose include every one of these fields, and being Serializable lets
 * a customer travel in an Intent or Bundle.
 */
package com.priteren.ai.hvacr.common.model;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A customer, chosen for jobs and reports.
 */
@DatabaseTable(tableName = "customer")
public class CustomerInfoModel implements Serializable {
    /**
     * Generated by the database: 0 until the row is saved, when ORMLite writes the new id into
     * this field.
     */
    @DatabaseField(unique = true, generatedId = true)
    @Expose
    private int id;
    /**
     * Like the other text columns, it has no constraint and may be null.
     */
    @DatabaseField
    @Expose
    private String name;
    @DatabaseField
    @Expose
    private String address;
    @DatabaseField
    @Expose
    private String phone;
    @DatabaseField
    @Expose
    private String email;
    @DatabaseField
    @Expose
    private String note;

    /**
     * Use the id from a saved row for update and delete, since ORMLite matches rows by it.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
