// Stand-in for a BLE measuring instrument (a device, not rebuilt): see the class comment.
package com.priteren.ai.hvacr.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for one BLE measuring instrument (a device, not rebuilt), played through Robolectric's
 * Bluetooth shadows: advertises the name and scan record its caller gives, accepts the connection,
 * offers one GATT service with a notify and a write characteristic (UUIDs from the caller), delivers
 * the frames its caller gives and records what the app writes.
 */
public final class GaugeStandIn {

    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private final int rssi;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCh;
    private final List<byte[]> writes = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private byte[] ccc;
    private boolean acceptConnections = true;

    public GaugeStandIn(BluetoothAdapter adapter, String mac, String name, byte[] scanRecord,
                        UUID serviceUuid, UUID notifyUuid, UUID writeUuid) {
        device = adapter.getRemoteDevice(mac); // cached per address: the app gets this very object
        shadowOf(device).setName(name);
        this.scanRecord = scanRecord.clone();
        this.rssi = -58;
        service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyCh = new BluetoothGattCharacteristic(notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCh.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyCh);
        if (!writeUuid.equals(notifyUuid)) {
            service.addCharacteristic(new BluetoothGattCharacteristic(writeUuid,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
        } else {
            notifyCh.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        }
        shadowOf(device).setGattConnectionInterceptor(this::onConnectGatt);
    }

    /**
     * An advertisement: flags 02 01 06, the complete 128-bit service UUID list (if given), the
     * complete local name, and manufacturer data: a company id (0xFFFF, none assigned), then the
     * type code (big-endian) followed by payload.
     */
    public static byte[] scanRecord(String name, int typeCode, UUID advertisedService, byte[] payload) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(2); o.write(0x01); o.write(0x06);
        if (advertisedService != null) {
            ByteBuffer b = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            b.putLong(advertisedService.getLeastSignificantBits()).putLong(advertisedService.getMostSignificantBits());
            o.write(17); o.write(0x07); o.write(b.array(), 0, 16);
        }
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        o.write(n.length + 1); o.write(0x09); o.write(n, 0, n.length);
        o.write(payload.length + 5); o.write(0xFF); o.write(0xFF); o.write(0xFF); o.write((typeCode >> 8) & 0xFF); o.write(typeCode & 0xFF);
        o.write(payload, 0, payload.length);
        return o.toByteArray();
    }

    /** false: connectGatt is taken but no connection follows (the gauge is out of reach). */
    public GaugeStandIn acceptConnections(boolean accept) {
        acceptConnections = accept;
        return this;
    }

    public String address() { return device.getAddress(); }
    public BluetoothGatt gatt() { return gatt; }
    public boolean connected() { return gatt != null && shadowOf(gatt).isConnected(); }
    /** Everything the app wrote to the write characteristic, oldest first. */
    public List<byte[]> writes() { return writes; }
    public boolean notificationsEnabled() { return Arrays.equals(ccc, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE); }

    /** Delivers one advertisement to every running scan of the app (scanner API and startLeScan). */
    @SuppressWarnings("deprecation")
    public void advertise(BluetoothAdapter adapter) {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord), rssi, SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            for (ShadowBluetoothLeScanner.ScanParams p : shadowOf(scanner).getActiveScans()) {
                if (p.scanCallback() != null && matches(p.scanFilters(), result)) {
                    p.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(device, rssi, scanRecord.clone());
        }
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult r) {
        if (filters == null || filters.isEmpty()) return true;
        for (ScanFilter f : filters) if (f.matches(r)) return true;
        return false;
    }

    /** Sends one notification frame, the way the framework delivers it (SDK 33+ form). */
    public void notifyFrame(byte[] frame) {
        if (!notificationsEnabled()) throw new IllegalStateException("the app did not enable notifications");
        byte[] v = frame.clone();
        notifyCh.setValue(v);
        app.onCharacteristicChanged(gatt, notifyCh, v);
    }

    /** The gauge drops the link. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    private void onConnectGatt(BluetoothGatt g) {
        gatt = g;
        ShadowBluetoothGatt sg = shadowOf(g);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(notifyCh);
        app = sg.getGattCallback();
        sg.setGattCallback(new Tap(app));
        // not inside connectGatt: the app has not stored its BluetoothGatt yet
        if (acceptConnections) main.post(() -> sg.notifyConnection(device.getAddress()));
    }

    /** Between the shadow and the app: records writes, posts completions as a real stack would. */
    private final class Tap extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Tap(BluetoothGattCallback app) { this.app = app; }

        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            main.post(() -> app.onConnectionStateChange(g, status, state));
        }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> app.onServicesDiscovered(g, status));
        }
        @SuppressWarnings("deprecation")
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (CCC.equals(d.getUuid())) ccc = shadowOf(g).getLatestWrittenBytes();
            main.post(() -> app.onDescriptorWrite(g, d, status));
        }
        @SuppressWarnings("deprecation")
        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            writes.add(ch.getValue().clone());
            main.post(() -> app.onCharacteristicWrite(g, ch, status));
        }
    }
}
