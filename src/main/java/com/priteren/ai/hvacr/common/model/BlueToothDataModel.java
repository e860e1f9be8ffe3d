/*
 * Holds one decoded device message; each constructor fills only the fields that its message kind
 * carries and leaves the rest at their defaults. The kinds are live readings, extended live
 * readings, settings, alarm limits, stored records, device time and a bare type. getPressure and
 * getTemperature are the only members with logic. They rebuild a number from a two-byte big-endian
 * array, or from a fallback float, then convert it by protocol version and unit code through the
 * unit utilities and apply a sign code. Both recompute from current field state on every call, so
 * devinfo, unit, symbol and decimal count must be set before reading.
 */
package com.priteren.ai.hvacr.common.model;

import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;

import java.util.List;

import com.smart.ble.util.TransUtil;

/**
 * 蓝牙设备实时数据实体类
 * */
public class BlueToothDataModel extends BlueToothModel {

    // 系列号
    private byte [] mUuid;
    // 配对状态
    private int mAtType;
    // 协议版本
    private int mDevinfo;
    // 压力符号
    private int mPreSymbol;
    // 压力
    private byte [] mPressure;
    // 压力单位
    private int mPressureUnit;
    // 零置状态
    private int mDeviceStatus;

    // 温度符号
    private int mTemperSymbol;
    // 温度
    private byte [] mTemperature;
    // 电池电量
    private int mBattery;
    // 自动校零时间
    private int mAutoShutdown;
    // 自动关闭时间
    private int mAutoShutdownTime;
    // 自动全屏校零
    private int mCleanAllStatus;
    // 间隔时间
    private int mIntervalTime;
    // 温度单位
    private int mTemperUnit;
    // 压力报警
    private byte [] mAlarmPressure;
    // 冷媒温度上限
    private byte [] mAlarmOilTemperHigh;
    // 冷媒温度下限
    private byte [] mAlarmOilTemperLow;
    // 外壳温度上限
    private byte [] mAlarmShellTemperHigh;
    // 外壳温度下限
    private byte [] mAlarmShellTemperLow;

    // Zero
    private byte [] mZeroValue;

    /**
     * Holds a pressure given through setPressure. It becomes the input whenever mPressure has
     * fewer than two bytes.
     */
    private float pressure;

