/*
 * Builds outgoing Bluetooth command frames as new byte arrays and defines the command codes and
 * register keys used with them. Every builder fills the same layout: header bytes 0xAA 0x55, a
 * two-byte total frame length from TransUtil, a two-byte device address, two zero bytes, a
 * one-byte command code, a body specific to the command, a two-byte checksum from
 * BLEDataParse.getCRC over all earlier bytes, and a 0x0D 0x0A trailer. The methods share no state.
 * The checksum is taken only after the header and length are written, because it covers those
 * bytes too.
 */
package com.priteren.ai.hvacr.util;

import com.smart.ble.util.TransUtil;

/**
 * 蓝牙通讯数据处理
 */
public class ComProtocolUtil {
    public static final String LOG_TAG = "ComProtocolUtil";

    /**
     * One-byte command codes; each builder below casts one to byte and writes it at frame offset
     * 8, e.g. readHistoryData writes READ_DATA_HISTORY (0x06).
     */
    public static final int READ_PARAM_SINGLE_OR_MULTI = 0x02;
    public static final int READ_TEST_REPORT = 0x11;//读取测试报告
    public static final int WRITE_PARAM_SINGLE = 0x01;
    public static final int WRITE_PARAM_SINGLE_OR_MULTI = 0x03;
    public static final int GET_DATA_REALTIME = 0x04;
    public static final int READ_DATA_HISTORY = 0x06;
    public static final int WRITE_DATA_OTA = 0x07;
    public static final int UPDATE_DATA_REFRIGERANT = 0x10;//更新制冷剂数据

    /**
     * Two-byte register keys; writeSingleParamData writes a key at frame offsets 9 and 10.
     */
    public static final int KEY_REG_COMM_TYPEID = 0x0001;
    public static final int KEY_REG_COMM_SNUNIQ = 0x0003;
    public static final int KEY_REG_COMM_LANG = 0x0019;
    public static final int KEY_REG_COMM_RTC_TIME = 0x0015;
    public static final int KEY_REG_COMM_BLE_NAME = 0x003A;

    /**
     * KEY_REG_COMM_AUTO_OFF has the same value, 0x0065, as KEY_REG_AUTO_POWER_OFF_TIME, so the two
     * cannot both be case labels in one switch.
     */
    public static final int KEY_REG_COMM_AUTO_OFF = 0x0065;
    public static final int KEY_REG_COMM_BKL_OFF = 0x0066;
    public static final int KEY_REG_COMM_BK_LEVEL = 0x0067;
    public static final int KEY_REG_COMM_AUTO_REP = 0x0079;
    public static final int KEY_REG_COMM_REC_TIME = 0x007A;
    public static final int KEY_REG_COMM_REC_EN = 0x007B;
    public static final int KEY_REG_COMM_REC_CLEAR = 0x007C;
    /**
     * KEY_REG_COMM_DEV_ZERO has the same value, 0x007D, as KEY_REG_WEIGHT_CLEAR.
     */
    public static final int KEY_REG_COMM_DEV_ZERO = 0x007D;

    public static final int KEY_REG_DMG_FUN_KEY = 0x4E20;
    public static final int KEY_REG_DMG_FUN_ENB = 0x4E21;
    public static final int KEY_REG_CALIBRATION = 0x4E24;

    public static final int KEY_REG_ICT_FUN_KEY = 0x0FAB;
    public static final int KEY_REG_ICT_FUN_ENB = 0x0FAC;

    public static final int KEY_REG_PRESS_REFNAME = 0x03E8;
    public static final int KEY_REG_PRESS_L_UP = 0x03EB;
    public static final int KEY_REG_PRESS_L_DOWN = 0x03EC;
    public static final int KEY_REG_PRESS_H_UP = 0x03ED;
    public static final int KEY_REG_PRESS_H_DOWN = 0x03EE;
    public static final int KEY_REG_PRESS_LH_EN = 0x03EF;
    public static final int KEY_REG_PRESS_CW_MODE = 0x03F8;
    public static final int KEY_REG_PRESS_CW_NOW = 0x03F9;

