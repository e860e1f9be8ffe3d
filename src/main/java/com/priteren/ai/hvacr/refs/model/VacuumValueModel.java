/*
 * Maps one row of the ORMLite table "vacuum", pairing a micron reading with a temperature, both
 * floats. The column constants sit after the fields that use them, which Java allows for static
 * final compile-time constants.
 */
package com.priteren.ai.hvacr.refs.model;

import com.google.gson.annotations.Expose;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 功能描述：真空表中的数值
 */
@DatabaseTable(tableName = "vacuum")
public class VacuumValueModel {

    /**
     * The database generates this key when a row is created.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true )
    @Expose
    public int _id;
    public static final String COLUMN_ID = "_id";

    @DatabaseField(columnName = COLUMN_TEMPER)
    @Expose
    public float temper;
    public static final String COLUMN_TEMPER = "temper";

    @DatabaseField(columnName = COLUMN_MICRON)
    @Expose
    public float micron;
    public static final String COLUMN_MICRON = "micron";

    public VacuumValueModel() {
    }

    /**
     * Takes micron before temper, the reverse of the field order, so callers must pass arguments
     * in this order.
     */
    public VacuumValueModel(int _id, float micron, float temper) {
        this._id = _id;
        this.micron = micron;
        this.temper = temper;
    }

    public float getMicron() {
        return micron;
    }

    public float getTemper() {
        return temper;
    }

    public int get_id() {
        return _id;
    }

    public void setMicron(float micron) {
        this.micron = micron;
    }

    public void setTemper(float temper) {
        this.temper = temper;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "RefsValueModel{" +
                "_id=" + _id +
                ", micron=" + micron +
                ", temper=" + temper +
                '}';
    }
}
