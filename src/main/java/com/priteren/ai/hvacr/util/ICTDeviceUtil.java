/*
 * Builds the byte frames sent to a device over BLE, one layout per command code. Every frame
 * starts with 0xFF 0x55 and then holds a length byte, two node bytes from nodeMac, the command
 * code, the command's payload, a two-byte CRC from BLEDataParse.getCRC over everything before it,
 * and a closing 0x0D 0x0A. Each int constant does two jobs: it picks the layout in the switch and
 * it is written into the frame as the command byte. Any other type value leaves the frame null, so
 * the CRC step throws NullPointerException.
 */
package com.priteren.ai.hvacr.util;

import com.priteren.common_module.utils.FormatUtil;

public class ICTDeviceUtil {
    public static final String LOG_TAG = "ICTDeviceUtil";
    /**
     * Each constant here is written unchanged into byte 5 of the frame, so its value is the
     * command code the device receives.
     */
    public static final int  UNIT = 2;

    public static final int DATA= 4;
    //历史记录
    public static final int HISTORY_DATA = 5;
    public static final int GUID = 6;
    //升级
    public static final int UPDATE = 8;
    //日期
    public static final int DATETIME = 9;
    //记录间隔
    public static final  int SET_INTERVAL = 10;
    //清空数据
    public static final int CLEAR_RECORD_DATA=30;
    //设置是否继续记录
    public static final int SET_RECORD = 29;
    public static final int SET_DISPLAY_MODE=28;

    public static final int  CALIBRATION = 65;
    //制冷剂
    public static final int REFRIGERANT = 64;
    public static final int SET_DEVICE_TYPE = 66;

    /**
     * nodeMac must hold at least two bytes, and rightData at least one for every type except
     * DATETIME. Most commands use an 11-byte frame: header at 0-1, length at 2, node at 3-4,
     * command at 5, one payload byte at 6, CRC at 7-8 and CR LF at 9-10.
     */
    public static byte[] generateBleData(int type, byte[] nodeMac, byte[] rightData){
        byte[] data = null;
        switch (type){
            case UNIT:
                data = new byte[11];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                // The length byte counts the bytes between it and the CRC. Here that is 11 - 7 =
                // 4: two node bytes, the command and one payload byte.
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = UNIT;
                data[6] = rightData[0];
                break;
            case SET_DISPLAY_MODE:
                data = new byte[11];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = SET_DISPLAY_MODE;
                data[6] = rightData[0];
                break;
            case REFRIGERANT:
                data = new byte[11];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = REFRIGERANT;
                data[6] = rightData[0];
                break;
            case CALIBRATION:
                data = new byte[11];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = CALIBRATION;
                data[6] = rightData[0];
                break;
            case SET_DEVICE_TYPE:
                // Two payload bytes, at indices 6 and 7, so the frame grows to 12 and its length
                // byte becomes 5.
                data = new byte[12];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = SET_DEVICE_TYPE;
                data[6] = rightData[0];
                data[7] = rightData[1];
                break;
            case CLEAR_RECORD_DATA:
                data = new byte[11];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = CLEAR_RECORD_DATA;
                data[6] = rightData[0];
                break;
            case SET_RECORD:
                data = new byte[11];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = SET_RECORD;
                data[6] = rightData[0];
                break;
            case DATA:
                data = new byte[11];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = DATA;
                data[6] = rightData[0];
                break;
            case HISTORY_DATA:
                data = new byte[11];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = HISTORY_DATA;
                data[6] = rightData[0];
                break;
            case GUID:
                // A multi-byte payload gets a 30-byte frame: length byte 23, payload room at
                // indices 6 through 25 (20 bytes), CRC at 26-27. Payload bytes that rightData does
                // not fill stay zero. A single byte uses the ordinary 11-byte layout instead.
                if (rightData.length>1) {
                    data = new byte[17+13];
                    for (int i = 0; i < rightData.length; i++) {
                        data[i + 6] = rightData[i];
                    }
                }else {
                    data = new byte[11];
                    data[6] = rightData[0];
                }

                // Both frame sizes share these fields, so they are written once, after either
                // branch has allocated the array.
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = GUID;
                break;
            case DATETIME:
                // A 17-byte frame leaves seven payload bytes at indices 6-12, with length byte 10.
                // A null or empty rightData sends them as zeros. rightData must not exceed seven
                // bytes, because anything at index 13 or later is overwritten by the CRC and
                // trailer or falls past the array's end.
                data = new byte[17];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = DATETIME;
                if(rightData!=null && rightData.length>0) {
                    for (int i = 0; i < rightData.length; i++) {
                        data[i + 6] = rightData[i];
                    }
                }
                break;
            case SET_INTERVAL:
                data = new byte[11];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = SET_INTERVAL;
                data[6] = rightData[0];
                break;
        }

        // The CRC covers bytes 0 through length-5, meaning header through payload. For an 11-byte
        // frame that is the first 7 bytes, and the two result bytes land at indices 7 and 8, ahead
        // of the 0x0D 0x0A trailer.
        byte[] validData = new byte[data.length-4];
        System.arraycopy(data,0,validData,0,validData.length);

        byte[] temp = BLEDataParse.getCRC(validData);
        data[data.length-4] = temp[0];
        data[data.length-3] = temp[1];
        data[data.length-2] = (byte) 0x0d;
        data[data.length-1] = (byte) 0x0a;

        //生成发送数据的十六进制文本
        new StringBuilder().append("send data -> ").append(FormatUtil.getFormatString(data));

        return data;
    }
}
