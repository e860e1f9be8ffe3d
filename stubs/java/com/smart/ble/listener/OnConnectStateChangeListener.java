/*
 * Stand-in for the vendor BLE module com.smart.ble (not served by any registry): only the members
 * that the app calls, written from its callers.
 */
package com.smart.ble.listener;

import android.bluetooth.BluetoothDevice;

/** Connection state changes (BluetoothProfile.STATE_*). */
public interface OnConnectStateChangeListener {
    void onConnectionStateChange(BluetoothDevice device, int state);
}