    public static final int KEY_REG_PRESS_V_TARGET = 0x044E;
    public static final int KEY_REG_PRESS_V_LEAK = 0x0450;
    public static final int KEY_REG_PRESS_V_L_MIN = 0x0452;
    public static final int KEY_REG_PRESS_V_H2O_MODE = 0x0456;

    public static final int KEY_REG_PRESS_B_TCOMP = 0x041A;
    public static final int KEY_REG_PRESS_B_LEAK = 0x041B;
    public static final int KEY_REG_PRESS_B_PERIOD = 0x041C;

    public static final int KEY_REG_TEMP1_UP = 0x0FA0;
    public static final int KEY_REG_TEMP1_DOWN = 0x0FA2;
    public static final int KEY_REG_TEMP1_RESET = 0x0FAD;
    public static final int KEY_REG_TEMP2_UP = 0x0FA4;
    public static final int KEY_REG_TEMP2_DOWN = 0x0FA6;
    public static final int KEY_REG_TEMP2_RESET = 0x0FAE;
    public static final int KEY_REG_TEMP_EN = 0x0FA8;
    public static final int KEY_REG_TEMP_COMP = 0x0FA9;
    public static final int KEY_REG_TEMP_COMP_VALUE = 0x0FAA;

    public static final int KEY_REG_TEMP_T_I_UP = 0x1391;
    public static final int KEY_REG_TEMP_T_I_DOWN = 0x1392;
    public static final int KEY_REG_TEMP_H_I_UP = 0x1393;
    public static final int KEY_REG_TEMP_H_I_DOWN = 0x1394;
    public static final int KEY_REG_TEMP_T_E_UP = 0x1395;
    public static final int KEY_REG_TEMP_T_E_DOWN = 0x1396;

    //换算数据对应的key
    public static final int KEY_REG_COMM_U_PRESS = 0x00C8;
    public static final int KEY_REG_COMM_U_VACUUM = 0x00C9;
    public static final int KEY_REG_COMM_U_TEMP = 0x00CA;

    //其他
    public static final int KEY_REG_POWER_OFF = 0x0064;

    public static final int KEY_REG_ECON = 0x0BBE;

    /**
     * 重量
     */
    public static final int KEY_REG_WEIGHT_CLEAR = 0x007D;
    /**
     * 负载器回收
     */
    public static final int KEY_REG_SET_CHARGE_VALUE = 0x0BC0;
    public static final int KEY_REG_SET_CHARGE_STATUS = 0x0BC2;
    public static final int KEY_REG_SET_RECOVER_VALUE = 0x0BC6;
    public static final int KEY_REG_SET_RECOVER_STATUS = 0x0BC8;

    /**
     * 测试报告场景
     */
    public static final int KEY_REG_SCENES = 0x138F;
    public static final int KEY_REG_TEMP_ALARM_SOUNDS = 0x1390;
    /**
     * KEY_REG_TEMP_DIS_TIME has the same value, 0x1391, as KEY_REG_TEMP_T_I_UP.
     */
    public static final int KEY_REG_TEMP_DIS_TIME = 0x1391;

    /**
     * V系列自动关机时间
     */
    public static final int KEY_REG_AUTO_POWER_OFF_TIME = 0x0065;

