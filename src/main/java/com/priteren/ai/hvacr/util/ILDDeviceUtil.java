/*
 * Assembles BLE command frames in the same shape as ICTDeviceUtil: 0xFF 0x55, a length byte, two
 * node bytes, the command code, the payload, a two-byte CRC from BLEDataParse.getCRC and a CR LF
 * trailer. The int constants both pick the switch branch and become the command byte at index 5.
 * Some codes differ from ICTDeviceUtil: DATA is 3 here, and byte 2 is SET_AUTO_TIME rather than
 * UNIT, so the two classes are not interchangeable for those commands. Beyond the shared commands
 * it adds GET_STATE, GET_PARAM, GET_USE_DURATION and a variable-length SET_SN. An unlisted type
 * leaves the frame null and fails at the CRC step.
 */
package com.priteren.ai.hvacr.util;

import com.priteren.common_module.utils.FormatUtil;

public class ILDDeviceUtil {
    public static final String LOG_TAG = "ILDDeviceUtil";
    /**
     * Values are sent unchanged as byte 5 of the frame; 2 is the same byte ICTDeviceUtil sends for
     * UNIT.
     */
    public static final int  SET_AUTO_TIME = 2;

    public static final int DATA= 3;
    //历史记录
    public static final int HISTORY_DATA = 5;
    public static final int GUID = 6;
    //升级
    public static final int UPDATE = 8;
    //日期
    public static final int DATETIME = 9;
    //记录间隔
    public static final  int SET_INTERVAL = 10;
    public static final int GET_STATE = 21;
    //sn
    public static final int SET_SN = 23;
    public static final int GET_USE_DURATION = 24;
    //get_param
    public static final int GET_PARAM = 26;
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
     * nodeMac needs at least two bytes, and rightData at least one for every type except DATETIME
     * and SET_SN. The usual 11-byte frame holds header 0-1, length 2, node 3-4, command 5, payload
     * 6, CRC 7-8 and CR LF 9-10.
     */
    public static byte[] generateBleData(int type, byte[] nodeMac, byte[] rightData){
        byte[] data = null;
        switch (type){
            case SET_AUTO_TIME:
                data = new byte[11];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                // Length byte = 11 - 7 = 4, counting the two node bytes, the command and the
                // single payload byte that sit between it and the CRC.
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = SET_AUTO_TIME;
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
                // Carries two payload bytes at indices 6 and 7, so the frame is 12 bytes long with
                // length byte 5.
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
            // GET_STATE, GET_PARAM and GET_USE_DURATION share the plain one-payload-byte shape, so
            // only byte 5 tells the device which query was sent.
            case GET_STATE:
                data = new byte[11];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = GET_STATE;
                data[6] = rightData[0];
                break;
            case GET_PARAM:
                data = new byte[11];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = GET_PARAM;
                data[6] = rightData[0];
                break;

            case SET_SN:
                // Sized to the payload: 6 leading bytes, n payload bytes and 4 trailing bytes,
                // giving 10 + n. An 8-byte serial makes an 18-byte frame with length byte 11,
                // payload at 6-13, CRC at 14-15 and CR LF at 16-17. An empty rightData gives a
                // 10-byte frame with length byte 3 and no payload.
                data = new byte[10+rightData.length];
                for (int i = 0; i < rightData.length; i++) {
                    data[i + 6] = rightData[i];
                }
                // Writing the header after the copy is harmless, because the payload starts at
                // index 6 and never touches bytes 0-5.
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = SET_SN;
                break;
            case GET_USE_DURATION:
                data = new byte[11];
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = GET_USE_DURATION;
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
                // A payload longer than one byte goes into a 30-byte frame with 20 bytes of room
                // at indices 6-25 and length byte 23; unused room is sent as zeros. A single byte
                // keeps the 11-byte layout.
                if (rightData.length>1) {
                    data = new byte[17+13];
                    for (int i = 0; i < rightData.length; i++) {
                        data[i + 6] = rightData[i];
                    }
                }else {
                    data = new byte[11];
                    data[6] = rightData[0];
                }

                // The header and node fields are written once here for whichever frame size the
                // branch above allocated.
                data[0] = (byte) 0xFF;
                data[1] = (byte) 0x55;
                data[2] = (byte)(data.length - 7);
                data[3] = nodeMac[0];
                data[4] = nodeMac[1];
                data[5] = GUID;
                break;
            case DATETIME:
                // Seven payload bytes fit at indices 6-12, and the length byte is 10. Null or
                // empty rightData leaves them zero, and more than seven bytes would collide with
                // the CRC and trailer written below.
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

        // The checksum is computed over every byte before the CRC slot, which is the first
        // length-4 bytes. Its two bytes then fill the last four positions together with the fixed
        // 0x0D 0x0A.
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
