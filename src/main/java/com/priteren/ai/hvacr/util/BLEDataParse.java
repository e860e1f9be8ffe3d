/*
 * Encodes and decodes the framed binary messages exchanged with a Bluetooth LE instrument.
 * parseFromBytes checks a received frame, finds its command from the four letters after "AT+", and
 * builds a BlueToothDataModel: a timestamp, a status/measurement snapshot, or a list of logged
 * records. generateBleData builds outgoing frames in the same layout: header, length, "AT+"
 * command, payload, checksum and two tail bytes. The two sides share device state through
 * preferences: a PRES frame stores the device type under the key mac + "_type", and a later SEND
 * frame reads that key to choose the record layout and units. The remaining helpers compute CRC16
 * values and encode a name string into bytes.
 */
package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.common.model.BleRecordDataModelDto;
import com.priteren.ai.hvacr.common.model.BlueToothDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.priteren.common_module.utils.BCDDecode;
import com.priteren.common_module.utils.FormatUtil;
import com.priteren.common_module.utils.PreferenceUtils;

/**
 * Stateless holder of frame constants and static encode/decode helpers; the constant groups are
 * separate value spaces, so the same character (for example '4') means different things in
 * different groups and must only be compared within its own field.
 */
public class BLEDataParse {
    public static final String TAG = "BLEDataParse";

    /**
     * Frame layout used on both sides: byte 0 is HEADER, byte 1 a length, bytes 2-4 "AT+", bytes
     * 5-8 the command name, then payload, then an additive checksum at length-3, _TAIL at length-2
     * and TAIL at length-1.
     */
    public static final int HEADER = 0xFF;
    public static final int TAIL = 0xAA;
    public static final int _TAIL = 0x55;

    /**
     * Loop bound for the AT_LIST scan; AT_LIST has 35 characters, so the scan stops at the array
     * length first and checks seven groups.
     */
    public static final byte AT_MAX = 0x32;
    /**
     * Groups of five: a four-letter command name followed by the character parseFromBytes uses as
     * that command's code. To recognise a new received command, append a group here and add a
     * matching case in parseFromBytes.
     */
    public static final char AT_LIST[] = {
            'P', 'R', 'E', 'S', '3',
            'M', 'A', 'R', 'K', '4',
            'S', 'E', 'N', 'D', '5',
            'T', 'I', 'M', 'E', '6',
            'S', 'S', 'E', 'T', '7',
            'G', 'V', 'E', 'R', '8',
            'G', 'O', 'T', 'A', '9'
    };

    // cmd type
    // from
    public static final int PRES = '3';    // 初始化连接

    /**
     * Received-command codes are the fifth characters of the AT_LIST groups, and parseFromBytes
     * switches on them; a frame whose name matches no group keeps code '\0' and is rejected.
     */
    public static final int MARK = '4';    // 实时数据

    public static final int SEND = '5';    // 数据发送完毕

    public static final int TIME = '6';    // 设置时间

    public static final int SSET = '7';    // 参数设置

    public static final int GVER = '8';    // 获取版本号

    public static final int GOTA = '9';    // 获取设置升级

    // to
    public static final int ACKN = 1;      // 清除闪烁
    /**
     * Outgoing command ids select a case in generateBleData; they are plain ints 1-13 and do not
     * match the received codes above, except SSET, which is also a case there.
     */
    public static final int ICID = 2;      // 恢复出厂值
    public static final int SEAR = 3;      // 查找设备
    public static final int INTV = 4;      // 设置测量及记录的间隔时间
    public static final int UNIT = 5;      // 设置温度显示与记录的单位
    public static final int SETI = 6;      // 设置与保存一组目标值
    public static final int RETI = 7;      // 声音复位
    public static final int CLEA = 8;      // 清除存储数据
    public static final int TEMP = 9;      // 高温停机点
    public static final int CTRL = 10;     // 设置内部继电器控制
    public static final int KEEP = 11;     // 保持控制
    public static final int GET_VERSION = 12;      // 获取版本号
    public static final int UPDATE_OTA = 13;      // OTA升级


    // temper unit
    public static final int TEMPERATURE_UNIT_CE = '0';
    public static final int TEMPERATURE_UNIT_FE = '1';

    // press unit to
    public static final int PRESSURE_UNIT_P = '0';
    public static final int PRESSURE_UNIT_I = '1';
    public static final int PRESSURE_UNIT_KG = '2';
    public static final int PRESSURE_UNIT_C = '3';
    public static final int PRESSURE_UNIT_B = '4';
    public static final int PRESSURE_UNIT_KP = '5';
    public static final int PRESSURE_UNIT_MP = '6';

    public static final int SYMBOL_PLUS = '+';
    public static final int SYMBOL_MINUS = '-';

    public static final int DL_D1 = '1';
    public static final int DL_D2 = '2';
    public static final int DL_D3 = '3';
    public static final int DL_D4 = '4';
    public static final int DL_D5 = '5';

