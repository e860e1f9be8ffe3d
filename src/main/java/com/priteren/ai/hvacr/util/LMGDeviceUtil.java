/*
 * Builds command frames for a BLE device. generateBleData sizes a byte array by command type, then
 * writes the two address bytes, the command code and the payload. It then fills a fixed header, a
 * length byte, a two-byte checksum from BLEDataParse.getCRC and a closing CR LF. The layout is
 * 0xFF 0x55, length, address[0], address[1], command, payload from index 6, CRC, 0x0D 0x0A. The
 * int constants are the command codes that select the layout and are written into byte 5.
 */
package com.priteren.ai.hvacr.util;

import com.priteren.common_module.utils.FormatUtil;

public class LMGDeviceUtil {

    public static final int DATA = 0x03;
    public static final int GET_PARAM = 0x1A;
    public static final int SET_RECORD = 0x1D;
    public static final int HISTORY_DATA = 0x05;
    public static final int CLEAR_RECORD_DATA = 0x1E;

    public static final int UPDATE = 0x08; // 升级
    public static final int SET_GUID = 0x17;
    public static final int SET_DECAY_RATIO = 0x18;
    public static final int SET_DEVICE_TYPE = 0x42;
    public static final int GUID = 0x06;
    public static final int CHANGE_MODE = 0x07;
    public static final int UNIT = 0x02;
    public static final int DATETIME = 0x09;
    public static final int SET_INTERVAL = 0x0A;
    public static final int REFRIGERANT = 0x40;
    public static final int CALIBRATION = 0x41;
    public static final int SET_DISPLAY_MODE = 0x1C;  // 显示模式
    public static final int GET_STATE = 0x15;

    public static final String LOG_TAG = "SVGDeviceUtil";

    /**
     * Needs an address with at least two bytes and, for the one-byte commands, data with at least
     * one byte. A type that matches none of the constants leaves bleData null, so the header write
     * below throws NullPointerException.
     */
    public static byte[] generateBleData(int type, byte[] address, byte[] data) {
        byte[] bleData = null;
        switch (type) {
            case UPDATE:
                // Variable size: payload plus 6 header bytes, 2 CRC bytes and 2 terminator bytes.
                // A 4-byte payload gives a 14-byte frame whose length byte is 7.
                bleData = new byte[data.length + 6 + 2 + 2];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = UPDATE;
                for (int i = 0; i < data.length; i++) {
                    bleData[i + 6] = data[i];
                }
                break;
            case GUID:
                // 11 bytes leave exactly one payload byte at index 6, with CRC at 7 and 8 and CR
                // LF at 9 and 10; the length byte comes out as 4.
                bleData = new byte[11];
                bleData[6] = data[0];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = GUID;
                break;
            case UNIT:
                bleData = new byte[11];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = UNIT;
                bleData[6] = data[0];

                break;
            case DATETIME:
                // 17 bytes give payload room at indexes 6 to 12; null or shorter data leaves the
                // rest zero, and this is the only case that accepts null data.
                bleData = new byte[17];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = DATETIME;
                if (data != null && data.length > 0) {
                    for (int i = 0; i < data.length; i++) {
                        bleData[i + 6] = data[i];
                    }
                }
                break;
            case CHANGE_MODE:
                bleData = new byte[11];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = CHANGE_MODE;
                bleData[6] = data[0];
                break;
            case SET_INTERVAL:
                bleData = new byte[11];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = SET_INTERVAL;
                bleData[6] = data[0];
                break;
            case REFRIGERANT:
                bleData = new byte[11];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = REFRIGERANT;
                bleData[6] = data[0];
                break;
            case CALIBRATION:
                bleData = new byte[11];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = CALIBRATION;
                bleData[6] = data[0];
                break;
            case GET_PARAM:
                bleData = new byte[11];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = GET_PARAM;
                bleData[6] = data[0];
                break;
            case SET_RECORD:
                bleData = new byte[11];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = SET_RECORD;
                bleData[6] = data[0];
                break;
            case HISTORY_DATA:
                bleData = new byte[data.length + 6 + 2 + 2];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = HISTORY_DATA;
                for (int i = 0; i < data.length; i++) {
                    bleData[i + 6] = data[i];
                }
                break;
            case CLEAR_RECORD_DATA:
                bleData = new byte[11];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = CLEAR_RECORD_DATA;
                bleData[6] = data[0];
                break;
            case SET_DEVICE_TYPE:
                bleData = new byte[11];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = SET_DEVICE_TYPE;
                bleData[6] = data[0];
                break;
            case SET_GUID:
                // 20 bytes leave payload room at indexes 6 to 15, with CRC at 16 and 17. A payload
                // longer than 10 bytes reaches the CRC and terminator slots, which are overwritten
                // afterwards. A payload beyond 14 bytes makes the copy throw
                // ArrayIndexOutOfBoundsException.
                bleData = new byte[20];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = SET_GUID;
                for (int i = 0; i < data.length; i++) {
                    bleData[i + 6] = data[i];
                }
                break;
            case SET_DECAY_RATIO:
                bleData = new byte[11];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = SET_DECAY_RATIO;
                bleData[6] = data[0];
                break;
            case SET_DISPLAY_MODE:
                bleData = new byte[11];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = SET_DISPLAY_MODE;
                bleData[6] = data[0];
                break;
            case DATA:
                bleData = new byte[11];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = DATA;
                bleData[6] = data[0];
                break;
            case GET_STATE:
                bleData = new byte[11];
                bleData[3] = address[0];
                bleData[4] = address[1];
                bleData[5] = GET_STATE;
                bleData[6] = data[0];
                break;
        }
        bleData[0] = (byte) 0xFF;
        bleData[1] = 0x55;
        // The length byte is the total size minus 7: 4 for an 11-byte frame, 10 for 17 bytes, and
        // 13 for 20 bytes.
        bleData[2] = (byte) (bleData.length - 7);

        // The checksum input is every byte before the CRC slot, header and length byte included,
        // so those must be set before this copy.
        byte[] bleData_temp = new byte[bleData.length - 4];
        System.arraycopy(bleData, 0, bleData_temp, 0, bleData_temp.length);

        byte[] crcDatas = BLEDataParse.getCRC(bleData_temp);
        // The first two bytes of getCRC's result go in the order returned, just before the CR LF
        // terminator.
        bleData[bleData.length - 4] = crcDatas[0];
        bleData[bleData.length - 3] = crcDatas[1];
        bleData[bleData.length - 2] = (byte) 0x0D;
        bleData[bleData.length - 1] = (byte) 0x0A;
        String sendLog = "send data -> " + FormatUtil.getFormatString(bleData);
        return bleData;
    }

}
