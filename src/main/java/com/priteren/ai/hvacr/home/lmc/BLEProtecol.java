/*
 * Builds and reads the framed byte commands exchanged with a device over BLE. A command frame is a
 * 0x55 header, a length byte equal to the frame size minus four, the letters AT+, a four-letter
 * command with its payload, a one-byte additive checksum over everything before it, and a 0xAA
 * tail. The static generateBleData writes such frames for outgoing commands. The static
 * parseFromBytes checks an incoming frame's header, tail and checksum, maps its four letters to a
 * type through AT_LIST, and copies fixed byte offsets into a new instance. Which fields an
 * instance holds depends on that type; the rest keep their default zero or null.
 */
package com.priteren.ai.hvacr.home.lmc;

import timber.log.Timber;
import com.priteren.common_module.utils.FormatUtil;

@SuppressWarnings("unused")
public class BLEProtecol {
    // the scale's incoming commands, each four letters (the name of its type constant) and its type
    private static final char[] AT_LIST = {'W', 'E', 'I', 'G', BLEProtecol.WEIG, 'P', 'R', 'E', 'S', BLEProtecol.PRES,
            'M', 'A', 'R', 'K', BLEProtecol.MARK, 'A', 'E', 'N', 'D', BLEProtecol.AEND, 'B', 'E', 'N', 'D', BLEProtecol.BEND,
            'C', 'E', 'N', 'D', BLEProtecol.CEND};

    /**
     * Six bytes from offsets 10 to 15 of a WEIG frame. Only the WEIG constructor and setmUuid
     * assign it, so it is null for every other type.
     */
    private byte[] mUuid;

    // consts
    private static final byte AT_MAX = 50;
    /**
     * Command type codes. generateBleData has a layout for ABEG, BBEG, ZERO, PWDN, MKEY, UUID and
     * CEND; any other code, REPE and MCHA included, yields the bare 11-byte frame. AEND, BEND and
     * CEND, together with WEIG, PRES and MARK, are the types parseFromBytes can produce.
     */
    public static final int AEND = 8;
    public static final int BBEG = 2;
    public static final int BEND = 9;
    public static final int CEND = 11;
    public static final int ZERO = 3;
    public static final int REPE = 5;
    public static final int ABEG = 1;
    public static final int PWDN = 4;
    public static final int WEIG = 51;
    public static final int MKEY = 6;
    public static final int MCHA = 7;
    public static final int UUID = 10;
    public static final int PRES = 52;
    /**
     * The status codes from here on lie between 48 and 57, the character codes of '0' to '9'.
     * Several groups reuse the same values, so a code only has meaning next to the field it was
     * read from.
     */
    public static final int LAST_NULL = 48;
    public static final int LAST_ADD = 49;
    public static final int LAST_DEC = 50;
    public static final int M210310 = 48;
    public static final int M210 = 49;
    public static final int M310 = 50;
    public static final int M210A = 51;
    public static final int M310A = 52;
    public static final int DAT_NULL = 48;
    public static final int DAT_WEIGHT = 49;
    public static final int DAT_PM = 50;
    public static final int MK_IS_OPEN = 48;
    public static final int MK_IS_CLOSE = 49;
    public static final int MK_DOING_NORMAL_WEIGHTING = 48;
    public static final int MK_DOING_FULL_LOADING = 49;
    public static final int MK_DOING_CHARGING = 50;
    public static final int MK_DOING_CHARGE_WARN = 51;
    public static final int MK_DOING_RECOVERING = 52;
    public static final int MK_DOING_RECOVERING_WARN = 53;
    public static final int MK_CON_OPEN = 48;
    public static final int MK_CON_CLOSE = 49;
    public static final int PM_NO = 48;
    public static final int PM_NORMAL = 49;
    public static final int PM_AD_ERR = 50;
    public static final int PM_AD_BD = 51;
    public static final int SC_NULL = 48;
    public static final int SC_NORMAL = 49;
    public static final int SC_AD_INIT_ERR = 50;
    public static final int SC_AD_NO_BD = 51;
    public static final int MARK = 53;

    private static final String TAG = "BLEProtecol";
    /**
     * Written at index 0 of every generated frame and required there by parseFromBytes. 0x55 fits
     * in a signed byte, so it compares to an input byte directly.
     */
    private static final int HEADER = 0x55;
    /**
     * 0xAA is outside Java's signed byte range, so the builder and the parser both cast it to byte
     * (-86). Comparing an input byte with the int 170 would never match.
     */
    private static final int TAIL = 0xAA;


