package com.priteren.ai.hvacr.util;

import android.util.Log;

import com.priteren.common_module.utils.FormatUtil;
import com.smart.ble.util.TransUtil;

/**
 * 蓝牙连接 仪表 指令工具类
 */
public class SVGDeviceUtilNew {
    public static final String LOG_TAG = "SVGDeviceUtilNew";

    /** 寄存器地址 */
    // 系统功能
    public static final int KEY_REG_COMM_SNUNIQ = 0x0003;   //序列号 uint64_t
    public static final int KEY_REG_COMM_RTC_TIME = 0x0015; //时间 uint64_t
    public static final int KEY_REG_COMM_U_PRESS = 200; //压力单位 uint8_t
    public static final int KEY_REG_COMM_U_TEMP = 202;  //温度 uint8_t
    public static final int KEY_REG_COMM_U_VACUUM = 201;    //真空度/密度 uint8_t
    public static final int KEY_REG_COMM_AUTO_REP = 121;    //自动发送上报数据
    public static final int KEY_REG_COMM_REC_EN = 123;    //是否存储实时数据
    public static final int KEY_REG_COMM_REC_TIME = 122;   //存储数据时间步长
    public static final int KEY_REG_COMM_REC_CLEAR = 124;   //清除存储数据
    public static final int KEY_REG_DMG_FUN_KEY = 20000; //功能验证帧：20000+8 uint8_t[8]
    public static final int KEY_REG_DMG_FUN_ENB = 20001; //功能使能标志

    public static final int KEY_REG_PRESS_REFNAME = 1000;   //冷媒名称 char[16]
    public static final int KEY_REG_PRESS_L_UP = 1011;  //低压预警上限 int16_t
    public static final int KEY_REG_PRESS_L_DOWN = 1012;    //低压预警下限 int16_t
    public static final int KEY_REG_PRESS_H_UP = 1013;  //高压预警上限 int16_t
    public static final int KEY_REG_PRESS_H_DOWN = 1014;    //高压预警下限   int16_t
    public static final int KEY_REG_PRESS_LH_EN = 1015; //高低压预警使能 uint8_t
    public static final int KEY_REG_PRESS_V_H2O_MODE = 1110; //真空计算方式 uint8_t: 0:-27mmHg；8:-27mmHg   1:0mmHg ；9:0mmHg

    public static final int KEY_REG_PRESS_B_TCOMP = 1050; //冷媒 核心参数
    public static final int KEY_REG_PRESS_B_LEAK = 1051; //高:泄漏量，低:补偿量
    public static final int KEY_REG_PRESS_B_PERIOD = 1052; //泄露检测周期

    public static final int KEY_REG_CALIBRATION = 20004; //校准 uint8[2]

    /** 操作方式 */
    // 下位机不仅仅有读写参数功能的特定数据结构。还有其他功能，如下
    public static final int WRITE_PARAM_SINGLE = 0x01; //写单个参数
    public static final int READ_PARAM_SINGLE_OR_MULTI = 0x02; //读单个/多个参数
    public static final int WRITE_PARAM_SINGLE_OR_MULTI = 0x03; //写单个/多个参数
    public static final int GET_DATA_REALTIME = 0x04; //获取实时数据
    public static final int READ_DATA_HISTORY = 0x06; //读历史数据
    public static final int WRITE_DATA_OTA = 0x07; //OTA 升级
    public static final int UPDATE_DATA_REFRIGERANT = 0x10; //动态更新冷媒参数

