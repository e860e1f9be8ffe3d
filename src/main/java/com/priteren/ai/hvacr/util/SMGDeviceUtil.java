package com.priteren.ai.hvacr.util;

/**
 * Builds outgoing BLE frames of the manifold gauge with the layout of LMGDeviceUtil: [0]=0xFF,
 * [1]=0x55, [2]=length, [3..4]=address, [5]=command, then the payload from [6], two CRC bytes and a
 * closing 0x0D 0x0A. The payload is sent as given, so a one-byte command makes an 11-byte frame.
 */
public class SMGDeviceUtil {

    public static byte[] generateBleData(int type, byte[] address, byte[] data) {
        byte[] bleData = new byte[data.length + 6 + 2 + 2];
        bleData[0] = (byte) 0xFF;
        bleData[1] = 0x55;
        // The length byte is the total minus 7; for an 11-byte frame that is 4.
        bleData[2] = (byte) (bleData.length - 7);
        bleData[3] = address[0];
        bleData[4] = address[1];
        bleData[5] = (byte) type;
        System.arraycopy(data, 0, bleData, 6, data.length);

        // The CRC covers every byte before the CRC slot.
        byte[] bleData_temp = new byte[bleData.length - 4];
        System.arraycopy(bleData, 0, bleData_temp, 0, bleData_temp.length);
        byte[] crcDatas = BLEDataParse.getCRC(bleData_temp);
        bleData[bleData.length - 4] = crcDatas[0];
        bleData[bleData.length - 3] = crcDatas[1];
        bleData[bleData.length - 2] = (byte) 0x0D;
        bleData[bleData.length - 1] = (byte) 0x0A;
        return bleData;
    }
}