    public static final int DEVICE_STATUS_RUNNING_NOMARK = '4';
    public static final int DEVICE_STATUS_RUNNING_MARK = '5';
    public static final int DEVICE_STATUS_TRANS_MARK = '6';
    public static final int DEVICE_STATUS_FAULT = '7';

    /**
     * Device model codes carried in byte 16 of PRES and MARK frames. parseFromBytes tests them by
     * order as well as by equality (svp < SVP7), so a change to these values also changes which
     * layout branch a frame takes.
     */
    public static final int SVP12 = '7';
    public static final int SVP12_220 = '@';

    public static final int SVP7 = '5';
    public static final int SVP7_220 = '8';

    public static final int SVP9 = '6';
    public static final int SVP9_220 = '9';

    public static final int VGW760 = '4';
    public static final int VGW760_2 = '`';

    // 真空枪
    public static final int V700 = 'A';
    public static final int V700_220 = 'D';

    public static final int V900 = 'B';
    public static final int V900_220 = 'E';

    public static final int V1200 = 'C';
    public static final int V1200_220 = 'F';

    /**
     * Vacuum pressure units; SEND parsing tags 7-byte records with MICRON or INHG, depending on
     * the stored device type.
     */
    public static final int VAC_PRESSURE_UNIT_TORR = '1';
    public static final int VAC_PRESSURE_UNIT_PSI = '2';
    public static final int VAC_PRESSURE_UNIT_MBAR = '3';
    public static final int VAC_PRESSURE_UNIT_INHG = '0';
    public static final int VAC_PRESSURE_UNIT_MTORR = '4';
    public static final int VAC_PRESSURE_UNIT_PA = '5';
    public static final int VAC_PRESSURE_UNIT_KPA = '7';
    public static final int VAC_PRESSURE_UNIT_MICRON = '6';


    public static final int P500 = '0';
    public static final int P800 = '1';

    public static final int PT500 = '2';
    public static final int PT800 = '3';

    // auto shutdown
    public static final int AUTO_SHUTDOWN_OPEN = '1';
    public static final int AUTO_SHUTDOWN_CLOSE = '0';

    public static final int AUTO_SHUTDOWN_TIME_M1 = '1';
    public static final int AUTO_SHUTDOWN_TIME_M2 = '2';
    public static final int AUTO_SHUTDOWN_TIME_M3 = '3';
    public static final int AUTO_SHUTDOWN_TIME_M4 = '4';
    public static final int AUTO_SHUTDOWN_TIME_M5 = '5';
    public static final int AUTO_SHUTDOWN_TIME_M6 = '6';
    public static final int AUTO_SHUTDOWN_TIME_M7 = '7';
    public static final int AUTO_SHUTDOWN_TIME_M8 = '8';
    public static final int AUTO_SHUTDOWN_TIME_M9 = '9';

    // interval time
    public static final int INTERVAL_TIME_S1 = '1';
    public static final int INTERVAL_TIME_S30 = '2';
    public static final int INTERVAL_TIME_M1 = '3';
    public static final int INTERVAL_TIME_M5 = '4';
    public static final int INTERVAL_TIME_M10 = '5';
    public static final int INTERVAL_TIME_M30 = '6';
    public static final int INTERVAL_TIME_M60 = '7';

    // ctrl
    public static final int CTRL_MOTOR_ON = '0';
    public static final int CTRL_MOTOR_OFF = '1';

    public static final int CTRL_LOG_ON = '2';
    public static final int CTRL_LOG_OFF = '3';

    // clean
    public static final int CLEAN_ALL_NORMAL = '0';
    public static final int CLEAN_ALL_SUCESS = '1';


    public static final int E_NULL = '2';