    private static final int MK_DOING_NULL = 48;
    private static final int MK_DOING_ADD_NO_WARN = 49;
    private static final int MK_DOING_ADD_WARN = 50;
    private static final int MK_DOING_ADD_CANCEL = 51;
    private static final int MK_DOING_ADD_OK = 52;
    private static final int MK_DOING_DEC_NO_WARN = 53;
    private static final int MK_DOING_DEC_WARN = 54;
    private static final int MK_DOING_DEC_FULL = 55;
    private static final int MK_DOING_DEC_CANCEL = 56;
    private static final int MK_DOING_DEC_OK = 57;

    private static final int WEI_NORMAL = 48;
    private static final int WEI_TW = 49;
    private static final int WEI_FULL = 50;
    private static final int WEI_ADD = 51;
    private static final int WEI_DEC = 52;

    private static final int WEI_UNIT = 71;

    private static final int E_NULL = 50;

    public static final int DL_D1 = 49;
    public static final int DL_D2 = 50;
    public static final int DL_D3 = 51;
    public static final int DL_D4 = 52;
    public static final int DL_D5 = 53;

    private static final int PRESSURE_UNIT = 80;

    /**
     * Six raw bytes from offsets 16 to 21 of a PRES frame; mPressureUnit comes from offset 22.
     */
    private byte[] mPressure;
    private int mPressureUnit;

    /**
     * mNormalWeight and mTWeight are seven-byte slices at offsets 20 and 27 of a WEIG frame.
     * mAddOrDecWeight and mSetWeight, at 34 and 41, are filled only when the device info byte
     * equals M310 or M310A; otherwise they stay null.
     */
    private byte[] mAddOrDecWeight;
    private byte[] mNormalWeight;
    private byte[] mTWeight;
    private byte[] mSetWeight;
    /**
     * Offsets 17 and 18 of a WEIG frame, with mDevinfo from 16.
     */
    private int mWeightUnit;
    private int mDeviceStatus;
    private int mDevinfo;
    /**
     * A MARK frame fills mDevinfo from offset 16, then mBattery, mUsefulInfo, mDeviceADStatus,
     * mSwitchStatus, mSDLeftTime, mSwitchOptStatus, mLastOpt and mPressureStatus from offsets 17
     * to 24, in that order.
     */
    private int mBattery;
    private int mUsefulInfo;
    private int mDeviceADStatus;
    private int mSwitchStatus;
    private int mSDLeftTime;
    private int mLastOpt;
    /**
     * For parsed instances this is the type matched through AT_LIST: one of WEIG, PRES, AEND,
     * BEND, CEND or MARK.
     */
    private int mAtType;
    private int mPressureStatus;
    /**
     * Each end frame fills only one of these: AEND puts offset 16 into mChargeEnd, BEND puts
     * offset 16 into mRecoverEnd, and CEND always stores LAST_NULL in mOptEnd.
     */
    private int mChargeEnd;
    private int mRecoverEnd;
    private int mSwitchOptStatus;
    private int mOptEnd;


    private BLEProtecol() {
    }

