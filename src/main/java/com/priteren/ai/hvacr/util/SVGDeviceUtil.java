/*
 * Builds command frames for a Bluetooth device. generateBleData lays out each frame as a header of
 * 0xFF 0x55, a one-byte length, two device bytes, the action code and its parameter bytes,
 * followed by a two-byte CRC from BLEDataParse.getCRC and a CR LF terminator. generateBleDataNew
 * builds the same per-action payloads and then shifts them one byte to make room for a two-byte
 * length from TransUtil.intToByteArray2New, behind a header of 0xAA 0x55. DATA is the exception:
 * generateBleDataNew gives it its own layout. Both builders choose frame size and layout from the
 * action constants declared here.
 */
package com.priteren.ai.hvacr.util;

import com.smart.ble.util.TransUtil;

/**
 * 用于生成与蓝牙设备通信的指令
 *
 */
public class SVGDeviceUtil {
    public static final String LOG_TAG = "SVGDeviceUtil";
    /**
     * The action codes below go into the frame's action byte and choose the frame size in both
     * builders; hex and decimal are mixed, so SET_DISPLAY_MODE is 0x1C, SET_RECORD 0x1D,
     * CLEAR_RECORD_DATA 0x1E, REFRIGERANT 0x40 and SET_DEVICE_TYPE 0x42.
     */
    public static final int UNIT = 0x02;            //单位
    public static final int DATA = 0x03;            //读取实时数据
    public static final int HISTORY_DATA = 0x05;    //读取历史数据
    public static final int GUID = 0x06;            //读取或设置Guid
    public static final int UPDATE = 0x08;          //固件升级
    public static final int DATETIME = 0x09;        //设置日期时间
    public static final int SET_INTERVAL = 0x0A;    //设置采样间隔
    public static final int CALIBRATION = 0x41;    //校准仪器
    public static final int REFRIGERANT = 64;    //制冷剂
    public static final int SET_DISPLAY_MODE = 28;//设置显示模式
    public static final int CLEAR_RECORD_DATA = 30;//清除记录
    public static final int SET_RECORD = 29;//录制
    public static final int SET_DEVICE_TYPE = 66;//设置仪器型号

    /**
     * 生成与蓝牙设备通信的指令
     *
     * @param action:   指令
     * @param device:   设备型号
     * @param itemList: 指令参数
     */
    public static byte[] generateBleData(int action, byte[] device, byte[] itemList) {
        // Each case allocates the whole frame and fills bytes 3 onward: device[0..1] at 3–4, the
        // action at 5 and parameters from 6. The shared tail then writes the header, length, CRC
        // and terminator. device needs two bytes and itemList at least one (two for
        // SET_DEVICE_TYPE). action must be one of the case constants.
        byte[] data = null;
        switch (action) {
            case SET_DEVICE_TYPE:
                // Two parameter bytes make this frame one byte longer than the 11-byte
                // single-parameter frames.
                data = new byte[12];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                data[7] = itemList[1];
                break;
            case REFRIGERANT:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case UNIT:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case DATA:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case HISTORY_DATA:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case GUID:
                // More than one parameter byte selects the 30-byte frame, whose parameter slots
                // run from 6 to 25, so up to 20 bytes fit and unused slots stay zero. A single
                // byte uses the 11-byte frame with the byte at index 6.
                if (itemList.length > 1) {
                    data = new byte[30];
                    for (int i = 0; i < itemList.length; i++) {
                        data[i + 6] = itemList[i];
                    }
                } else {
                    data = new byte[11];
                    data[6] = itemList[0];
                }
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                break;
            case DATETIME:
                // 17 bytes leave parameter slots 6–12 (seven bytes) ahead of the CRC at 13–14. A
                // null or empty itemList is accepted and sends those slots as zeros.
                data = new byte[17];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                if (itemList != null && itemList.length > 0) {
                    for (int i = 0; i < itemList.length; i++) {
                        data[i + 6] = itemList[i];
                    }
                }
                break;
            case SET_INTERVAL:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case CALIBRATION:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case SET_DISPLAY_MODE:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case CLEAR_RECORD_DATA:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case SET_RECORD:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            default:
                break;
        }
        // Fixed two-byte frame header.
        data[0] = (byte) 0xFF;
        data[1] = 0x55;
        // The length byte counts the bytes between it and the CRC: the total minus 2 header, 1
        // length, 2 CRC and 2 CR LF bytes. For example, 11 − 7 = 4 covers device, action and one
        // parameter, and 30 − 7 = 23 for a long GUID frame.
        data[2] = (byte) (data.length - 7);
        // The CRC input is everything before the two CRC slots, indices 0 to length − 5, so for an
        // 11-byte frame getCRC sees 7 bytes. It must run after the header and length are written,
        // since they are part of it.
        byte[] tempCRC = new byte[data.length - 4];
        System.arraycopy(data, 0, tempCRC, 0, tempCRC.length);
        byte[] crc = BLEDataParse.getCRC(tempCRC);
        data[data.length - 4] = crc[0];
        data[data.length - 3] = crc[1];
        // CR LF terminates the frame after the CRC.
        data[data.length - 2] = 0x0D;
        data[data.length - 1] = 0x0A;
        return data;
    }

