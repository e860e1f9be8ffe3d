/*
 * Sorts advertised Bluetooth devices into the new protocol, judged by a type code from
 * manufacturer data, or the old one, judged by the advertised name.
 */
package com.priteren.ai.hvacr.util;

import android.text.TextUtils;

import com.priteren.ai.hvacr.common.model.BlueToothModel;

/**
 * 广播数据中的设备类型判断
 */
public class ScanRecordUtil {

    /**
     * 新协议设备：厂商数据中的类型码有设备型号（有型号的类型才有对应的设备界面），或是升级模式（BLE-OTA）
     */
    public static boolean isNewDevice(int type) {
        // A throwaway model is built only to ask whether this type has device info. The two
        // literal codes also count as new even when they have no device info.
        BlueToothModel model = new BlueToothModel();
        model.setType(type);
        return type == 65281 || type == 16904 || !TextUtils.isEmpty(model.getDeviceInfo());
    }

    /**
     * 旧设备：没有类型码，按广播名称判断（名称已转大写）
     */
    public static boolean isOldDevice(String deviceName) {
        // A null or empty name is never treated as an old device.
        if (TextUtils.isEmpty(deviceName)) {
            return false;
        }
        // The matches are case-sensitive and differ per family (contains, exact equals,
        // startsWith), so the name must already be upper case for these tests to hit.
        return deviceName.contains("JC-BLE_") || deviceName.contains("JC-180_Q") || deviceName.contains("JC-180Q")
                || deviceName.equals("DPGW") || deviceName.equals("DPGW-S1")
                || deviceName.equals("VGW-760") || deviceName.equals("VACUUM_1")
                || deviceName.contains("LMC") || deviceName.startsWith("SRL")
                || deviceName.startsWith("ERS") || deviceName.startsWith("SRC");
    }
}
