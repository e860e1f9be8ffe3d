/*
 * Stand-in for the vendor BLE module com.smart.ble (not served by any registry): only the members
 * that the app calls, written from its callers.
 */
package com.smart.ble.listener;

import android.bluetooth.BluetoothDevice;

/** Scan events, handed on by the app's BluetoothOptsReceiver. */
public interface OnLeScanListener {
    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onLeScanStarted();

    void onLeScanStoped();
}