    /**
     * 读取历史数据
     *
     * @param deviceAddr 设备ID号
     * @param ext        扩展位
     * @param extData    扩展位数据
     */
    public static byte[] readHistoryData(byte[] deviceAddr, int ext, byte[] extData) {
        // Frame length is the 10 fixed bytes before the body, plus extData, 2 CRC bytes and 2
        // trailer bytes; with a 2-byte extData it is 16, the data sits at offsets 10-11, the CRC
        // at 12-13 and 0x0D 0x0A at 14-15.
        int length = extData.length + 10 + 2 + 2;
        byte[] sendData = new byte[length];
        // deviceAddr needs at least two bytes and only the first two are copied; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        sendData[4] = deviceAddr[0];
        sendData[5] = deviceAddr[1];

        // Offsets 6 and 7 are set to zero; a new byte array already holds zeros, so this only
        // makes the layout explicit.
        sendData[6] = 0x0;
        sendData[7] = 0x0;

        sendData[8] = (byte) READ_DATA_HISTORY;

        // The cast keeps only the low 8 bits of ext, so 0x106 is sent as 0x06.
        sendData[9] = (byte) ext;

        for (int i = 0; i < extData.length; i++) {
            sendData[10 + i] = extData[i];
        }

        // Header and length are written before the checksum is computed, because the checksum
        // covers offsets 0-3 as well.
        sendData[0] = (byte) 0xAA;
        sendData[1] = 0x55;
        // The length field counts the whole frame, including CRC and trailer, and only the first
        // two bytes of the returned array are used.
        byte[] lengthData = TransUtil.intToByteArray2New(length);
        sendData[2] = lengthData[0];
        sendData[3] = lengthData[1];

        // crcSrc holds every byte before the CRC slot (length minus 2 CRC and 2 trailer bytes), so
        // sendData[crcSrc.length] is the same slot as sendData[length - 4].
        byte[] crcSrc = new byte[length - 4];
        System.arraycopy(sendData, 0, crcSrc, 0, crcSrc.length);
        byte[] crcData = BLEDataParse.getCRC(crcSrc);
        sendData[crcSrc.length] = crcData[0];
        sendData[length - 3] = crcData[1];
        // Every frame built here ends with the carriage return and line feed bytes.
        sendData[length - 2] = 0x0D;
        sendData[length - 1] = 0x0A;
        return sendData;
    }

    /**
     * 读取测试报告
     *
     * @param deviceAddr 设备ID号
     * @param ext        扩展位
     * @param extData    扩展位数据
     */
    public static byte[] readTestReportData(byte[] deviceAddr, int ext, byte[] extData) {
        // Same layout as readHistoryData, but with READ_TEST_REPORT at offset 8; an empty extData
        // gives the minimal 14-byte frame with the CRC at offsets 10-11 and the trailer at 12-13.
        int length = extData.length + 10 + 2 + 2;
        byte[] sendData = new byte[length];
        sendData[4] = deviceAddr[0];
        sendData[5] = deviceAddr[1];

        sendData[6] = 0x0;
        sendData[7] = 0x0;

        sendData[8] = (byte) READ_TEST_REPORT;

        sendData[9] = (byte) ext;

        // With an empty extData, no bytes are copied and offset 10 starts the CRC.
        if (extData.length > 0) {
            for (int i = 0; i < extData.length; i++) {
                sendData[10 + i] = extData[i];
            }
        }

        sendData[0] = (byte) 0xAA;
        sendData[1] = 0x55;
        byte[] lengthData = TransUtil.intToByteArray2New(length);
        sendData[2] = lengthData[0];
        sendData[3] = lengthData[1];

        byte[] crcSrc = new byte[length - 4];
        System.arraycopy(sendData, 0, crcSrc, 0, crcSrc.length);
        byte[] crcData = BLEDataParse.getCRC(crcSrc);
        sendData[crcSrc.length] = crcData[0];
        sendData[length - 3] = crcData[1];
        sendData[length - 2] = 0x0D;
        sendData[length - 1] = 0x0A;
        return sendData;
    }