    /**
     * Each case sizes the array and writes AT+, four letters, '=' and the payload from index 2 on.
     * The shared code after the switch then writes the header, length byte, checksum and tail, so
     * a case must leave the last two bytes free. Each call returns a new array.
     */
    public static byte[] generateBleData(int atType, byte[] data) {
        byte[] ret = null;
        switch (atType) {
            case ABEG:
                // 19 bytes: the payload ends at index 15, 'G' sits at 16, the checksum at 17 and
                // the tail at 18, giving a length byte of 15.
                ret = new byte[19];

                // AT+
                ret[2] = 0x41;
                ret[3] = 0x54;
                ret[4] = 0x2B;

                // command
                ret[5] = 'A';
                ret[6] = 'B';
                ret[7] = 'E';
                ret[8] = 'G';
                ret[9] = '=';
                // data is right-aligned so its last byte lands at index 15. A six-byte array fills
                // 10 to 15 exactly; a four-byte one fills 12 to 15 and leaves 10 and 11 zero. Null
                // or empty data leaves all six zero.
                if (data != null && data.length > 0) {
                    for (int i = 0; i < data.length; i++) {
                        ret[15 - i] = data[data.length - 1 - i];
                    }
                }
                ret[16] = 'G';
                break;
            // Same layout as ABEG except for the first command letter.
            case BBEG:
                ret = new byte[19];

                // AT+
                ret[2] = 0x41;
                ret[3] = 0x54;
                ret[4] = 0x2B;

                // command
                ret[5] = 'B';
                ret[6] = 'B';
                ret[7] = 'E';
                ret[8] = 'G';
                ret[9] = '=';
                if (data != null && data.length > 0) {
                    for (int i = 0; i < data.length; i++) {
                        ret[15 - i] = data[data.length - 1 - i];
                    }
                }
                ret[16] = 'G';
                break;
            case PWDN:
                // 13 bytes: '0' at index 10, the checksum at 11 and the tail at 12, giving a
                // length byte of 9. ZERO and CEND below use the same layout.
                ret = new byte[13];

                // AT+
                ret[2] = 0x41;
                ret[3] = 0x54;
                ret[4] = 0x2B;

                // command
                ret[5] = 'P';
                ret[6] = 'W';
                ret[7] = 'D';
                ret[8] = 'N';
                ret[9] = '=';

                // 0
                ret[10] = 0x30;
                break;
            case ZERO:
                ret = new byte[13];

                // AT+
                ret[2] = 0x41;
                ret[3] = 0x54;
                ret[4] = 0x2B;

                // command
                ret[5] = 'Z';
                ret[6] = 'E';
                ret[7] = 'R';
                ret[8] = 'O';
                ret[9] = '=';

                // 0
                ret[10] = 0x30;
                break;
            case CEND:
                ret = new byte[13];

                // AT+
                ret[2] = 0x41;
                ret[3] = 0x54;
                ret[4] = 0x2B;

                // command
                ret[5] = 'C';
                ret[6] = 'E';
                ret[7] = 'N';
                ret[8] = 'D';
                ret[9] = '=';

                // 0
                ret[10] = 0x30;
                break;
            case MKEY:
                // 14 bytes: a flag at index 10, '0' at 11, the checksum at 12 and the tail at 13.
                ret = new byte[14];

                // AT+
                ret[2] = 0x41;
                ret[3] = 0x54;
                ret[4] = 0x2B;

                // command
                ret[5] = 'M';
                ret[6] = 'K';
                ret[7] = 'E';
                ret[8] = 'Y';
                ret[9] = '=';

                // data[0] is read without a check, so data must be non-null with at least one
                // byte. Any value other than '1' or '0' leaves index 10 zero.
                if (data[0] == '1' || data[0] == '0') {
                    ret[10] = data[0];
                }

                ret[11] = 0x30;
                break;
            case UUID:
                // 18 bytes: the payload is right-aligned to index 15 as for ABEG, followed by the
                // checksum at 16 and the tail at 17, with no closing letter.
                ret = new byte[18];

                // AT+
                ret[2] = 0x41;
                ret[3] = 0x54;
                ret[4] = 0x2B;

                // command
                ret[5] = 'U';
                ret[6] = 'U';
                ret[7] = 'I';
                ret[8] = 'D';
                ret[9] = '=';
                if (data != null && data.length > 0) {
                    for (int i = 0; i < data.length; i++) {
                        ret[15 - i] = data[data.length - 1 - i];
                    }
                }
                break;
        }

        // Types without a case get an 11-byte frame holding only the header, a length of 7, the
        // checksum and the tail, with zeros in between.
        if (ret == null) {
            ret = new byte[11];
        }

        ret[0] = HEADER;
        ret[ret.length - 1] = (byte) TAIL;
        // Counts everything except the header, length byte, checksum and tail: 19 bytes gives 15
        // and 13 gives 9.
        ret[1] = (byte) (ret.length - 4);


        // mark checksum
        int sum = 0;
        // Adds signed bytes from the header through the last content byte and keeps the low eight
        // bits, where signed and unsigned sums agree. For PWDN, the bytes 0x55, 9, AT+, PWDN, '='
        // and '0' total 708, stored as 0xC4.
        for (int i = 0; i < ret.length - 2; i++) {
            sum += ret[i];
        }
        ret[ret.length - 2] = (byte) sum;

        Timber.tag(TAG).d("generated data -> " + FormatUtil.getFormatString(ret));
        return ret;
    }


