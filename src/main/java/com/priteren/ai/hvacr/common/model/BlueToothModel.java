/*
 * Stores a Bluetooth device as one row of the ORMLite "bluetooth" table, with each column marked
 * @Expose so Gson can include it when it filters on that annotation. An instance is built empty
 * for ORMLite, from a MAC and name, or from an Android BluetoothDevice. The integer type code
 * drives getDeviceInfo(), which turns it into a model name on every call. The stored deviceInfo
 * column is kept apart from that and is read back through getDeviceInfoOld(). Equality and hashing
 * rest only on mac, so instances with the same address count as one device in sets and maps.
 */
package com.priteren.ai.hvacr.common.model;

import android.bluetooth.BluetoothDevice;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "bluetooth")
public class BlueToothModel implements Serializable {
    /**
     * Filled in by ORMLite when the row is created; it plays no part in equals or hashCode.
     */
    @DatabaseField(generatedId = true)
    @Expose
    public int id;

    /**
     * The unique index allows at most one row per address, so inserting a second device with the
     * same mac fails at the database; it is the same key that equals and hashCode use.
     */
    @DatabaseField(index = true,unique = true)
    @Expose
    public String mac;

    @DatabaseField
    @Expose
    public String name;

    @DatabaseField
    @Expose
    public String deviceUUID;

    @DatabaseField
    @Expose
    public int connectState;

    /**
     * A free string column that is set and read directly; getDeviceInfo() ignores it and derives
     * its text from type instead.
     */
    @DatabaseField
    @Expose
    public String deviceInfo;

    /**
     * Read by getDeviceInfo(); the default of 0 matches no case, so an unset type yields an empty
     * name.
     */
    @DatabaseField
    @Expose
    public int type;

    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows back.
     */
    public BlueToothModel() {
    }

    public BlueToothModel(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    /**
     * Copies only the address and name; type, deviceUUID, deviceInfo and connectState keep their
     * defaults until they are set.
     */
    public BlueToothModel(BluetoothDevice bluetoothDevice) {
        this.mac = bluetoothDevice.getAddress();
        this.name = bluetoothDevice.getName();
    }

    // Maps the device type code to its model name; unknown codes give an empty string.
    private String getDeviceInfo(int type){
        // Stays empty when no case matches, so callers get "" rather than null for any unlisted
        // code.
        String name = "";
        switch (type) {
            // Some codes share a label, and some labels appear under several codes. For example,
            // 0x02 and 0x03 both fall through to "VGW-mini", and "EMG-20V" is returned for 0x100,
            // 0x131 and 0x135.
            case 0x02:
            case 0x03:
                name = "VGW-mini";
                break;
            case 0x04:
            case 0x05:
                name = "be cool V1 smart";
                break;
            case 0x06:
                name = "VGW-760Pro";
                break;
            case 0x100:
                name = "EMG-20V";
                break;
            case 0x101:
                name = "EMG-20VW";
                break;
            case 0x102:
                name = "EMG-40V";
                break;
            case 0x103:
                name = "EMG-40VW";
                break;
            case 0x104:
                name = "MS-2000";
                break;
            case 0x105:
                name = "MS-2000S";
                break;
            case 0x106:
                name = "MS-4000";
                break;
            case 0x107:
                name = "MS-4000S";
                break;
            case 0x110:
                name = "be cool M4";
                break;
            case 0x112:
                name = "LMG-10W";
                break;
            case 0x113:
                name = "MS-1000S";
                break;
            case 0x120:
                name = "DMG-4B";
                break;
            case 0x121:
                name = "MS-100";
                break;
            case 0x122:
                name = "DMG-10X";
                break;
            case 0x123:
                name = "DMG-4B-41";
                break;
            case 0x131:
            case 0x135:
                name = "EMG-20V";
                break;
            case 0x132:
                name = "EMG-40V";
                break;
            case 0x133:
                name = "MS-2000";
                break;
            case 0x134:
                name = "MS-4000";
                break;
            case 0x140:
                name = "MS-1000S";
                break;
            case 0x141:
                name = "DMG-5B";
                break;
            case 0x150:
                name = "MS-200";
                break;
            case 0x151:
                name = "PT-500";
                break;
            case 0x160:
                name = "PT-800";
                break;
            case 0x161:
                name = "MS-4000";
                break;
            case 0x201:
                name = "SRL-100";
                break;
            case 0x202:
                name = "LMC-210";
                break;
            case 0x203:
                name = "LMC-310";
                break;
            case 0x204:
                name = "LMC-210A";
                break;
            case 0x205:
                name = "LMC-310A";
                break;
            case 0x206:
                name = "ERS-821";
                break;
            case 0x207:
                name = "ERS-821A";
                break;
            case 0x208:
                name = "SRC-510";
                break;
            case 0x209:
                name = "SRC-510A";
                break;
            case 0x20A:
                name = "SRL-100-SC";
                break;
            case 0x20B:
                name = "LMC-30B";
                break;
            case 0x400:
                name = "ICT-220";
                break;
            case 0x464:
                name = "IPT-100";
                break;
            case 0x512:
                name = "Inframate-ppm";
                break;
        }
        return name;
    }

    public int getConnectState() {
        return connectState;
    }

    /**
     * Recomputed from type on each call rather than read from the deviceInfo column. For example,
     * setType(0x206) makes this return "ERS-821", whatever setDeviceInfo stored.
     */
    public String getDeviceInfo() {
        return getDeviceInfo(type);
    }

    /**
     * Returns the stored deviceInfo column exactly as it was set or loaded, with no lookup.
     */
    public String getDeviceInfoOld() {
        return deviceInfo;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public int getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        // Two models are equal when their MAC strings match; name, id and type are ignored. mac
        // must be set on this instance before comparing, or the call throws NullPointerException.
        if (obj instanceof BlueToothModel) {
            BlueToothModel devices = (BlueToothModel) obj;
            return mac.equals(devices.getMac());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same key that equals compares, so equal devices land in the same hash bucket;
        // a null mac throws here as well.
        return mac.hashCode();
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // type and connectState are left out of this text.
        return "id=" + id + ", mac=" + mac + ", name=" + name + ", deviceUUID=" + deviceUUID + ", deviceInfo=" + deviceInfo;
    }
}
