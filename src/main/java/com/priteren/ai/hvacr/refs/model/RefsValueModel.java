/*
 * Holds one pressure row for a refrigerant: an integer psi with dew and bubble floats. It carries
 * no ORMLite annotations, so this class does not map it to a table; its @Expose fields suit Gson.
 */
package com.priteren.ai.hvacr.refs.model;

import com.google.gson.annotations.Expose;

/**
 * 功能描述：制冷剂表中的数值
 */
public class RefsValueModel {

    public RefsValueModel() {
    }

    public RefsValueModel(int _id, int psi, float dew, float bubble) {
        this._id = _id;
        this.psi = psi;
        this.dew = dew;
        this.bubble = bubble;
    }

    /**
     * Leaves _id at its default of 0.
     */
    public RefsValueModel(int psi, float dew, float bubble) {
        this.psi = psi;
        this.dew = dew;
        this.bubble = bubble;
    }

    @Expose
    public int _id;
    /**
     * psi is an int, so pressures are whole numbers while dew and bubble keep fractions.
     */
    @Expose
    public int psi;
    @Expose
    public float dew;
    @Expose
    public float bubble;

    public float getBubble() {
        return bubble;
    }

    public float getDew() {
        return dew;
    }

    public int getPsi() {
        return psi;
    }

    public int get_id() {
        return _id;
    }

    public void setBubble(float bubble) {
        this.bubble = bubble;
    }

    public void setDew(float dew) {
        this.dew = dew;
    }

    public void setPsi(int psi) {
        this.psi = psi;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "RefsValueModel{" +
                "_id=" + _id +
                ", psi=" + psi +
                ", dew=" + dew +
                ", bubble=" + bubble +
                '}';
    }
}