    /**
     *  获取控制单个特定参数指令
     */
    public static byte[] writeSingleParamData(byte[] devType, int key, byte[] writeData) {
        // Fixed part is 11 bytes (header, length, address, CMD, 2-byte key) plus 2 CRC and 2 tail
        // bytes. For example, 2 data bytes give 11+2+2+2 = 17, so CRC sits at 13–14 and CR LF at
        // 15–16.
        int length = 0xb + writeData.length + 0x2 + 0x2;
        byte[] sndData = new byte[length];
        // 首部（2 字节）+帧长度（2 字节）+ 地址（4 字节）+CMD(1 字节)+Payload（len 字节）+校验和（2 字节）+尾部(2 字节)
        sndData[0x4] = devType[0];  //Address addr 4
        // devType must have at least two elements. Only the first two are used, and address bytes
        // 6 and 7 are always zero.
        sndData[0x5] = devType[1];
        sndData[0x6] = 0x0;
        sndData[0x7] = 0x0;

        // Same value as WRITE_PARAM_SINGLE, but written as a literal, so changing the constant
        // does not change this frame.
        sndData[0x8] = 0x01;    //CMD(1 字节)

        // Only the first two bytes returned for the key are sent, so key must fit in two bytes.
        byte[] keyB = TransUtil.intToByteArray2New(key);
        sndData[0x9] = keyB[0]; //Payload
        sndData[0xa] = keyB[1]; //Payload
        // writeData must not be null. An empty array is allowed and gives a 15-byte frame with no
        // value bytes.
        for (int i = 0; i < writeData.length; i++) {
            sndData[i + 0xb] = writeData[i];
        }

        // Header and length have to be written before the checksum, because the CRC covers every
        // byte from 0 up to length-5, including these.
        sndData[0x0] = (byte) 0xaa;     //首部 2 字节
        sndData[0x1] = (byte) 0x55;

        // The length field counts the whole frame, including header, CRC and tail, not just the
        // payload.
        byte[] lengthB = TransUtil.intToByteArray2New(length);
        sndData[0x2] = lengthB[0];              //帧长度 2 字节
        sndData[0x3] = lengthB[1];

        // Copies everything except the last four bytes, which are the CRC and tail slots still
        // being filled.
        byte[] tempData = new byte[length - 4]; //减少校验位
        System.arraycopy(sndData, 0, tempData, 0, tempData.length);
        byte[] crcB = BLEDataParse.getCRC(tempData);    //校验和（2 字节）
        sndData[length - 4] = crcB[0];
        sndData[length - 3] = crcB[1];
        // Tail is CR LF (13, 10).
        sndData[length - 2] = 13;   //尾部(2 字节)

        sndData[length - 1] = 10;

        Log.i(LOG_TAG, "send data -> " + FormatUtil.getFormatString(sndData));
        return sndData;
    }

    /**
     * 获取控制多个特定参数指令
     */
    public static byte[] writeMultiParamData(byte[] devType, int key, int group, byte[] writeData) {
        // Like the single write, with 2 extra bytes for group: 13 + n + 4. For example, 4 data
        // bytes give 21 bytes, and data starts at offset 13.
        int length = 0xd + writeData.length + 0x2 + 0x2;
        byte[] sndData = new byte[length];
        // 首部（2 字节）+帧长度（2 字节）+ 地址（4 字节）+CMD(1 字节)+Payload（len 字节）+校验和（2 字节）+尾部(2 字节)
        sndData[0x4] = devType[0];  //Address addr 4
        sndData[0x5] = devType[1];
        sndData[0x6] = 0x0;
        sndData[0x7] = 0x0;

        // Same value as WRITE_PARAM_SINGLE_OR_MULTI, written as a literal.
        sndData[0x8] = 0x03;    //CMD(1 字节)

        byte[] keyB = TransUtil.intToByteArray2New(key);
        sndData[0x9] = keyB[0]; //Payload
        sndData[0xa] = keyB[1]; //Payload

        // Group goes right after the key, at offsets 11–12. Only two of its converted bytes are
        // sent.
        byte[] groupB = TransUtil.intToByteArray2New(group);
        sndData[0xb] = groupB[0];   //Payload
        sndData[0xc] = groupB[1];

        for (int i = 0; i < writeData.length; i++) {
            sndData[i + 0xd] = writeData[i];
        }

        sndData[0x0] = (byte) 0xaa;     //首部 2 字节
        sndData[0x1] = (byte) 0x55;

        byte[] lengthB = TransUtil.intToByteArray2New(length);
        sndData[0x2] = lengthB[0];              //帧长度 2 字节
        sndData[0x3] = lengthB[1];

        byte[] tempData = new byte[length - 4]; //减少校验位
        System.arraycopy(sndData, 0, tempData, 0, tempData.length);
        byte[] crcB = BLEDataParse.getCRC(tempData);    //校验和（2 字节）
        sndData[length - 4] = crcB[0];
        sndData[length - 3] = crcB[1];
        sndData[length - 2] = 13;   //尾部(2 字节)

        sndData[length - 1] = 10;

        Log.i(LOG_TAG, "send data -> " + FormatUtil.getFormatString(sndData));
        return sndData;
    }