    /**
     * Nothing is cached: each call re-reads mPressure, mDevinfo, mPressureUnit, mPreSymbol and,
     * for one version, decimalCount, so changing any of them changes the next result.
     */
    public float getPressure() {
        byte[] bytes = getmPressure();
        float pressure = this.pressure;

        // Bytes are read high byte first and each is treated as unsigned, e.g. {0x01, 0x2C} gives
        // 1*256 + 44 = 300; only the first two bytes are used, and a null or shorter array keeps
        // the stored float instead.
        if (bytes != null && bytes.length > 1) {
            pressure = TransUtil.byteToInt(bytes[0]) * 256 + TransUtil.byteToInt(bytes[1]);
        }

        int pressureUnit = getmPressureUnit();
        int devInfo = getmDevinfo();

        // Two unsigned bytes can reach at most 65535, so only the all-ones reading, or a larger
        // fallback float, skips conversion and sign and is returned exactly as it stands.
        if (pressure < 65535) {
            int preSymbol = getmPreSymbol();
            // Every version below 0x34 takes this path, including the default 0 when mDevinfo was
            // never set.
            if (devInfo < 0x34) {
                pressure = PressureUnitUtil.getCurPressure(devInfo, pressure, pressureUnit);
                // The converted value is re-expressed in unit code 0x30 and compared with 500 for
                // versions 0x30 and 0x32 and with 800 for 0x31 and 0x33. Any other version here
                // never trips the limit. The check uses the unsigned magnitude, before the sign is
                // applied.
                float pa = PressureChangeUnitUtil.getPressureByChangeUnit(pressure, pressureUnit, 0x30);
                boolean b = (devInfo == 0x30 || devInfo == 0x32) ? pa > 500 : ((devInfo == 0x31 || devInfo == 0x33) ? pa > 800 : false);

                // A value over the limit is replaced by 65535, the same result an all-ones raw
                // reading yields, so callers see a single value for both cases. Otherwise a symbol
                // of 45 negates the value, and 43 or any other symbol leaves it unchanged.
                if (b) {
                    pressure = 65535;
                } else if (preSymbol == 45) {
                    pressure = 0 - pressure;
                } else if (preSymbol == 43) {
                    pressure = 0 + pressure;
                }
            } else if (devInfo == 0x34) {
                pressure = PressureUnitUtil.getCurPressure(devInfo, pressure, pressureUnit);

                if (preSymbol == 45) {
                    pressure = 0 - pressure;
                } else if (preSymbol == 43) {
                    pressure = 0 + pressure;
                }
            } else if (devInfo == 0x60) {
                // This version ignores mPressureUnit and scales by decimalCount, which stays 0
                // unless the extended constructor or setDecimalCount supplied it.
                pressure = PressureUnitUtil.getCurPressure(pressure, getDecimalCount());

                if (preSymbol == 45) {
                    pressure = 0 - pressure;
                } else if (preSymbol == 43) {
                    pressure = 0 + pressure;
                }
            } else {
                // For every other version, mPreSymbol is a scale choice rather than a sign. A
                // value of 0x01 divides by ten and keeps one decimal, e.g. raw 305 becomes 30.5.
                // Any other value rounds to a whole number, so 305 stays 305. No negation happens
                // here.
                if (preSymbol == 0x01) {
                    pressure = pressure / 10;
                    pressure = Math.round(pressure * 10) / 10.0f;
                } else {
                    pressure = Math.round(pressure * 1) / 1.0f;
                }
            }
        }

        return pressure;
    }

    private int mHoldTime;

    private int mMotorStatus = 0;//马达状态 0 正常， 1 电池低电量，2电池无电
    private int mExtractionStatus;
    private int mLeakageLevel;
    private int mLogStatus;
    private int mOilTemper;
    private int mShellTemper;
    /**
     * Read only by getPressure when mDevinfo is 0x60.
     */
    private int decimalCount;
    private int mEstimatedFinishTime = -1;//estimated finish time
    private int mSvpAlarm;
    private String deviceTime;
    private float temperature;
    private int recordCount;

    /**
     * Filled only by the stored-records constructor or its setter; the list is kept as given, not
     * copied.
     */
    private List<BleRecordDataModelDto> bleRecordDataModelDtos;

    public List<BleRecordDataModelDto> getBleRecordDataModelDtos() {
        return bleRecordDataModelDtos;
    }

