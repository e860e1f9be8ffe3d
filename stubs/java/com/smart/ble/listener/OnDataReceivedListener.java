/*
 * Stand-in for the vendor BLE module com.smart.ble (not served by any registry): only the members
 * that the app calls, written from its callers.
 */
package com.smart.ble.listener;

/** A notified characteristic value from the device with the given address. */
public interface OnDataReceivedListener {
    void onCharacteristicChanged(String address, byte[] data);
}