    /**
     * 读取多个特定参数
     */
    public static byte[] readMultiParamData(byte[] devType, int key, int group) {
        // Always a 17-byte frame with no value bytes. The CRC covers bytes 0–12.
        int length = 0xd + 0x4;
        byte[] sndData = new byte[length];
        // 首部（2 字节）+帧长度（2 字节）+ 地址（4 字节）+CMD(1 字节)+Payload（len 字节）+校验和（2 字节）+尾部(2 字节)
        sndData[0x4] = devType[0];  //Address addr 4
        sndData[0x5] = devType[1];
        sndData[0x6] = 0x0;
        sndData[0x7] = 0x0;

        // Same value as READ_PARAM_SINGLE_OR_MULTI, written as a literal.
        sndData[0x8] = 0x02;    //CMD(1 字节)

        byte[] keyB = TransUtil.intToByteArray2New(key);
        sndData[0x9] = keyB[0]; //Payload
        sndData[0xa] = keyB[1]; //Payload

        byte[] groupB = TransUtil.intToByteArray2New(group);
        sndData[0xb] = groupB[0];   //Payload
        sndData[0xc] = groupB[1];

        sndData[0x0] = (byte) 0xaa;     //首部 2 字节
        sndData[0x1] = (byte) 0x55;

        byte[] lengthB = TransUtil.intToByteArray2New(length);
        sndData[0x2] = lengthB[0];              //帧长度 2 字节
        sndData[0x3] = lengthB[1];

        byte[] tempData = new byte[length - 4]; //减少校验位
        System.arraycopy(sndData, 0, tempData, 0, tempData.length);
        byte[] crcB = BLEDataParse.getCRC(tempData);    //校验和（2 字节）
        sndData[length - 4] = crcB[0];
        sndData[length - 3] = crcB[1];
        sndData[length - 2] = 13;   //尾部(2 字节)

        sndData[length - 1] = 10;

        Log.i(LOG_TAG, "send data -> " + FormatUtil.getFormatString(sndData));
        return sndData;
    }

    /**
     * OTA 升级
     * @param key OP uint8_t
     */
    public static byte[] writeOTAData(byte[] devType, int key, byte[] writeData) {
        // The op is a single byte, so the fixed part is 10 bytes. Empty writeData gives a 14-byte
        // frame.
        int length = 0xa + writeData.length + 0x2 + 0x2;
        byte[] sndData = new byte[length];
        // 首部（2 字节）+帧长度（2 字节）+ 地址（4 字节）+CMD(1 字节)+Payload（len 字节）+校验和（2 字节）+尾部(2 字节)
        sndData[0x4] = devType[0];  //Address addr 4
        sndData[0x5] = devType[1];
        sndData[0x6] = 0x0;
        sndData[0x7] = 0x0;

        // Same value as WRITE_DATA_OTA, written as a literal.
        sndData[0x8] = 0x07;    //OTA command

        // The cast keeps only the low 8 bits of key, so values above 255 wrap.
        byte keyB = (byte) key;
        sndData[0x9] = keyB; // OP

        for (int i = 0; i < writeData.length; i++) {
            sndData[i + 0xa] = writeData[i];
        }

        sndData[0x0] = (byte) 0xaa;     //首部 2 字节
        sndData[0x1] = (byte) 0x55;

        byte[] lengthB = TransUtil.intToByteArray2New(length);
        sndData[0x2] = lengthB[0];              //帧长度 2 字节
        sndData[0x3] = lengthB[1];

        byte[] tempData = new byte[length - 4]; //减少校验位
        System.arraycopy(sndData, 0, tempData, 0, tempData.length);
        byte[] crcB = BLEDataParse.getCRC(tempData);    //校验和（2 字节）
        sndData[length - 4] = crcB[0];
        sndData[length - 3] = crcB[1];
        sndData[length - 2] = 13;   //尾部(2 字节)

        sndData[length - 1] = 10;

        Log.i(LOG_TAG, "send data -> " + FormatUtil.getFormatString(sndData));
        return sndData;
    }

