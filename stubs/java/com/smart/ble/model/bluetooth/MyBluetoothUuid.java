/*
 * Stand-in for the vendor BLE module com.smart.ble (not served by any registry). The UUID values
 * are nowhere in the app's code: these are the app's own choice, one constant per role, and the
 * gauge stand-in advertises and serves the same ones.
 */
package com.smart.ble.model.bluetooth;

import android.os.ParcelUuid;

public final class MyBluetoothUuid {

    /** Serial data service of the instruments and its notify / write characteristics. */
    public static final ParcelUuid PRIMARY_SERVICE = ParcelUuid.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid PRIMARY_CHARAS_NOTIFY = ParcelUuid.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid PRIMARY_CHARAS_WRITE = ParcelUuid.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /** Serial service of the older instrument family (types 513..521 and 767). */
    public static final ParcelUuid SECONDARY_SERVICE = ParcelUuid.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid SECONDARY_CHARAS_NOTIFY = ParcelUuid.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /** Firmware update (OTA) service and its characteristics. */
    public static final ParcelUuid OTA_SERVICE = ParcelUuid.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid OTA_CHARAS_NOTIFY = ParcelUuid.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid OTA_CHARAS_WRITE = ParcelUuid.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    /** Service UUIDs that the instruments advertise; the scan lists keep only devices with one of them. */
    public static final ParcelUuid deviceFilter = ParcelUuid.fromString("0000af00-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid deviceFilter2 = ParcelUuid.fromString("0000af01-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid deviceFilter3 = ParcelUuid.fromString("0000af02-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid deviceFilter4 = ParcelUuid.fromString("0000af03-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid deviceFilter5 = ParcelUuid.fromString("0000af04-0000-1000-8000-00805f9b34fb");

    private MyBluetoothUuid() {
    }
}