    /**
     * Parses a frame received from the device.
     *
     * @param context  context used to store and read the device type
     * @param bleData  raw frame
     * @param mac      device address, used as preference key prefix
     * @return the parsed model, or null if the frame is invalid or not handled
     */
    public static BlueToothDataModel parseFromBytes(Context context, byte[] bleData, String mac) {

        // Returns null, rather than throwing, for null input, bad framing, a checksum mismatch, an
        // unknown command, or a payload too short for its fields (the catch below turns index
        // errors into null).
        if (bleData == null) {
            return null;
        }

        int bleSize = bleData.length;
        // A frame needs header, length, "AT+", four command letters, at least one byte at offset 9
        // and three trailer bytes, so 11 bytes or fewer cannot be valid.
        if (bleSize <= 11) {
            new StringBuilder().append("bleData -> ").append(ByteUtil.bytesToString(bleData));
            return null;
        }

        // Only the first byte and the last two bytes are checked here; the length byte at offset 1
        // is never compared with the actual size.
        if (bleData[0] != (byte) HEADER || bleData[bleSize - 1] != (byte) TAIL || bleData[bleSize - 2] != (byte) _TAIL) {
            new StringBuilder().append("bleData -> ").append(ByteUtil.bytesToString(bleData));
            return null;
        }

        // Sums every byte before the checksum slot as signed Java bytes; only the low 8 bits are
        // compared, so this equals the unsigned sum mod 256. Example: the 14-byte RETI frame built
        // by generateBleData sums to 874 unsigned, and 874 mod 256 = 0x6A, the value in its
        // checksum slot.
        int crc = 0;
        for (int i = 0; i < bleSize - 3; i++) {
            crc += bleData[i];
        }

        byte crcLast = (byte) crc;
        if (crcLast != bleData[bleSize - 3]) {
            return null;
        }

        // Bytes 2-4 must read "AT+"; otherwise atCmd stays '\0', no case below matches, and the
        // method returns null.
        byte[] head = {bleData[2], bleData[3], bleData[4]};
        char atCmd = '\0';
        if (head[0] == (byte) 'A' && head[1] == (byte) 'T' && head[2] == '+') {
            // match the four-letter command name against AT_LIST entries
            for (int i = 0; i < AT_MAX && i < AT_LIST.length; i += 5) {
                // Compares bytes 5-8 with each four-letter name; the first match sets atCmd to
                // that group's code character.
                byte[] atkey = {bleData[5], bleData[6], bleData[7], bleData[8]};
                char key[] = {
                        AT_LIST[i], AT_LIST[i + 1], AT_LIST[i + 2], AT_LIST[i + 3]
                };

                if (atkey[0] == (byte) key[0] && atkey[1] == (byte) key[1] && atkey[2] == (byte) key[2] && atkey[3] == (byte) key[3]) {
                    atCmd = AT_LIST[i + 4];
                    break;
                }
            }
        }

        // Every fixed offset below assumes a frame long enough for its command; a short frame
        // throws ArrayIndexOutOfBoundsException, which the catch turns into a null result.
        try {
            // Received codes without a case here (such as SSET) drop to the final return null.
            switch (atCmd) {
                // Bytes 10-15 are the device address and bytes 16-21 the time as BCD; the decoded
                // string is cut into six two-character fields: year, month, day, hour, minute,
                // second.
                case TIME:
                    byte[] macBytes = new byte[6];
                    macBytes[0] = bleData[10];
                    macBytes[1] = bleData[11];
                    macBytes[2] = bleData[12];
                    macBytes[3] = bleData[13];
                    macBytes[4] = bleData[14];
                    macBytes[5] = bleData[15];
                    byte[] cmdData = new byte[6];
                    cmdData[0] = bleData[16];
                    cmdData[1] = bleData[17];
                    cmdData[2] = bleData[18];
                    cmdData[3] = bleData[19];
                    cmdData[4] = bleData[20];
                    cmdData[5] = bleData[21];

                    String data = BCDDecode.bcd2Str(cmdData);
                    String y = data.substring(0, 2);
                    String mon = data.substring(2, 4);
                    String d = data.substring(4, 6);
                    String h = data.substring(6, 8);
                    String min = data.substring(8, 10);
                    String s = data.substring(10, 12);

                    StringBuffer timeBuffer = new StringBuffer();
                    // Prefixes the two-digit year with 20, giving "20yy-MM-dd HH:mm:ss".
                    timeBuffer.append(20).append(y).append("-").append(mon).append("-").append(d).append(" ").append(h).append(":").append(min).append(":").append(s);

                    return new BlueToothDataModel(macBytes, atCmd, timeBuffer.toString());

                // Status frame. Bytes 10-15 address, 16 device type, 17 temperature unit, 18-19
                // battery, 20 battery level, 21 signal strength; what follows depends on the
                // device type.
                case PRES:
                    byte[] macAddr = new byte[6];
                    macAddr[0] = bleData[10];
                    macAddr[1] = bleData[11];
                    macAddr[2] = bleData[12];
                    macAddr[3] = bleData[13];
                    macAddr[4] = bleData[14];
                    macAddr[5] = bleData[15];
                    byte svp = bleData[16];
                    // Must be stored before any SEND frame from this device is parsed, because
                    // SEND reads this key to pick its record layout; without it SEND falls back to
                    // type 48, the character '0'.
                    PreferenceUtils.setPrefInt(context, mac + "_type", svp);
                    byte temperatureUnit = bleData[17];
                    byte[] batAll = {
                            bleData[18], bleData[19]
                    };
                    byte batterLevel = bleData[20];
                    byte rssi = bleData[21];

                    // Defaults for fields that the chosen branch below does not fill; the model
                    // always receives all of them. pdValue -1 and recordStatus -1 are what callers
                    // get when those bytes are absent.
                    byte[] pressdata = null;
                    byte[] temperdata = null;
                    byte pressuerCode = SYMBOL_PLUS;
                    byte temperUnit = '0';
                    int isLogOpen = 0;
                    byte pressureStatus = '0';
                    byte temperStatus = '0';
                    int isAccuMulate = 0;
                    int increaseValue = 0;
                    int isLogging = 0;
                    int reserve = 0;
                    int pdValue = -1;
                    byte bleRecord = 0;
                    byte recordStatus = -1;

                    // Types below '5' carry a two-byte pressure at 22-23.
                    if (svp < SVP7) {
                        byte[] db = {
                                bleData[22], bleData[23]
                        };

                        pressdata = db;


                        // 通用
                        if (svp > PRESSURE_UNIT_I && svp < PRESSURE_UNIT_B && bleData.length > 28) {
                            // Only types '2' and '3' with a frame longer than 28 bytes also carry
                            // a sign byte (24), a two-byte temperature (25-26) and a temperature
                            // unit (27); other types in this branch keep the '+', null and '0'
                            // defaults.
                            pressuerCode = bleData[24];
                            byte[] dc = {
                                    bleData[25], bleData[26]
                            };

                            temperdata = dc;
                            temperUnit = bleData[27];
                        }

                    } else if (svp == VGW760_2) {

                        // For this model only byte 22, a record status, is read; pressure and
                        // temperature stay null.
                        recordStatus = bleData[22];

                    } else {

                        // Byte 21 is read again here as the record value, so for these types
                        // bleRecord and rssi hold the same byte.
                        bleRecord = bleData[21];

                        // Byte 22 is a bit field: bit 0 gives isLogOpen and bit 1 gives isLogging.
                        int sw = ByteUtil.toUnsignedInt(bleData[22]);
                        isLogOpen = ByteUtil.isBitSet(sw, 0) ? 1 : 0;
                        isLogging = ByteUtil.isBitSet(sw, 1) ? 1 : 0;
                        // Bits 3 and 2 together form a two-bit value 0-3, with bit 3 as the high
                        // bit; for example, bit 3 set and bit 2 clear gives 2.
                        if (ByteUtil.isBitSet(sw, 3)) {
                            isAccuMulate = ByteUtil.isBitSet(sw, 2) ? 3 : 2;
                        } else {
                            isAccuMulate = ByteUtil.isBitSet(sw, 2) ? 1 : 0;
                        }

                        // Bytes 23 and 24 are passed through as raw status bytes for pressure and
                        // temperature.
                        pressureStatus = bleData[23];
                        temperStatus = bleData[24];

                        // 校准数据
                        byte[] dd = {
                                bleData[27], bleData[28]
                        };

                        // Bytes 27-28 are combined by ByteUtil.bytesToInt into pdValue; this
                        // branch reads up to byte 29, so shorter frames end in the catch and
                        // return null.
                        pdValue = ByteUtil.bytesToInt(dd);

                        // Byte 25 as unsigned 0-255: values above 128 have 128 subtracted (133
                        // becomes 5), values below 128 become 0, and exactly 128 is left at 128.
                        int lserr = ByteUtil.toUnsignedInt(bleData[25]);
                        if (lserr > 128) {
                            lserr = lserr - 128;
                        } else if (lserr < 128) {
                            lserr = 0;
                        }

                        increaseValue = lserr;

                        // Byte 26 is passed through unsigned as reserve.
                        reserve = ByteUtil.toUnsignedInt(bleData[26]);

                        temperUnit = bleData[29];
                    }

                    // Each branch feeds this one constructor; fields a branch does not set arrive
                    // with the defaults assigned above.
                    return new BlueToothDataModel(macAddr, atCmd, svp, temperatureUnit, batAll, batterLevel, rssi, pressdata, pressuerCode, temperdata, temperUnit,
                            isLogOpen, pressureStatus, temperStatus, isAccuMulate, increaseValue, isLogging, reserve, pdValue, bleRecord, recordStatus);
                // Live-data frame: same address, type and unit offsets as PRES, but the battery is
                // a single byte (18), followed by level 19, signal 20 and a reserve byte 21.
                case MARK:         // 实时数据
                    byte[] mac1 = new byte[6];
                    mac1[0] = bleData[10];
                    mac1[1] = bleData[11];
                    mac1[2] = bleData[12];
                    mac1[3] = bleData[13];
                    mac1[4] = bleData[14];
                    mac1[5] = bleData[15];
                    byte svp1 = bleData[16];
                    byte temperatureUnit1 = bleData[17];
                    byte batAll1 = bleData[18];
                    byte batterLevel1 = bleData[19];
                    byte rssi1 = bleData[20];
                    byte reserve1 = bleData[21];

                    // The five two-byte measurement pairs at 22-31 are read only when the frame is
                    // longer than 32 bytes; otherwise a model without measurements is returned.
                    if (bleData.length > 32) {
                        byte[] db1 = {
                                bleData[22], bleData[23]
                        };
                        byte[] dc1 = {
                                bleData[24], bleData[25]
                        };

                        byte[] dd1 = {
                                bleData[26], bleData[27]
                        };

                        byte[] dd2 = {
                                bleData[28], bleData[29]
                        };

                        byte[] dd3 = {
                                bleData[30], bleData[31]
                        };

                        return new BlueToothDataModel(mac1, atCmd, svp1, temperatureUnit1, batAll1, batterLevel1, rssi1, reserve1, db1, dc1, dd1, dd2, dd3);

                    } else {
                        return new BlueToothDataModel(mac1, atCmd, svp1, temperatureUnit1, batAll1, batterLevel1, rssi1, reserve1);
                    }

                // Log download: the payload from offset 10 is a run of fixed-size records,
                // followed by a 16-bit count and the three trailer bytes.
                case SEND:
                    List<BleRecordDataModelDto> dto = new ArrayList<>();

                    // The end index is exclusive, so the records are bytes 10 through length-6,
                    // stopping before the two count bytes at length-5 and length-4.
                    byte[] recordData = Arrays.copyOfRange(bleData, 10, bleData.length - 5);

                    // Big-endian unsigned 16-bit count; for example bytes 0x01, 0x2C give 1*256 +
                    // 44 = 300. It is returned as-is and not checked against the number of records
                    // parsed.
                    int sums = ByteUtil.toUnsignedInt(bleData[bleData.length - 5]) * 256 + ByteUtil.toUnsignedInt(bleData[bleData.length - 4]);


                    // Device type saved by the last PRES frame for this address; 48 ('0') if none
                    // was stored.
                    int type = PreferenceUtils.getPrefInt(context, mac + "_type", 48);
                    BleRecordDataModelDto rdto = null;

                    // Types '2' and '3' use 9-byte records with pressure and temperature; every
                    // other type uses 7-byte records with pressure only. If the record bytes are
                    // not a whole multiple of the stride, the last partial record throws and the
                    // whole frame returns null.
                    if (type > DL_D1 && type < DL_D4) {
                        for (int i = 0; i < recordData.length; i += 9) {

                            // Record layout: bytes 0-2 pack date, hour and sign bits; 3 minute; 4
                            // second; 5-6 pressure; 7-8 temperature. Bit positions below are
                            // character indexes into ByteUtil.toBinaryString of each byte.
                            byte[] rd = {
                                    recordData[i], recordData[i + 1], recordData[i + 2], recordData[i + 3], recordData[i + 4],
                                    recordData[i + 5], recordData[i + 6], recordData[i + 7], recordData[i + 8]
                            };

                            // 年
                            String bit_year_begin = ByteUtil.toBinaryString(rd[0]).substring(0, 4);
                            // Characters 0-3 of byte 0 hold the low part of the year offset;
                            // characters 0-2 of byte 1 hold a high part that is scaled by 16 when
                            // the year is built below.
                            int by = ByteUtil.parseInt(bit_year_begin, 2);

                            String bit_year_end = ByteUtil.toBinaryString(rd[1]).substring(0, 3);

                            int gy = ByteUtil.parseInt(bit_year_end, 2);

                            // 月
                            String bit_mon = ByteUtil.toBinaryString(rd[0]).substring(4, 8);
                            // Characters 4-7 of byte 0 hold the month.
                            int bm = ByteUtil.parseInt(bit_mon, 2);

                            // 日
                            String bit_day_begin = ByteUtil.toBinaryString(rd[1]).substring(3, 8);

                            // Characters 3-7 of byte 1 hold the day; the same character range of
                            // byte 2 holds the hour.
                            int bd = ByteUtil.parseInt(bit_day_begin, 2);


                            // 小时
                            String bit_hour_begin = ByteUtil.toBinaryString(rd[2]).substring(3, 8);
                            int bh = ByteUtil.parseInt(bit_hour_begin, 2);


                            // 分钟
                            int bmin = ByteUtil.toUnsignedInt(rd[3]);

                            // 秒
                            int bsec = ByteUtil.toUnsignedInt(rd[4]);


                            // 压力
                            String bits = ByteUtil.toBinaryString(rd[2]).substring(2, 3);


                            // Raw pressure is bytes 5-6 as an unsigned big-endian value (0-65535),
                            // converted by PressureUnitUtil from the device type into
                            // PRESSURE_UNIT_P; character 2 of byte 2 is its sign.
                            float ppv = ByteUtil.toUnsignedInt(rd[5]) * (float) 256 + ByteUtil.toUnsignedInt(rd[6]);
                            float pvs = PressureUnitUtil.getCurPressure(type, ppv, PRESSURE_UNIT_P);

                            // A '1' sign character negates the converted pressure; the else branch
                            // leaves the value unchanged.
                            if ((bits).equals("1")) {
                                pvs = 0.0f - pvs;
                            } else {
                                pvs = 0 + pvs;
                            }

                            // 温度
                            String btps = ByteUtil.toBinaryString(rd[2]).substring(1, 2);
                            // Raw temperature is bytes 7-8 unsigned, converted to Celsius by
                            // TemperatureUnitUtil; character 1 of byte 2 is its sign.
                            int tppv = ByteUtil.toUnsignedInt(rd[7]) * 256 + ByteUtil.toUnsignedInt(rd[8]);

                            float f = TemperatureUnitUtil.getCurTemperature(tppv, TEMPERATURE_UNIT_CE);

                            if ((btps).equals("1")) {
                                f = 0.0f - f;
                            } else {
                                f = 0 + f;
                            }
                            // This runs after the sign is applied, so only positive 160 and 320
                            // become 0; -160 and -320 pass through unchanged.
                            if (f == 160.0f || f == 320.0f) {
                                f = 0.0f;
                            }

                            StringBuffer buffer = new StringBuffer();
                            // Year = low part + 2017 + high part * 16; for example low 3 and high
                            // 1 give 3 + 2017 + 16 = 2036. Month, day, hour, minute and second are
                            // then zero-padded to two digits.
                            buffer.append(by + 2017 + gy * 16).append("-");
                            if (bm < 10) {
                                buffer.append("0").append(String.valueOf(bm));
                            } else {
                                buffer.append(String.valueOf(bm));
                            }
                            buffer.append("-");
                            if (bd < 10) {
                                buffer.append("0").append(bd);
                            } else {
                                buffer.append(bd);
                            }
                            buffer.append(" ");

                            if (bh < 10) {
                                buffer.append("0").append(bh);
                            } else {
                                buffer.append(bh);
                            }
                            buffer.append(":");
                            if (bmin < 10) {
                                buffer.append("0").append(bmin);
                            } else {
                                buffer.append(bmin);
                            }
                            buffer.append(":");
                            if (bsec < 10) {
                                buffer.append("0").append(bsec);
                            } else {
                                buffer.append(bsec);
                            }

                            // One DTO per record, tagged with the address passed in and with fixed
                            // pressure and temperature units matching the conversions above.
                            rdto = new BleRecordDataModelDto();
                            rdto.setRecordTime(buffer.toString());
                            rdto.setPressure(pvs);
                            rdto.setPressureUnit(PRESSURE_UNIT_P);
                            rdto.setMac(mac);
                            rdto.setTemperature(f);
                            rdto.setTemperUnit(TEMPERATURE_UNIT_CE);

                            dto.add(rdto);
                        }
                    } else {
                        // 7-byte records share the date, time, sign and pressure layout of the
                        // 9-byte form but have no temperature bytes, so no temperature is set on
                        // these DTOs.
                        for (int i = 0; i < recordData.length; i += 7) {

                            byte[] rd = {
                                    recordData[i], recordData[i + 1], recordData[i + 2], recordData[i + 3], recordData[i + 4],
                                    recordData[i + 5], recordData[i + 6]
                            };

                            // 年
                            String bit_year_begin = ByteUtil.toBinaryString(rd[0]).substring(0, 4);
                            int by = ByteUtil.parseInt(bit_year_begin, 2);

                            String bit_year_end = ByteUtil.toBinaryString(rd[1]).substring(0, 3);

                            int gy = ByteUtil.parseInt(bit_year_end, 2);

                            // 月
                            String bit_mon = ByteUtil.toBinaryString(rd[0]).substring(4, 8);
                            int bm = ByteUtil.parseInt(bit_mon, 2);

                            // 日
                            String bit_day_begin = ByteUtil.toBinaryString(rd[1]).substring(3, 8);

                            int bd = ByteUtil.parseInt(bit_day_begin, 2);


                            // 小时
                            String bit_hour_begin = ByteUtil.toBinaryString(rd[2]).substring(3, 8);
                            int bh = ByteUtil.parseInt(bit_hour_begin, 2);


                            // 分钟
                            int bmin = ByteUtil.toUnsignedInt(rd[3]);

                            // 秒
                            int bsec = ByteUtil.toUnsignedInt(rd[4]);


                            // 压力
                            String bits = ByteUtil.toBinaryString(rd[2]).substring(2, 3);


                            float ppv = ByteUtil.toUnsignedInt(rd[5]) * (float) 256 + ByteUtil.toUnsignedInt(rd[6]);

                            float pvs = 0;

                            // Types '4' and above convert pressure to microns; lower types convert
                            // to inHg. The same test sets the unit on the DTO further down, so the
                            // two must change together.
                            if (type >= PRESSURE_UNIT_B) {
                                pvs = PressureUnitUtil.getCurPressure(type, ppv, VAC_PRESSURE_UNIT_MICRON);
                            } else {
                                pvs = PressureUnitUtil.getCurPressure(type, ppv, VAC_PRESSURE_UNIT_INHG);
                            }


                            if ((bits).equals("1")) {
                                pvs = 0.0f - pvs;
                            } else {
                                pvs = 0 + pvs;
                            }


                            StringBuffer buffer = new StringBuffer();
                            buffer.append(by + 2017 + gy * 16).append("-");
                            if (bm < 10) {
                                buffer.append("0").append(String.valueOf(bm));
                            } else {
                                buffer.append(String.valueOf(bm));
                            }
                            buffer.append("-");
                            if (bd < 10) {
                                buffer.append("0").append(bd);
                            } else {
                                buffer.append(bd);
                            }
                            buffer.append(" ");

                            if (bh < 10) {
                                buffer.append("0").append(bh);
                            } else {
                                buffer.append(bh);
                            }
                            buffer.append(":");
                            if (bmin < 10) {
                                buffer.append("0").append(bmin);
                            } else {
                                buffer.append(bmin);
                            }
                            buffer.append(":");
                            if (bsec < 10) {
                                buffer.append("0").append(bsec);
                            } else {
                                buffer.append(bsec);
                            }

                            rdto = new BleRecordDataModelDto();
                            rdto.setRecordTime(buffer.toString());
                            rdto.setPressure(pvs);
                            if (type >= PRESSURE_UNIT_B) {
                                rdto.setPressureUnit(VAC_PRESSURE_UNIT_MICRON);
                            } else {
                                rdto.setPressureUnit(VAC_PRESSURE_UNIT_INHG);
                            }
                            rdto.setMac(mac);

                            dto.add(rdto);
                        }
                    }

                    // The list is in the order the records appear in the frame; the model gets no
                    // address, only the command, the count from the trailer and the records.
                    return new BlueToothDataModel(null, atCmd, sums, dto);


                // Version and OTA replies carry only the command code in the model; the formatted
                // string is not used.
                case GVER:
                    FormatUtil.getFormatString(bleData);
                    return new BlueToothDataModel(atCmd);

                case GOTA:
                    FormatUtil.getFormatString(bleData);
                    return new BlueToothDataModel(atCmd);
            }
        } catch (Exception e) {
            // Any exception from a short or malformed payload (index errors, substring bounds)
            // ends here and yields null, so callers cannot tell a bad frame from an unhandled
            // command.
            new StringBuilder().append("unable to parse scan record: ").append(FormatUtil.getFormatString(bleData));
            return null;
        }
        // Reached when atCmd matched no case, including '\0' for an unrecognised name.
        return null;
    }