    /**
     * 历史数据读取
     * @param code op
     */
    public static byte[] readHistoryData(byte[] devType, int code, byte[] data) {
        // Same layout as the OTA frame: 10 fixed bytes, data from offset 10, then CRC and CR LF.
        int length = 0xa + data.length + 0x2 + 0x2;
        byte[] sndData = new byte[length];
        // 首部（2 字节）+帧长度（2 字节）+ 地址（4 字节）+CMD(1 字节)+Payload（len 字节）+校验和（2 字节）+尾部(2 字节)
        sndData[0x4] = devType[0];  //Address addr 4
        sndData[0x5] = devType[1];
        sndData[0x6] = 0x0;
        sndData[0x7] = 0x0;

        // Same value as READ_DATA_HISTORY, written as a literal.
        sndData[0x8] = 0x06;    // command

        // Only the low 8 bits of code are sent.
        sndData[0x9] = (byte) code; // OP

        for (int i = 0; i < data.length; i++) {
            sndData[i + 0xa] = data[i];
        }

        sndData[0x0] = (byte) 0xaa;     //首部 2 字节
        sndData[0x1] = (byte) 0x55;

        byte[] lengthB = TransUtil.intToByteArray2New(length);
        sndData[0x2] = lengthB[0];              //帧长度 2 字节
        sndData[0x3] = lengthB[1];

        byte[] tempData = new byte[length - 4]; //减少校验位
        System.arraycopy(sndData, 0, tempData, 0, tempData.length);
        byte[] crcB = BLEDataParse.getCRC(tempData);    //校验和（2 字节）
        sndData[length - 4] = crcB[0];
        sndData[length - 3] = crcB[1];
        sndData[length - 2] = 13;   //尾部(2 字节)

        sndData[length - 1] = 10;

        Log.i(LOG_TAG, "send data -> " + FormatUtil.getFormatString(sndData));
        return sndData;
    }


    /**
     * 动态更新冷媒
     */
    public static byte[] writeRefrigerantData(byte[] devType, int key, byte[] writeData) {
        // Same layout as the OTA frame, with a 1-byte op at offset 9 and data from offset 10.
        int length = 0xa + writeData.length + 0x2 + 0x2;
        byte[] sndData = new byte[length];
        // 首部（2 字节）+帧长度（2 字节）+ 地址（4 字节）+CMD(1 字节)+Payload（len 字节）+校验和（2 字节）+尾部(2 字节)
        sndData[0x4] = devType[0];  //Address addr 4
        sndData[0x5] = devType[1];
        sndData[0x6] = 0x0;
        sndData[0x7] = 0x0;

        // Same value as UPDATE_DATA_REFRIGERANT, written as a literal.
        sndData[0x8] = 0x10;    // command

        // Only the low 8 bits of key are sent.
        sndData[0x9] = (byte) key; // OP

        for (int i = 0; i < writeData.length; i++) {
            sndData[i + 0xa] = writeData[i];
        }

        sndData[0x0] = (byte) 0xaa;     //首部 2 字节
        sndData[0x1] = (byte) 0x55;

        byte[] lengthB = TransUtil.intToByteArray2New(length);
        sndData[0x2] = lengthB[0];              //帧长度 2 字节
        sndData[0x3] = lengthB[1];

        byte[] tempData = new byte[length - 4]; //减少校验位
        System.arraycopy(sndData, 0, tempData, 0, tempData.length);
        byte[] crcB = BLEDataParse.getCRC(tempData);    //校验和（2 字节）
        sndData[length - 4] = crcB[0];
        sndData[length - 3] = crcB[1];
        sndData[length - 2] = 13;   //尾部(2 字节)

        sndData[length - 1] = 10;

        Log.i(LOG_TAG, "send data -> " + FormatUtil.getFormatString(sndData));
        return sndData;
    }
}
