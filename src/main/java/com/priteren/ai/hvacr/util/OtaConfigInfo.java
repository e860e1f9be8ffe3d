/*
 * Holds the device name and MAC chosen for an OTA update in one lazily created shared instance,
 * and derives from them the MAC to use for the update. Callers set the name and MAC first, then
 * read getSelectDeviceOtaMac.
 */
package com.priteren.ai.hvacr.util;

import android.text.TextUtils;

public class OtaConfigInfo {

    private String selectDeviceName = null;
    private String selectDeviceMac = null;
    private static OtaConfigInfo mConfigInfo = null;

    private OtaConfigInfo(){}

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized OtaConfigInfo getInstance(){
        if(mConfigInfo == null){
            mConfigInfo = new OtaConfigInfo();
        }
        return mConfigInfo;
    }

    public String getSelectDeviceMac(){
        return selectDeviceMac;
    }
    public String getSelectDeviceName() {
        return selectDeviceName;
    }

    public String getSelectDeviceOtaMac(){
        // Requires the name to be set whenever the MAC is, since endsWith is called on it.
        if (selectDeviceMac != null){
            if (selectDeviceName.endsWith("OTA")) {
                return selectDeviceMac;
            }else {
                // the OTA address is the device address with its last byte incremented
                String[] split = selectDeviceMac.split(":");
                int deviceMac = Integer.parseInt(split[split.length-1],16);
                deviceMac += 1;
                // Example: last byte "0F" parses to 15 and becomes 16, formatted "10"; "FF"
                // becomes 256, is masked to 0 and written "00", with no carry into the byte
                // before. The joined result is upper-cased.
                String newMac = String.format("%02x", deviceMac & 0xff);

                split[split.length-1] = newMac;
                return TextUtils.join(":",split).toUpperCase();
            }


        }
        return null;
    }

    public void setSelectDeviceName(String name){
        this.selectDeviceName = name;
    }

    public void setSelectDeviceMac(String selectDeviceMac) {
        this.selectDeviceMac = selectDeviceMac;
    }

}