    /**
     * 读取多个参数数据
     *
     * @param deviceAddr 设备ID号
     * @param payloadNum 负载数量
     */
    public static byte[] readMultiParamData(byte[] deviceAddr, int payloadNum, int payloadLen) {
        // 固定长度：帧头2 + 长度2 + 地址2 + 保留2 + 命令1 + 数量2 + 长度2 + CRC2 + 结尾2
        int length = 17;
        byte[] sendData = new byte[length];
        sendData[4] = deviceAddr[0];
        sendData[5] = deviceAddr[1];

        sendData[6] = 0x0;
        sendData[7] = 0x0;

        sendData[8] = (byte) READ_PARAM_SINGLE_OR_MULTI;

        // payloadNum and payloadLen each take two bytes, at offsets 9-10 and 11-12; there is no
        // value body, so the request is always 17 bytes.
        byte[] payloadNumData = TransUtil.intToByteArray2New(payloadNum);
        sendData[9] = payloadNumData[0];
        sendData[10] = payloadNumData[1];

        byte[] payloadLenData = TransUtil.intToByteArray2New(payloadLen);
        sendData[11] = payloadLenData[0];
        sendData[12] = payloadLenData[1];

        sendData[0] = (byte) 0xAA;
        sendData[1] = 0x55;
        byte[] lengthData = TransUtil.intToByteArray2New(length);
        sendData[2] = lengthData[0];
        sendData[3] = lengthData[1];

        // The CRC covers offsets 0-12, so it lands at 13-14 and the trailer at 15-16; this 13 has
        // to stay in step with the fixed length of 17.
        int crcDataLen = 13;
        byte[] crcSrc = new byte[crcDataLen];
        System.arraycopy(sendData, 0, crcSrc, 0, crcSrc.length);
        byte[] crcData = BLEDataParse.getCRC(crcSrc);
        sendData[crcDataLen] = crcData[0];
        sendData[crcDataLen + 1] = crcData[1];
        sendData[crcDataLen + 2] = 0x0D;
        sendData[crcDataLen + 3] = 0x0A;
        return sendData;
    }

    /**
     * 发送单个设置数据
     */
    public static byte[] writeSingleParamData(byte[] deviceAddr, int payloadKey, byte[] payloadValue) {
        // The fixed part is 11 bytes because the key takes offsets 9-10 instead of a one-byte ext;
        // a 2-byte value gives length 17, with the value at 11-12 and the CRC at 13-14.
        int length = payloadValue.length + 11 + 2 + 2;
        byte[] sendData = new byte[length];
        sendData[4] = deviceAddr[0];
        sendData[5] = deviceAddr[1];

        sendData[6] = 0x0;
        sendData[7] = 0x0;

        sendData[8] = (byte) WRITE_PARAM_SINGLE;

        // Only the first two bytes returned for the key are sent, so the key field is two bytes
        // wide.
        byte[] payloadKeyData = TransUtil.intToByteArray2New(payloadKey);
        sendData[9] = payloadKeyData[0];
        sendData[10] = payloadKeyData[1];

        for (int i = 0; i < payloadValue.length; i++) {
            sendData[11 + i] = payloadValue[i];
        }

        sendData[0] = (byte) 0xAA;
        sendData[1] = 0x55;
        byte[] lengthData = TransUtil.intToByteArray2New(length);
        sendData[2] = lengthData[0];
        sendData[3] = lengthData[1];

        byte[] crcSrc = new byte[length - 4];
        System.arraycopy(sendData, 0, crcSrc, 0, crcSrc.length);
        byte[] crcData = BLEDataParse.getCRC(crcSrc);
        sendData[crcSrc.length] = crcData[0];
        sendData[length - 3] = crcData[1];
        sendData[length - 2] = 0x0D;
        sendData[length - 1] = 0x0A;

        return sendData;
    }

