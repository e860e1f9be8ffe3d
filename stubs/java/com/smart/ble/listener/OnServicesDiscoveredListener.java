/*
 * Stand-in for the vendor BLE module com.smart.ble (not served by any registry): only the members
 * that the app calls, written from its callers.
 */
package com.smart.ble.listener;

import android.bluetooth.BluetoothDevice;

/** GATT service discovery finished (status as BluetoothGatt.GATT_*). */
public interface OnServicesDiscoveredListener {
    void onServicesDiscovered(BluetoothDevice device, int status);
}