    /**
     * 生成发送数据
     *
     * @param action
     * @param device
     * @param itemList
     */
    public static byte[] generateBleDataNew(int action, byte[] device, byte[] itemList) {
        // Builds the same per-action payloads as generateBleData, except DATA, then moves them
        // into the layout with header 0xAA 0x55 and a two-byte length at 2–3. The same
        // preconditions on device, itemList and action apply.
        byte[] data = null;

        switch (action) {
            case SET_DEVICE_TYPE:
                data = new byte[12];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                data[7] = itemList[1];
                break;
            case REFRIGERANT:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case UNIT:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case DATA:
                // DATA is laid out directly in the new positions: device at 4–5, two zero bytes,
                // 0x03 at 8 (the same value as DATA) and the parameter at 9. That leaves 10–11 for
                // the CRC and 12–13 for CR LF.
                data = new byte[14];
                data[4] = device[0];
                data[5] = device[1];
                data[6] = 0x00;
                data[7] = 0x00;
                data[8] = 0x03;
                data[9] = itemList[0];
                break;
            case HISTORY_DATA:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case GUID:
                if (itemList.length > 1) {
                    data = new byte[30];
                    for (int i = 0; i < itemList.length; i++) {
                        data[i + 6] = itemList[i];
                    }
                } else {
                    data = new byte[11];
                    data[6] = itemList[0];
                }
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                break;
            case DATETIME:
                data = new byte[17];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                if (itemList != null && itemList.length > 0) {
                    for (int i = 0; i < itemList.length; i++) {
                        data[i + 6] = itemList[i];
                    }
                }
                break;
            case SET_INTERVAL:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case CALIBRATION:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case SET_DISPLAY_MODE:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case CLEAR_RECORD_DATA:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            case SET_RECORD:
                data = new byte[11];
                data[3] = device[0];
                data[4] = device[1];
                data[5] = (byte) action;
                data[6] = itemList[0];
                break;
            default:
                break;
        }
        // Every branch but DATA lays out its frame as generateBleData does, device at 3. The
        // two-byte length takes index 3 here, so those frames move up by one byte.
        if (action != DATA) {
            byte[] oldLayout = data;
            // Copying from index 3 carries device, action and parameters; the zero CRC and
            // terminator slots come along and are overwritten below. An 11-byte frame becomes 12
            // bytes, with device at 4–5, action at 6 and parameter at 7.
            data = new byte[oldLayout.length + 1];
            System.arraycopy(oldLayout, 3, data, 4, oldLayout.length - 3);
        }
        data[0] = (byte) 0xAA;
        data[1] = 0x55;

        // The length excludes 2 header, 2 length, 2 CRC and 2 CR LF bytes: 14 − 8 = 6 for DATA,
        // the bytes at 4–9.
        byte[] tmp2 = TransUtil.intToByteArray2New(data.length - 8);
        data[2] = tmp2[0];
        data[3] = tmp2[1];

        // As in generateBleData, the CRC covers header, length and payload; for the 14-byte DATA
        // frame that is indices 0–9.
        byte[] tempCRC = new byte[data.length - 4];
        System.arraycopy(data, 0, tempCRC, 0, tempCRC.length);
        byte[] crc = BLEDataParse.getCRC(tempCRC);
        data[data.length - 4] = crc[0];
        data[data.length - 3] = crc[1];
        data[data.length - 2] = 0x0D;
        data[data.length - 1] = 0x0A;
        return data;
    }

}