    /**
     * 发送多个设置数据
     */
    public static byte[] writeMultiParamData(byte[] deviceAddr, int payloadNum, int payloadLen, byte[] payloadValue) {
        // The fixed part is 13 bytes because the count (9-10) and the declared length (11-12) come
        // before the values; 4 value bytes give length 21, values at 13-16, CRC at 17-18 and
        // trailer at 19-20.
        int length = payloadValue.length + 13 + 2 + 2;
        byte[] sendData = new byte[length];
        sendData[4] = deviceAddr[0];
        sendData[5] = deviceAddr[1];

        sendData[6] = 0x0;
        sendData[7] = 0x0;

        sendData[8] = (byte) WRITE_PARAM_SINGLE_OR_MULTI;

        byte[] payloadNumData = TransUtil.intToByteArray2New(payloadNum);
        sendData[9] = payloadNumData[0];
        sendData[10] = payloadNumData[1];

        // payloadLen is written as passed; nothing here compares it with payloadValue.length.
        byte[] payloadLenData = TransUtil.intToByteArray2New(payloadLen);
        sendData[11] = payloadLenData[0];
        sendData[12] = payloadLenData[1];

        for (int i = 0; i < payloadValue.length; i++) {
            sendData[13 + i] = payloadValue[i];
        }

        sendData[0] = (byte) 0xAA;
        sendData[1] = 0x55;
        byte[] lengthData = TransUtil.intToByteArray2New(length);
        sendData[2] = lengthData[0];
        sendData[3] = lengthData[1];

        byte[] crcSrc = new byte[length - 4];
        System.arraycopy(sendData, 0, crcSrc, 0, crcSrc.length);
        byte[] crcData = BLEDataParse.getCRC(crcSrc);
        sendData[crcSrc.length] = crcData[0];
        sendData[length - 3] = crcData[1];
        sendData[length - 2] = 0x0D;
        sendData[length - 1] = 0x0A;
        return sendData;
    }

    /**
     * 发送OTA数据
     *
     * @param deviceAddr 设备Id
     * @param ext        扩展位
     * @param extData    扩展位数据
     */
    public static byte[] writeOTAData(byte[] deviceAddr, int ext, byte[] extData) {
        // Same ext-plus-data layout as readHistoryData, with WRITE_DATA_OTA at offset 8; the size
        // of extData sets the frame length, e.g. 128 bytes give a 142-byte frame.
        int length = extData.length + 10 + 2 + 2;
        byte[] sendData = new byte[length];
        sendData[4] = deviceAddr[0];
        sendData[5] = deviceAddr[1];

        sendData[6] = 0x0;
        sendData[7] = 0x0;

        sendData[8] = (byte) WRITE_DATA_OTA;

        sendData[9] = (byte) ext;

        for (int i = 0; i < extData.length; i++) {
            sendData[10 + i] = extData[i];
        }

        sendData[0] = (byte) 0xAA;
        sendData[1] = 0x55;
        byte[] lengthData = TransUtil.intToByteArray2New(length);
        sendData[2] = lengthData[0];
        sendData[3] = lengthData[1];

        byte[] crcSrc = new byte[length - 4];
        System.arraycopy(sendData, 0, crcSrc, 0, crcSrc.length);
        byte[] crcData = BLEDataParse.getCRC(crcSrc);
        sendData[crcSrc.length] = crcData[0];
        sendData[length - 3] = crcData[1];
        sendData[length - 2] = 0x0D;
        sendData[length - 1] = 0x0A;
        return sendData;
    }


    //发送制冷剂数据
    public static byte[] writeRefrigerantData(byte[] deviceAddr, int ext, byte[] extData) {
        // Same layout as writeOTAData, but the command byte is UPDATE_DATA_REFRIGERANT (0x10).
        int length = extData.length + 10 + 2 + 2;
        byte[] sendData = new byte[length];
        sendData[4] = deviceAddr[0];
        sendData[5] = deviceAddr[1];

        sendData[6] = 0x0;
        sendData[7] = 0x0;

        sendData[8] = (byte) UPDATE_DATA_REFRIGERANT;

        sendData[9] = (byte) ext;

        for (int i = 0; i < extData.length; i++) {
            sendData[10 + i] = extData[i];
        }

        sendData[0] = (byte) 0xAA;
        sendData[1] = 0x55;
        byte[] lengthData = TransUtil.intToByteArray2New(length);
        sendData[2] = lengthData[0];
        sendData[3] = lengthData[1];

        byte[] crcSrc = new byte[length - 4];
        System.arraycopy(sendData, 0, crcSrc, 0, crcSrc.length);
        byte[] crcData = BLEDataParse.getCRC(crcSrc);
        sendData[crcSrc.length] = crcData[0];
        sendData[length - 3] = crcData[1];
        sendData[length - 2] = 0x0D;
        sendData[length - 1] = 0x0A;
        return sendData;
    }
}
