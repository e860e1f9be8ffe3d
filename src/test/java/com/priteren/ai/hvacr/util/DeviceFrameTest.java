/*
 * Checks byte frames built for the instruments, comparing each one field by field against
 * hand-built arrays. Both frame builders share an AA 55 header, a two-byte big-endian length, a
 * BLEDataParse.getCRC checksum over everything before it, and a CR LF trailer. The BCD helpers are
 * checked in both directions.
 */
package com.priteren.ai.hvacr.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.priteren.common_module.utils.BCDDecode;
import com.smart.ble.util.TransUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The frames the app builds for the instruments: checksum, big-endian fields, BCD time digits. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFrameTest {

    @Test
    public void checksumIsCrc16ModbusLowByteFirst() {
        // CRC-16/MODBUS check value of "123456789" is 0x4B37.
        assertArrayEquals(new byte[]{0x37, 0x4B}, BLEDataParse.getCRC("123456789".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void otaStartFrameCarriesFourByteLengthAndItsCrc() {
        // intToByteArray2New gives the two address bytes 04 02, which bytesToInt reads back as
        // 0x0402 at the end of the test.
        byte[] address = TransUtil.intToByteArray2New(0x0402);
        byte[] frame = ComProtocolUtil.writeOTAData(address, 0x03, TransUtil.intToFourBytes(70000));

        // The 18 in byte 3 is the whole frame's length, trailer included; bytes 6 to 9 are not
        // checked here.
        assertEquals(18, frame.length);
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 0x00, 18, 0x04, 0x02}, Arrays.copyOfRange(frame, 0, 6));
        // 70000 is 0x00011170, so intToFourBytes writes it most significant byte first as 00 01 11
        // 70.
        assertArrayEquals(new byte[]{0x00, 0x01, 0x11, 0x70}, Arrays.copyOfRange(frame, 10, 14));
        // The checksum covers bytes 0 to 13, from the header through the length field, and fills
        // bytes 14 and 15 in getCRC's byte order.
        assertArrayEquals(BLEDataParse.getCRC(Arrays.copyOfRange(frame, 0, 14)), Arrays.copyOfRange(frame, 14, 16));
        assertArrayEquals(new byte[]{0x0D, 0x0A}, Arrays.copyOfRange(frame, 16, 18));
        assertEquals(0x0402, TransUtil.bytesToInt(Arrays.copyOfRange(frame, 4, 6)));
    }

    @Test
    public void newFormatCommandKeepsTheDeviceAfterTheTwoByteLength() {
        byte[] frame = SVGDeviceUtil.generateBleDataNew(SVGDeviceUtil.UNIT, new byte[]{0x01, 0x02}, new byte[]{0x11});

        // Here the length is 4, counting the two address bytes, the device byte and one data byte:
        // 2 + 1 + 1.
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 0x00, 0x04, 0x01, 0x02, SVGDeviceUtil.UNIT, 0x11},
                Arrays.copyOfRange(frame, 0, 8));
        // The checksum covers the first 8 bytes, so a longer payload would move both the CRC and
        // the CR LF further along.
        assertArrayEquals(BLEDataParse.getCRC(Arrays.copyOfRange(frame, 0, 8)), Arrays.copyOfRange(frame, 8, 10));
        assertArrayEquals(new byte[]{0x0D, 0x0A}, Arrays.copyOfRange(frame, 10, 12));
    }

    @Test
    public void bcdPacksTwoDigitsPerByteAndPadsOddLength() {
        assertArrayEquals(new byte[]{0x24, 0x05, 0x31}, BCDDecode.str2Bcd("240531"));
        // Three digits are left-padded with a zero to 0123, giving bytes 01 23; bcd2Str drops that
        // pad again and returns 123.
        assertArrayEquals(new byte[]{0x01, 0x23}, BCDDecode.str2Bcd("123"));
        assertEquals("123", BCDDecode.bcd2Str(new byte[]{0x01, 0x23}));
    }
}
