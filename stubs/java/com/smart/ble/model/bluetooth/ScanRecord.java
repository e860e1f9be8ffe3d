/*
 * Stand-in for the vendor BLE module com.smart.ble (not served by any registry): parses the raw
 * advertisement bytes that onLeScan hands over (Bluetooth Core spec, AD structures).
 */
package com.smart.ble.model.bluetooth;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ScanRecord {

    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 0x02;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 0x03;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL = 0x04;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE = 0x05;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL = 0x06;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE = 0x07;
    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private final List<ParcelUuid> serviceUuids;
    private final SparseArray<byte[]> manufacturerSpecificData;

    private ScanRecord(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerSpecificData) {
        this.serviceUuids = serviceUuids;
        this.manufacturerSpecificData = manufacturerSpecificData;
    }

    /** Service UUIDs of the advertisement, null when it lists none. */
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    /** Manufacturer data keyed by the company id (the first two bytes, little endian). */
    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        List<ParcelUuid> uuids = new ArrayList<>();
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        if (scanRecord == null) {
            return new ScanRecord(null, manufacturerData);
        }
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos++] & 0xFF;
            if (length == 0 || pos + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[pos] & 0xFF;
            int dataStart = pos + 1;
            int dataLength = length - 1;
            switch (type) {
                case DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL:
                case DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE:
                    parseUuids(scanRecord, dataStart, dataLength, 2, uuids);
                    break;
                case DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL:
                case DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE:
                    parseUuids(scanRecord, dataStart, dataLength, 4, uuids);
                    break;
                case DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL:
                case DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE:
                    parseUuids(scanRecord, dataStart, dataLength, 16, uuids);
                    break;
                case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA:
                    if (dataLength >= 2) {
                        int companyId = ((scanRecord[dataStart + 1] & 0xFF) << 8) + (scanRecord[dataStart] & 0xFF);
                        byte[] data = new byte[dataLength - 2];
                        System.arraycopy(scanRecord, dataStart + 2, data, 0, data.length);
                        manufacturerData.put(companyId, data);
                    }
                    break;
                default:
                    break;
            }
            pos += length;
        }
        return new ScanRecord(uuids.isEmpty() ? null : uuids, manufacturerData);
    }

    /** UUIDs in advertisements are little endian; short ones extend the Bluetooth base UUID. */
    private static void parseUuids(byte[] bytes, int start, int length, int uuidLength, List<ParcelUuid> out) {
        for (int offset = start; offset + uuidLength <= start + length; offset += uuidLength) {
            if (uuidLength == 16) {
                long lsb = 0;
                long msb = 0;
                for (int i = 7; i >= 0; i--) {
                    lsb = (lsb << 8) | (bytes[offset + i] & 0xFF);
                    msb = (msb << 8) | (bytes[offset + 8 + i] & 0xFF);
                }
                out.add(new ParcelUuid(new UUID(msb, lsb)));
            } else {
                long shortUuid = 0;
                for (int i = uuidLength - 1; i >= 0; i--) {
                    shortUuid = (shortUuid << 8) | (bytes[offset + i] & 0xFF);
                }
                out.add(new ParcelUuid(new UUID(0x0000000000001000L | (shortUuid << 32), 0x800000805F9B34FBL)));
            }
        }
    }
}