    /**
     * Returns null when the input is null or 10 bytes or shorter, when the header, tail or
     * checksum is wrong, when AT+ or known letters are missing, or when the frame is too short for
     * its type's offsets. Array fields are new arrays, so later changes to input don't reach the
     * result.
     */
    public static BLEProtecol parseFromBytes(byte[] input) {
        // basic check
        if (input == null) {
            return null;
        }
        int len = input.length;
        if (len <= 10) {
            return null;
        }

        // check for header and tail
        if (input[0] != HEADER || input[len - 1] != (byte) TAIL) {
            return null;
        }

        // check for checksum
        int sum = 0;
        // Same rule as generateBleData, so a frame built there passes this check.
        for (int i = 0; i < len - 2; i++) {
            sum += input[i];
        }
        if ((byte) sum != input[len - 2]) {
            return null;
        }

        // Stays 0, which matches no case, when AT+ or the letters don't match, so the default
        // branch returns null.
        int atType = 0;
        // A labeled block, so break peel leaves both the loop and the if on the first match.
        // AT_LIST holds six entries of five chars (30), below AT_MAX, so its length is what bounds
        // the loop.
        peel:
        if (input[2] == 65 && input[3] == 84 && input[4] == 43) {
            // each AT_LIST entry: four command chars followed by its type
            for (int i = 0; i < AT_MAX && i < AT_LIST.length; i += 5) {
                if (input[5] == AT_LIST[i] && input[6] == AT_LIST[i + 1] && input[7] == AT_LIST[i + 2] && input[8] == AT_LIST[i + 3]) {
                    // The char holding the type widens to its numeric value; the entry after W, E,
                    // I, G gives 51, which is WEIG.
                    atType = AT_LIST[i + 4];
                    break peel;
                }
            }
        }

        switch (atType) {
            case WEIG:
                try {
                    // WEIG layout: UUID at 10 to 15, device info 16, weight unit 17, device status
                    // 18, offset 19 skipped, then two seven-byte weights at 20 and 27. An index
                    // past the end throws, and the catch turns that into the logged null return
                    // after the switch.
                    byte[] uuid = new byte[]{input[10], input[11], input[12], input[13], input[14], input[15]};
                    byte devInfo = input[16];
                    byte weiUnit = input[17];
                    byte devStatus = input[18];

                    byte[] nWeight = new byte[]{input[20], input[21], input[22], input[23], input[24], input[25], input[26]};
                    byte[] tWeight = new byte[]{input[27], input[28], input[29], input[30], input[31], input[32], input[33]};
                    byte[] addOrDecWeight = null;
                    byte[] setWeight = null;
                    // Only M310 and M310A frames carry the extra weights, so they need indexes up
                    // to 47; other models need up to 33.
                    if (devInfo == M310 || devInfo == M310A) {
                        addOrDecWeight = new byte[]{input[34], input[35], input[36], input[37], input[38], input[39], input[40]};
                        setWeight = new byte[]{input[41], input[42], input[43], input[44], input[45], input[46], input[47]};
                    }
                    return new BLEProtecol(uuid, atType, devInfo, weiUnit, devStatus, nWeight, tWeight, addOrDecWeight, setWeight);
                } catch (Exception e) {
                    break;
                }
            case PRES:
                try {
                    // Six pressure bytes from 16 and the unit at 22; offsets 10 to 15 are not read
                    // for this type.
                    byte[] press = new byte[]{input[16], input[17], input[18], input[19], input[20], input[21]};
                    byte pUnit = input[22];
                    return new BLEProtecol(atType, press, pUnit);
                } catch (Exception e) {
                    break;
                }
            case AEND:
                try {
                    // The one status byte at 16 goes to the two-argument constructor, which files
                    // it by type.
                    byte chargeEnd = input[16];
                    return new BLEProtecol(atType, chargeEnd);
                } catch (Exception e) {
                    break;
                }
            case BEND:
                try {
                    byte recoverEnd = input[16];
                    return new BLEProtecol(atType, recoverEnd);
                } catch (Exception e) {
                    break;
                }
            case CEND:
                try {
                    return new BLEProtecol(atType, LAST_NULL);
                } catch (Exception e) {
                    break;
                }
            case MARK:
                try {
                    // devinfo
                    byte devinfo = input[16];
                    Timber.tag(TAG).d("devinfo -> " + devinfo);

                    // battery
                    byte bat = input[17];
                    Timber.tag(TAG).d("battery -> " + bat);
                    // useful info
                    byte useful = input[18];

                    // device AD status
                    byte deviceAD = input[19];

                    // switch status
                    byte switchStatus = input[20];
                    Timber.tag(TAG).d("switchStatus -> " + switchStatus);
                    // sd left time
                    byte sdTime = input[21];
                    Timber.tag(TAG).d("sDLeftTime -> " + sdTime);

                    // switch opt status
                    byte swOtp = input[22];
                    Timber.tag(TAG).d("mark switchOptStatus->" + swOtp);

                    // last opt
                    byte lastOpt = input[23];
                    // pressure status
                    byte pStatus = input[24];

                    // Arguments must follow the ten-int constructor's order. Bytes widen to int
                    // with their sign, so raw values above 127 arrive negative.
                    return new BLEProtecol(atType, devinfo, bat, useful, deviceAD, switchStatus, sdTime, swOtp, lastOpt, pStatus);
                } catch (Exception e) {
                    break;
                }
            // An unmatched type returns here without logging, unlike a caught parse failure.
            default:
                return null;
        }
        // Reached only after a case catches an exception.
        Timber.tag(TAG).d("unable to parse scan record: " + FormatUtil.getFormatString(input));
        return null;
    }