    /**
     * Builds a command frame: header, length, AT command, payload, checksum and tail.
     *
     * @param cmd  command id
     * @param data command payload
     */
    public static byte[] generateBleData(int cmd, byte[] data) {

        // Each case allocates the frame and fills bytes 0 and 2-10; the shared code after the
        // switch then writes the length, checksum and tail, so a case only needs to size the array
        // to 13 plus its payload length.
        byte[] byteList = null;

        switch (cmd) {
            // Single-payload commands use 14 bytes: 10 header and name bytes, one payload byte at
            // offset 10, then checksum, _TAIL and TAIL. These cases read data[0], so data must be
            // non-null and non-empty.
            case SEAR:
                // send search header
                byteList = new byte[14];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'S';
                byteList[6] = 'E';
                byteList[7] = 'A';
                byteList[8] = 'R';
                byteList[9] = '=';
                byteList[10] = data[0];

                break;

            case ACKN:
                byteList = new byte[14];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'A';
                byteList[6] = 'C';
                byteList[7] = 'K';
                byteList[8] = 'N';
                byteList[9] = '=';
                byteList[10] = data[0];
                break;

            case ICID:
                // 19-byte frame with payload at offsets 10-15; the checksum and tail are written
                // over offsets 16-18 afterwards, so a payload longer than six bytes would be
                // overwritten or overflow. Unused payload slots stay zero and still count in the
                // length and checksum.
                byteList = new byte[14 + 5];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'I';
                byteList[6] = 'C';
                byteList[7] = 'I';
                byteList[8] = 'D';
                byteList[9] = '=';
                // Null or empty data is allowed here and leaves the six payload bytes as zeros.
                if (data != null && data.length > 0) {
                    for (int i = 0; i < data.length; i++) {
                        byteList[10 + i] = data[i];
                    }
                }
                break;

            case INTV:
                byteList = new byte[14];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'I';
                byteList[6] = 'N';
                byteList[7] = 'T';
                byteList[8] = 'V';
                byteList[9] = '=';

                byteList[10] = data[0];
                break;

            case UNIT:
                byteList = new byte[14];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'U';
                byteList[6] = 'N';
                byteList[7] = 'I';
                byteList[8] = 'T';
                byteList[9] = '=';

                byteList[10] = data[0];
                break;

            case SETI:
                byteList = new byte[14 + 5];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'S';
                byteList[6] = 'E';
                byteList[7] = 'T';
                byteList[8] = 'I';
                byteList[9] = '=';
                if (data != null && data.length > 0) {
                    for (int i = 0; i < data.length; i++) {
                        byteList[10 + i] = data[i];
                    }
                }

                break;


            case RETI:
                byteList = new byte[14];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'R';
                byteList[6] = 'E';
                byteList[7] = 'T';
                byteList[8] = 'I';
                byteList[9] = '=';
                // Ignores data and always sends '1' as the payload.
                byteList[10] = DL_D1;
                break;

            case CLEA:
                byteList = new byte[14];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'C';
                byteList[6] = 'L';
                byteList[7] = 'E';
                byteList[8] = 'A';
                byteList[9] = '=';

                // Ignores data and always sends '0' as the payload.
                byteList[10] = CLEAN_ALL_NORMAL;
                break;

            case TEMP:
                byteList = new byte[14];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'T';
                byteList[6] = 'E';
                byteList[7] = 'M';
                byteList[8] = 'P';
                byteList[9] = '=';

                byteList[10] = data[0];
                break;

            case CTRL:
                byteList = new byte[14];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'C';
                byteList[6] = 'T';
                byteList[7] = 'R';
                byteList[8] = 'L';
                byteList[9] = '=';

                byteList[10] = data[0];
                break;

            case KEEP:
                byteList = new byte[14];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'K';
                byteList[6] = 'E';
                byteList[7] = 'E';
                byteList[8] = 'P';
                byteList[9] = '=';

                byteList[10] = data[0];
                break;

            case GET_VERSION:
                byteList = new byte[14];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'G';
                byteList[6] = 'V';
                byteList[7] = 'E';
                byteList[8] = 'R';
                byteList[9] = '=';

                byteList[10] = data[0];
                break;

            case UPDATE_OTA:
                // Sized exactly as 10 leading bytes + data.length + 3 trailer bytes, so any
                // payload length fits; data must not be null.
                byteList = new byte[13 + data.length];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'G';
                byteList[6] = 'O';
                byteList[7] = 'T';
                byteList[8] = 'A';
                byteList[9] = '=';

                for (int i = 0; i < data.length; i++) {
                    byteList[10 + i] = data[i];
                }
                break;

            case SSET:
                // Same variable-length layout as the OTA case.
                byteList = new byte[13 + data.length];
                byteList[0] = (byte) HEADER;
                byteList[2] = 'A';
                byteList[3] = 'T';
                byteList[4] = '+';
                byteList[5] = 'S';
                byteList[6] = 'S';
                byteList[7] = 'E';
                byteList[8] = 'T';
                byteList[9] = '=';

                for (int i = 0; i < data.length; i++) {
                    byteList[10 + i] = data[i];
                }
                break;
        }


        // An unknown cmd still yields an 11-byte frame of header, length, zeros, checksum and
        // tail, with no "AT+" name and no payload byte; parseFromBytes would reject a frame this
        // short.
        if (byteList == null) {
            byteList = new byte[11];
        }


        // These trailer writes run for every case, which is why the cases above leave the last
        // three bytes empty.
        byteList[0] = (byte) HEADER;
        byteList[byteList.length - 2] = _TAIL;
        byteList[byteList.length - 1] = (byte) TAIL;
        // The length byte counts everything except header, length, checksum and the two tail
        // bytes; for a 14-byte frame it is 9.
        byteList[1] = (byte) (byteList.length - 5);

        // Same checksum as parseFromBytes: the signed bytes are added into a char and only the low
        // 8 bits are kept, giving the unsigned sum mod 256. For RETI the bytes sum to 874, so 0x6A
        // is stored.
        char lastCmd = '\0';
        for (int i = 0; i < byteList.length - 3; i++) {
            lastCmd += byteList[i];
        }

        byteList[byteList.length - 3] = (byte) lastCmd;

        new StringBuilder().append("send data -> ").append(FormatUtil.getFormatString(byteList));

        return byteList;
    }


