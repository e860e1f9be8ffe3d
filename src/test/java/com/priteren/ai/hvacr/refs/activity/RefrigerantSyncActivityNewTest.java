/*
 * Tests syncing a refrigerant table from the manifold screen. The screen opens the sync screen,
 * and a list frame fills its refrigerant list. Confirming sends the names to the gauge. A request
 * frame for one refrigerant gets a table packet written in 160-byte pieces, until a status frame
 * ends the sync. Frames are sent, and writes read, through the run of the manifold screen even
 * after the sync screen is open.
 */
package com.priteren.ai.hvacr.refs.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.home.smg.SMGMainActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefrigerantSyncActivityNewTest {

    @Test
    public void refrigerantTableSyncedFromTheNewManifoldIn160ByteWrites() {
        DeviceScreenRun<SMGMainActivityNew> run = new DeviceScreenRun<>(SMGMainActivityNew.class, "C0:FF:EE:00:01:31", "SMG", "SMG", 0x131);
        // A 56-byte live frame for type 0x131; byte 44 carries the pressure unit, 3 for psi.
        byte[] live = DeviceScreenRun.frame(56, 0xAA, 0x55, 0, 56, 0x01, 0x31, 0, 0, 0x04);
        live[44] = 3; // psi
        run.send(live);
        run.activity.findViewById(R.id.tv_right).performClick();
        Intent toSync = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(RefrigerantSyncActivityNew.class.getName(), toSync.getComponent().getClassName());
        // The manifold screen is paused before the sync screen starts, as when one activity covers
        // another.
        run.controller.pause();
        RefrigerantSyncActivityNew sync = Robolectric.buildActivity(RefrigerantSyncActivityNew.class, toSync).setup().get();
        // A list frame with command 0x10 and sub-code 0x02, with the name R32 copied into bytes 14
        // to 16.
        byte[] list = DeviceScreenRun.frame(26, 0xAA, 0x55, 0, 26, 0x01, 0x31, 0, 0, 0x10, 0x02, 1, 1, 0, 8);
        System.arraycopy("R32".getBytes(StandardCharsets.US_ASCII), 0, list, 14, 3);
        run.send(list);
        run.send(list); // sent again, the list still holds R32 once
        sync.findViewById(R.id.iv_sync).performClick();
        // Writes are counted before confirming, so the write at that index is the first one the
        // confirm sends.
        int sent = run.gauge.writes().size();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // ISO-8859-1 maps each byte to exactly one char, so binary bytes in the frame cannot break
        // the search for the name.
        String names = new String(run.gauge.writes().get(sent), StandardCharsets.ISO_8859_1);
        assertTrue(names.contains("R32") && names.indexOf("R32") == names.lastIndexOf("R32"));
        // the gauge asks for R32's table: one code-8 packet with bubble and dew values, written 160 bytes at a time
        int before = run.gauge.writes().size();
        // The gauge's request for one table: sub-code 0x05 followed by the name.
        run.send(DeviceScreenRun.frame(22, 0xAA, 0x55, 0, 22, 0x01, 0x31, 0, 0, 0x10, 0x05, 'R', '3', '2'));
        List<byte[]> writes = run.gauge.writes().subList(before, run.gauge.writes().size());
        assertTrue(writes.size() > 2);
        byte[] first = writes.get(0);
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55}, Arrays.copyOfRange(first, 0, 2));
        assertArrayEquals(new byte[]{0x10, 0x08, 1, 1}, Arrays.copyOfRange(first, 8, 12));
        assertArrayEquals(new byte[]{'R', '3', '2', 0}, Arrays.copyOfRange(first, 14, 18));
        int total = 0;
        for (int i = 0; i < writes.size(); i++) {
            // Every piece but the last must be exactly 160 bytes; the last may be shorter.
            assertTrue(i == writes.size() - 1 ? writes.get(i).length <= 160 : writes.get(i).length == 160);
            total += writes.get(i).length;
        }
        // The pieces add up to the length in bytes 2–3 of the first piece. They are therefore
        // slices of one packet whose header gives its full size.
        assertEquals(((first[2] & 0xFF) << 8) | (first[3] & 0xFF), total);
        // 0x07 with status 0 ends the sync
        run.send(DeviceScreenRun.frame(16, 0xAA, 0x55, 0, 16, 0x01, 0x31, 0, 0, 0x10, 0x07, 0, 0));
        // The success toast must be the latest one shown.
        assertEquals(sync.getString(R.string.sync_success), ShadowToast.getTextOfLatestToast());
    }
}