    /**
     * Used for WEIG frames; extra1 and extra2 may be null. The arrays are stored as given.
     */
    public BLEProtecol(byte[] uuidData, int at, int devInfo, int weiUnit, int devStatus, byte[] nWeight, byte[] tWeight
            , byte[] extra1, byte[] extra2) {
        this.mUuid = uuidData;
        this.mAtType = at;
        this.mDevinfo = devInfo;
        this.mWeightUnit = weiUnit;
        this.mNormalWeight = nWeight;
        this.mDeviceStatus = devStatus;
        this.mTWeight = tWeight;
        this.mAddOrDecWeight = extra1;
        this.mSetWeight = extra2;
    }

    public BLEProtecol(int at, int devInfo, int batState, int usefulInfo, int deviceADS, int swichS, int sdLeftTime, int otp, int last, int pStatus) {
        this.mAtType = at;
        this.mDevinfo = devInfo;
        this.mBattery = batState;
        this.mUsefulInfo = usefulInfo;
        this.mDeviceADStatus = deviceADS;
        this.mSwitchStatus = swichS;
        this.mSDLeftTime = sdLeftTime;
        this.mSwitchOptStatus = otp;
        this.mLastOpt = last;
        this.mPressureStatus = pStatus;
    }

    public BLEProtecol(int at, byte[] press, int pUnit) {
        this.mAtType = at;
        this.mPressure = press;
        this.mPressureUnit = pUnit;
    }

    /**
     * Stores the value in the end field that matches at; any other type records only at.
     */
    public BLEProtecol(int at, int chargeEnd) {
        this.mAtType = at;
        if (at == AEND) {
            this.mChargeEnd = chargeEnd;
        } else if (at == BEND) {
            this.mRecoverEnd = chargeEnd;
        } else if (at == CEND) {
            this.mOptEnd = chargeEnd;
        }
    }

    /**
     * The first argument is ignored. Every field except mUuid and mOptEnd is assigned, so those
     * two stay null and 0.
     */
    public BLEProtecol(int ignored, byte[] mAddOrDecWeight, int mAtType, byte[] mNormalWeight, byte[] mTWeight, byte
            [] mSetWeight, int mWeightUnit, int mDeviceStatus, byte[] mPressure, int mPressureUnit,
                       int mDevinfo, int mBattery, int mUsefulInfo, int mDeviceADStatus, int mSwitchStatus,
                       int mSDLeftTime, int mSwitchOptStatus, int mLastOpt, int mPressureStatus, int mChargeEnd,
                       int mRecoverEnd) {
        this.mAddOrDecWeight = mAddOrDecWeight;
        this.mAtType = mAtType;
        this.mNormalWeight = mNormalWeight;
        this.mTWeight = mTWeight;
        this.mSetWeight = mSetWeight;
        this.mWeightUnit = mWeightUnit;
        this.mDeviceStatus = mDeviceStatus;
        this.mPressure = mPressure;
        this.mPressureUnit = mPressureUnit;
        this.mDevinfo = mDevinfo;
        this.mBattery = mBattery;
        this.mUsefulInfo = mUsefulInfo;
        this.mDeviceADStatus = mDeviceADStatus;
        this.mSwitchStatus = mSwitchStatus;
        this.mSDLeftTime = mSDLeftTime;
        this.mSwitchOptStatus = mSwitchOptStatus;
        this.mLastOpt = mLastOpt;
        this.mPressureStatus = mPressureStatus;
        this.mChargeEnd = mChargeEnd;
        this.mRecoverEnd = mRecoverEnd;
    }