    /**
     * CRC16 from ByteUtil, serialized by ByteUtil.crcToBytes; this is separate from the one-byte
     * additive checksum used in AT frames.
     */
    public static byte[] getCRC(byte[] data) {
        return ByteUtil.crcToBytes(ByteUtil.crc16(data));
    }

    /**
     * Same as the array form, for a List of boxed bytes.
     */
    public static byte[] getCRC(List<Byte> data) {
        return ByteUtil.crcToBytes(ByteUtil.crc16OfList(data));
    }

    /**
     * Length in bytes under the platform default charset, not in characters, so a non-ASCII
     * character can count as more than one.
     */
    public static int getTextLength(String text) {
        return text.getBytes().length;
    }

    public static void main(String[] args) {
        getSendName("张三Test123");
    }

    public static byte[] getSendName(String s) {
        // Wraps the name as "{S_NAME=name}" and encodes it with the platform default charset, with
        // no length limit or padding.
        s = "{S_NAME=" + s + "}";
        byte[] data = s.getBytes();

        new StringBuilder().append("send data -> ").append(ByteUtil.bytesToString(data));

        return data;
    }

    public static byte[] getSendNameNew(String s) {
        // Fixed 32-byte buffer: shorter names are zero-padded, and a name over 32 encoded bytes
        // throws ArrayIndexOutOfBoundsException.
        byte[] data = new byte[32];
        for (int i = 0; i < s.getBytes().length; i++) {
            data[i] = s.getBytes()[i];
        }

        new StringBuilder().append("send data -> ").append(ByteUtil.bytesToString(data));

        return data;
    }

}
