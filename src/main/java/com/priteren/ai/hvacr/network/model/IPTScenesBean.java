/*
 * Holds one named scene of lower and upper temperature and humidity bounds for two numbered sets,
 * as float fields reached through getters and setters. It is Serializable, and every field is a
 * String or a float, so instances can be written with Java serialization as they stand.
 */
package com.priteren.ai.hvacr.network.model;

import java.io.Serializable;

/**
 * No method here checks that a Down bound is below its matching Up bound, so reversed or equal
 * bounds are stored unchanged.
 */
public class IPTScenesBean implements Serializable {
    private String name;
    private float temper1Down;
    private float temper1Up;
    private float humidity1Down;
    private float humidity1Up;
    private float temper2Down;
    private float temper2Up;
    private float humidity2Down;
    private float humidity2Up;

    /**
     * Sets seven of the nine fields; humidity2Down and humidity2Up are not parameters, so they
     * stay 0.0f until their own setters are called.
     */
    public IPTScenesBean(String name, float temper1Down, float temper1Up, float humidity1Down, float humidity1Up, float temper2Down, float temper2Up) {
        this.name = name;
        this.temper1Down = temper1Down;
        this.temper1Up = temper1Up;
        this.humidity1Down = humidity1Down;
        this.humidity1Up = humidity1Up;
        this.temper2Down = temper2Down;
        this.temper2Up = temper2Up;
    }

    /**
     * Leaves name null and all eight bounds at 0.0f, so every value has to be filled in through
     * setters.
     */
    public IPTScenesBean() {
    }

    public float getHumidity1Down() {
        return humidity1Down;
    }

    public float getHumidity1Up() {
        return humidity1Up;
    }

    public float getHumidity2Down() {
        return humidity2Down;
    }

    public float getHumidity2Up() {
        return humidity2Up;
    }

    public String getName() {
        return name;
    }

    public float getTemper1Down() {
        return temper1Down;
    }

    public float getTemper1Up() {
        return temper1Up;
    }

    public float getTemper2Down() {
        return temper2Down;
    }

    public float getTemper2Up() {
        return temper2Up;
    }

    public void setHumidity1Down(float humidity1Down) {
        this.humidity1Down = humidity1Down;
    }

    public void setHumidity1Up(float humidity1Up) {
        this.humidity1Up = humidity1Up;
    }

    public void setHumidity2Down(float humidity2Down) {
        this.humidity2Down = humidity2Down;
    }

    public void setHumidity2Up(float humidity2Up) {
        this.humidity2Up = humidity2Up;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTemper1Down(float temper1Down) {
        this.temper1Down = temper1Down;
    }

    public void setTemper1Up(float temper1Up) {
        this.temper1Up = temper1Up;
    }

    public void setTemper2Down(float temper2Down) {
        this.temper2Down = temper2Down;
    }

    public void setTemper2Up(float temper2Up) {
        this.temper2Up = temper2Up;
    }
}