    public int getDecimalCount() {
        return decimalCount;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public byte[] getmAlarmOilTemperHigh() {
        return mAlarmOilTemperHigh;
    }

    public byte[] getmAlarmOilTemperLow() {
        return mAlarmOilTemperLow;
    }

    public byte[] getmAlarmPressure() {
        return mAlarmPressure;
    }

    public byte[] getmAlarmShellTemperHigh() {
        return mAlarmShellTemperHigh;
    }

    public byte[] getmAlarmShellTemperLow() {
        return mAlarmShellTemperLow;
    }

    public int getmAtType() {
        return mAtType;
    }

    public int getmAutoShutdown() {
        return mAutoShutdown;
    }

    public int getmAutoShutdownTime() {
        return mAutoShutdownTime;
    }

    public int getmBattery() {
        return mBattery;
    }

    public int getmCleanAllStatus() {
        return mCleanAllStatus;
    }

    public int getmDeviceStatus() {
        return mDeviceStatus;
    }

    public int getmDevinfo() {
        return mDevinfo;
    }

    public int getmEstimatedFinishTime() {
        return mEstimatedFinishTime;
    }

    public int getmExtractionStatus() {
        return mExtractionStatus;
    }

    public int getmHoldTime() {
        return mHoldTime;
    }

    public int getmIntervalTime() {
        return mIntervalTime;
    }

    public int getmLeakageLevel() {
        return mLeakageLevel;
    }

    public int getmLogStatus() {
        return mLogStatus;
    }

    public int getmMotorStatus() {
        return mMotorStatus;
    }

    public int getmOilTemper() {
        return mOilTemper;
    }

    public int getmPreSymbol() {
        return mPreSymbol;
    }

    public byte [] getmPressure() {
        return mPressure;
    }

    public int getmPressureUnit() {
        return mPressureUnit;
    }

    public int getmShellTemper() {
        return mShellTemper;
    }

    public int getmSvpAlarm() {
        return mSvpAlarm;
    }

    public int getmTemperSymbol() {
        return mTemperSymbol;
    }

    public int getmTemperUnit() {
        return mTemperUnit;
    }

    public byte [] getmTemperature() {
        return mTemperature;
    }

    public byte[] getmUuid() {
        return mUuid;
    }

    public byte[] getmZeroValue() {
        return mZeroValue;
    }

    public void setBleRecordDataModelDtos(List<BleRecordDataModelDto> bleRecordDataModelDtos) {
        this.bleRecordDataModelDtos = bleRecordDataModelDtos;
    }

    public void setDecimalCount(int decimalCount) {
        this.decimalCount = decimalCount;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    /**
     * The value is not returned as is: getPressure still converts it by version, unit and sign,
     * and uses it only while mPressure is null or shorter than two bytes.
     */
    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * Used by getTemperature only while mTemperature is null or shorter than two bytes, and still
     * converted by unit and sign there.
     */
    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setmAlarmOilTemperHigh(byte[] mAlarmOilTemperHigh) {
        this.mAlarmOilTemperHigh = mAlarmOilTemperHigh;
    }

    public void setmAlarmOilTemperLow(byte[] mAlarmOilTemperLow) {
        this.mAlarmOilTemperLow = mAlarmOilTemperLow;
    }

    public void setmAlarmPressure(byte[] mAlarmPressure) {
        this.mAlarmPressure = mAlarmPressure;
    }

    public void setmAlarmShellTemperHigh(byte[] mAlarmShellTemperHigh) {
        this.mAlarmShellTemperHigh = mAlarmShellTemperHigh;
    }

    public void setmAlarmShellTemperLow(byte[] mAlarmShellTemperLow) {
        this.mAlarmShellTemperLow = mAlarmShellTemperLow;
    }

    public void setmAtType(int mAtType) {
        this.mAtType = mAtType;
    }

    public void setmAutoShutdown(int mAutoShutdown) {
        this.mAutoShutdown = mAutoShutdown;
    }

    public void setmAutoShutdownTime(int mAutoShutdownTime) {
        this.mAutoShutdownTime = mAutoShutdownTime;
    }

    public void setmBattery(int mBattery) {
        this.mBattery = mBattery;
    }

    public void setmCleanAllStatus(int mCleanAllStatus) {
        this.mCleanAllStatus = mCleanAllStatus;
    }

    public void setmDeviceStatus(int mDeviceStatus) {
        this.mDeviceStatus = mDeviceStatus;
    }

    /**
     * Selects which branch of getPressure applies, so a wrong version changes both the scale and
     * the limit check of the returned pressure.
     */
    public void setmDevinfo(int mDevinfo) {
        this.mDevinfo = mDevinfo;
    }

    public void setmEstimatedFinishTime(int mEstimatedFinishTime) {
        this.mEstimatedFinishTime = mEstimatedFinishTime;
    }

    public void setmExtractionStatus(int mExtractionStatus) {
        this.mExtractionStatus = mExtractionStatus;
    }

    public void setmHoldTime(int mHoldTime) {
        this.mHoldTime = mHoldTime;
    }

    public void setmIntervalTime(int mIntervalTime) {
        this.mIntervalTime = mIntervalTime;
    }

    public void setmLeakageLevel(int mLeakageLevel) {
        this.mLeakageLevel = mLeakageLevel;
    }

    public void setmLogStatus(int mLogStatus) {
        this.mLogStatus = mLogStatus;
    }

    public void setmMotorStatus(int mMotorStatus) {
        this.mMotorStatus = mMotorStatus;
    }

    public void setmOilTemper(int mOilTemper) {
        this.mOilTemper = mOilTemper;
    }

    public void setmPreSymbol(int mPreSymbol) {
        this.mPreSymbol = mPreSymbol;
    }

    public void setmPressure(byte[] mPressure) {
        this.mPressure = mPressure;
    }

    public void setmPressureUnit(int mPressureUnit) {
        this.mPressureUnit = mPressureUnit;
    }

    public void setmShellTemper(int mShellTemper) {
        this.mShellTemper = mShellTemper;
    }

    public void setmSvpAlarm(int mSvpAlarm) {
        this.mSvpAlarm = mSvpAlarm;
    }

    public void setmTemperSymbol(int mTemperSymbol) {
        this.mTemperSymbol = mTemperSymbol;
    }

    public void setmTemperUnit(int mTemperUnit) {
        this.mTemperUnit = mTemperUnit;
    }

    public void setmTemperature(byte [] mTemperature) {
        this.mTemperature = mTemperature;
    }

    public void setmUuid(byte[] mUuid) {
        this.mUuid = mUuid;
    }

    public void setmZeroValue(byte[] mZeroValue) {
        this.mZeroValue = mZeroValue;
    }

    /**
     * Built like getPressure but with no version branching: two big-endian bytes or the fallback
     * float, converted through mTemperUnit, then signed by mTemperSymbol.
     */
    public float getTemperature() {
        byte[] bytes = getmTemperature();
        float temperature = this.temperature;

        // For example {0x00, 0xFA} gives 250, which is then passed to TemperatureUnitUtil with the
        // current unit code.
        if (bytes != null && bytes.length > 1) {
            temperature = TransUtil.byteToInt(bytes[0]) * 256 + TransUtil.byteToInt(bytes[1]);
        }

        // Values of 9999 and above skip both unit conversion and sign and are returned unchanged.
        if (temperature < 9999) {
            int temperUnit = getmTemperUnit();
            temperature = TemperatureUnitUtil.getCurTemperature(temperature, temperUnit);
            int temperSymbol = getmTemperSymbol();

            // A symbol of 45 negates the converted value; 43 and any other symbol leave it as it
            // is.
            if (temperSymbol == 45) {
                temperature = 0 - temperature;
            } else if (temperSymbol == 43) {
                temperature = 0 + temperature;
            }
        }

        return temperature;
    }

    public BlueToothDataModel() {
    }

    // 温度压力实时数据
    public BlueToothDataModel(byte[] mUuid, int mAtType, int mDevinfo, int mPreSymbol, byte[] mPressure, int mPressureUnit, int mDeviceStatus, byte[] mZeroValue, int mTemperSymbol, byte[] mTemperature, int mTemperUnit) {
        this.mZeroValue = mZeroValue;
        this.mUuid = mUuid;
        this.mAtType = mAtType;
        this.mDevinfo = mDevinfo;
        this.mPreSymbol = mPreSymbol;
        this.mPressure = mPressure;
        this.mPressureUnit = mPressureUnit;
        this.mDeviceStatus = mDeviceStatus;
        this.mTemperSymbol = mTemperSymbol;
        this.mTemperature = mTemperature;
        this.mTemperUnit = mTemperUnit;
    }

    // EAC
    public BlueToothDataModel(byte[] mUuid, int mAtType, int mDevinfo, int mPreSymbol, byte[] mPressure, int mPressureUnit, int mDeviceStatus, byte[] mZeroValue, int mTemperSymbol, byte[] mTemperature, int mTemperUnit, int mMotorStatus, int mOilTemper, int mShellTemper, int mExtractionStatus, int mLeakageLevel, int mLogStatus, int mHoldTime, int mEstimatedFinishTime, int mSvpAlarm, int decimalCount) {
        this.mZeroValue = mZeroValue;
        this.mUuid = mUuid;
        this.mAtType = mAtType;
        this.mDevinfo = mDevinfo;
        this.mPreSymbol = mPreSymbol;
        this.mPressure = mPressure;
        this.mPressureUnit = mPressureUnit;
        this.mDeviceStatus = mDeviceStatus;
        this.mTemperSymbol = mTemperSymbol;
        this.mTemperature = mTemperature;
        this.mTemperUnit = mTemperUnit;

        this.mMotorStatus = mMotorStatus;
        this.mOilTemper = mOilTemper;
        this.mShellTemper = mShellTemper;
        this.mExtractionStatus = mExtractionStatus;
        this.mLeakageLevel = mLeakageLevel;
        this.mLogStatus = mLogStatus;
        this.mHoldTime = mHoldTime;
        this.mEstimatedFinishTime = mEstimatedFinishTime;
        this.mSvpAlarm = mSvpAlarm;
        this.decimalCount = decimalCount;
    }

    // 设置信息
    public BlueToothDataModel(byte[] mUuid, int mAtType, int mBattery, int mAutoShutdown, int mAutoShutdownTime, int
            mDeviceStatus, int mCleanAllStatus, int mIntervalTime) {
        this.mUuid = mUuid;
        this.mAtType = mAtType;
        this.mBattery = mBattery;
        this.mAutoShutdown = mAutoShutdown;
        this.mAutoShutdownTime = mAutoShutdownTime;
        this.mDeviceStatus = mDeviceStatus;
        this.mCleanAllStatus = mCleanAllStatus;
        this.mIntervalTime = mIntervalTime;
    }

    // 报警信息
    public BlueToothDataModel(byte[] mUuid, int mAtType, int mBattery, int mAutoShutdown, int mAutoShutdownTime, int mDeviceStatus, int mCleanAllStatus, int mIntervalTime, byte[] mAlarmPressure, byte[] mAlarmOilTemperHigh, byte[] mAlarmOilTemperLow, byte[] mAlarmShellTemperHigh, byte[] mAlarmShellTemperLow) {
        this.mUuid = mUuid;
        this.mAtType = mAtType;
        this.mBattery = mBattery;
        this.mAutoShutdown = mAutoShutdown;
        this.mAutoShutdownTime = mAutoShutdownTime;
        this.mDeviceStatus = mDeviceStatus;
        this.mCleanAllStatus = mCleanAllStatus;
        this.mIntervalTime = mIntervalTime;
        this.mAlarmPressure = mAlarmPressure;
        this.mAlarmOilTemperHigh = mAlarmOilTemperHigh;
        this.mAlarmOilTemperLow = mAlarmOilTemperLow;
        this.mAlarmShellTemperHigh = mAlarmShellTemperHigh;
        this.mAlarmShellTemperLow = mAlarmShellTemperLow;
    }

    /**
     * Stored-records form: recordCount and the list are taken as given and are not checked against
     * each other.
     */
    public BlueToothDataModel(byte[] mUuid, int mAtType, int recordCount, List<BleRecordDataModelDto> bleRecordDataModelDtos) {
        this.mUuid = mUuid;
        this.mAtType = mAtType;
        this.recordCount = recordCount;
        this.bleRecordDataModelDtos = bleRecordDataModelDtos;
    }

    /**
     * Sets only the two base-class fields for a device known by mac and name, leaving all reading
     * fields at their defaults.
     */
    public BlueToothDataModel(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    /**
     * Device-time form: keeps the time string exactly as given, without parsing it.
     */
    public BlueToothDataModel(byte[] mUuid, int mAtType, String deviceTime) {
        this.mUuid = mUuid;
        this.mAtType = mAtType;
        this.deviceTime = deviceTime;
    }

    /**
     * Sets only mAtType, for a message that carries nothing beyond its type.
     */
    public BlueToothDataModel(int mAtType) {
        this.mAtType = mAtType;
    }
}