    /**
     * Array getters return the stored arrays themselves, so a caller that changes one changes this
     * instance.
     */
    public byte[] getmUuid() {
        return mUuid;
    }

    public byte[] getmAddOrDecWeight() {
        return mAddOrDecWeight;
    }

    public int getmBattery() {
        return mBattery;
    }

    public byte[] getmNormalWeight() {
        return mNormalWeight;
    }

    public byte[] getmTWeight() {
        return mTWeight;
    }

    public byte[] getmSetWeight() {
        return mSetWeight;
    }

    public int getmWeightUnit() {
        return mWeightUnit;
    }

    public int getmUsefulInfo() {
        return mUsefulInfo;
    }

    public int getmDeviceStatus() {
        return mDeviceStatus;
    }

    public byte[] getmPressure() {
        return mPressure;
    }

    public int getmPressureUnit() {
        return mPressureUnit;
    }

    public int getmDevinfo() {
        return mDevinfo;
    }

    public int getmDeviceADStatus() {
        return mDeviceADStatus;
    }

    public int getmSwitchStatus() {
        return mSwitchStatus;
    }

    public int getmSDLeftTime() {
        return mSDLeftTime;
    }

    public int getmSwitchOptStatus() {
        return mSwitchOptStatus;
    }

    public int getmLastOpt() {
        return mLastOpt;
    }

    public int getmAtType() {
        return mAtType;
    }

    public int getmPressureStatus() {
        return mPressureStatus;
    }

    public int getmChargeEnd() {
        return mChargeEnd;
    }

    public int getmRecoverEnd() {
        return mRecoverEnd;
    }

    public int getmOptEnd() {
        return mOptEnd;
    }

    /**
     * Setters replace a single field without checking it against mAtType.
     */
    public void setmUuid(byte[] mUuid) {
        this.mUuid = mUuid;
    }

    public void setmAddOrDecWeight(byte[] mAddOrDecWeight) {
        this.mAddOrDecWeight = mAddOrDecWeight;
    }

    public void setmBattery(int mBattery) {
        this.mBattery = mBattery;
    }

    public void setmNormalWeight(byte[] mNormalWeight) {
        this.mNormalWeight = mNormalWeight;
    }

    public void setmTWeight(byte[] mTWeight) {
        this.mTWeight = mTWeight;
    }

    public void setmSetWeight(byte[] mSetWeight) {
        this.mSetWeight = mSetWeight;
    }

    public void setmWeightUnit(int mWeightUnit) {
        this.mWeightUnit = mWeightUnit;
    }

    public void setmUsefulInfo(int mUsefulInfo) {
        this.mUsefulInfo = mUsefulInfo;
    }

    public void setmDeviceStatus(int mDeviceStatus) {
        this.mDeviceStatus = mDeviceStatus;
    }

    public void setmPressure(byte[] mPressure) {
        this.mPressure = mPressure;
    }

    public void setmPressureUnit(int mPressureUnit) {
        this.mPressureUnit = mPressureUnit;
    }

    public void setmDevinfo(int mDevinfo) {
        this.mDevinfo = mDevinfo;
    }

    public void setmDeviceADStatus(int mDeviceADStatus) {
        this.mDeviceADStatus = mDeviceADStatus;
    }

    public void setmSwitchStatus(int mSwitchStatus) {
        this.mSwitchStatus = mSwitchStatus;
    }

    public void setmSDLeftTime(int mSDLeftTime) {
        this.mSDLeftTime = mSDLeftTime;
    }

    public void setmSwitchOptStatus(int mSwitchOptStatus) {
        this.mSwitchOptStatus = mSwitchOptStatus;
    }

    public void setmLastOpt(int mLastOpt) {
        this.mLastOpt = mLastOpt;
    }

    public void setmAtType(int mAtType) {
        this.mAtType = mAtType;
    }

    public void setmPressureStatus(int mPressureStatus) {
        this.mPressureStatus = mPressureStatus;
    }

    public void setmChargeEnd(int mChargeEnd) {
        this.mChargeEnd = mChargeEnd;
    }

    public void setmRecoverEnd(int mRecoverEnd) {
        this.mRecoverEnd = mRecoverEnd;
    }

    public void setmOptEnd(int mOptEnd) {
        this.mOptEnd = mOptEnd;
    }

}
