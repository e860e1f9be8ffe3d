package com.priteren.ai.hvacr.home.srl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.LMCRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.WeightUnitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Recovery units: the F55 screen (type 513) and the A55 screen (types 522/523). */
@RunWith(RobolectricTestRunner.class)
public class SRLScreensTest {

    /** F55 status frame (cmd 3) of the type 513 unit: status [11], weight [12..15] g, valve [23]. */
    private static byte[] status(int status, int grams, int valve) {
        byte[] f = DeviceScreenRun.frame(32, 0xFF, 0x55, 25, 0x02, 0x01, 3);
        f[7] = 4;
        f[9] = 10;
        f[11] = (byte) status;
        DeviceScreenRun.putShort(f, 14, grams);
        f[23] = (byte) valve;
        return f;
    }

    /** A55 real-time frame (cmd 4) of a type 522 unit: weight [17..20] g, status [48], valve [50]. */
    private static byte[] statusNew(int status, int grams, int econ) {
        byte[] f = DeviceScreenRun.frame(56, 0xAA, 0x55, 0, 56, 0x02, 0x0A, 0, 0, 4);
        f[12] = 4;
        DeviceScreenRun.putShort(f, 19, grams);
        f[48] = (byte) status;
        f[50] = (byte) econ;
        return f;
    }

    /** ScanActivity hands these screens a device it has already connected. */
    private static <T extends android.app.Activity> DeviceScreenRun<T> connected(DeviceScreenRun<T> run) {
        SmartBluetoothManager.connect(run.gauge.address());
        DeviceScreenRun.settle(1000);
        return run;
    }

    private static byte[] lastWrite(DeviceScreenRun<?> run) {
        List<byte[]> w = run.gauge.writes();
        return w.get(w.size() - 1);
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void weightValveChargeTargetAndFullAlarm() {
        DeviceScreenRun<SRLMainActivity> run = connected(new DeviceScreenRun<>(SRLMainActivity.class, "C0:FF:EE:00:05:13", "SRL", "SRL", 513));
        run.send(status(1, 1500, 0));
        assertEquals("1", run.text(R.id.tv_value_1));
        assertEquals("500", run.text(R.id.tv_value_2));

        // the valve key sends the opposite of the reported state
        run.activity.findViewById(R.id.cb_switch).performClick();
        byte[] valve = lastWrite(run);
        assertEquals(0x41, valve[5]);
        assertEquals(1, valve[6]);

        // idle: charge asks for the target, sent in grams with command 66
        run.activity.findViewById(R.id.iv_charge).performClick();
        MaterialDialog input = dialog();
        ((EditText) input.findViewById(R.id.ace_input_1)).setText("2");
        ((EditText) input.findViewById(R.id.ace_input_2)).setText("500");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        byte[] charge = lastWrite(run);
        assertEquals(66, charge[5]);
        assertEquals(0x09, charge[8]);
        assertEquals((byte) 0xC4, charge[9]);

        // full load raises the alarm (AppConstants.ALERT_TYPE.TYPE_2)
        run.send(status(2, 1500, 1));
        assertTrue(dialog().isShowing());
        assertEquals(run.activity.getString(R.string.label_status_full_loading), dialog().getTitleView().getText().toString());
        assertEquals(run.activity.getString(R.string.label_key_on), run.text(R.id.cb_switch));

        // charging shows the weight moved so far, from [24..27]
        byte[] charging = status(3, 1500, 1);
        DeviceScreenRun.putShort(charging, 26, 500);
        run.send(charging);
        assertEquals("Charging 0 Kg 500 g", run.text(R.id.tv_status));
    }

    @Test
    public void newUnitValveQuitAndRecording() throws Exception {
        DeviceScreenRun<SRLMainActivityNew> run = connected(new DeviceScreenRun<>(SRLMainActivityNew.class, "C0:FF:EE:00:05:22", "SRL", "SRL", 522));
        run.send(statusNew(6, 1500, 2));
        assertEquals("1", run.text(R.id.tv_value_1));
        assertEquals("500", run.text(R.id.tv_value_2));

        // valve closed (2) -> open: register 3006 = 1
        run.activity.findViewById(R.id.ll_switch).performClick();
        byte[] valve = lastWrite(run);
        assertEquals(3006, ((valve[9] & 0xFF) << 8) | (valve[10] & 0xFF));
        assertEquals(1, valve[12]);

        // record a recovery, 500 g of 2000 g so far (the bar at a quarter); quitting while
        // recovering ends it on the recover register 3016
        run.activity.findViewById(R.id.tv_record).performClick();
        byte[] recovering = statusNew(13, 1400, 1);
        DeviceScreenRun.putShort(recovering, 37, 2000);
        DeviceScreenRun.putShort(recovering, 41, 500);
        run.send(recovering);
        assertEquals(25, run.activity.pb_percent.getProgress());
        run.activity.findViewById(R.id.tv_quit).performClick();
        byte[] quit = lastWrite(run);
        assertEquals(3016, ((quit[9] & 0xFF) << 8) | (quit[10] & 0xFF));
        assertEquals(2, quit[12]);

        run.activity.findViewById(R.id.tv_record).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        BaseDaoImpl<RecordInfoModel, Integer> infos = new BaseDaoImpl<>(run.activity, RecordInfoModel.class);
        BaseDaoImpl<LMCRecordDataModel, Integer> data = new BaseDaoImpl<>(run.activity, LMCRecordDataModel.class);
        List<LMCRecordDataModel> rows = null;
        for (int i = 0; i < 50 && (rows == null || rows.isEmpty()); i++) {
            Thread.sleep(20); // saved on the screen's own thread
            List<RecordInfoModel> found = infos.query("mac", run.gauge.address());
            rows = found.isEmpty() ? null : data.query("recordInfoId", found.get(0).getId());
        }
        assertEquals(11, infos.query("mac", run.gauge.address()).get(0).getDeviceType());
        assertEquals(1, rows.size());
        assertEquals(1400f, rows.get(0).getWeight(), 0.1f);

        // lb-oz keeps the tenth of an ounce: 1400 g is 3 lb 1.4 oz
        run.activity.findViewById(R.id.ll_unit).performClick();
        DeviceScreenRun.pick(1);
        assertEquals("3", run.text(R.id.tv_value_1));
        assertEquals("1.4", run.text(R.id.tv_value_2));
        // 1814 g is 3.9992 lb, whose 15.99 oz round up to a whole pound
        run.send(statusNew(6, 1814, 1));
        assertEquals("4", run.text(R.id.tv_value_1));
        assertEquals("0.0", run.text(R.id.tv_value_2));

        // a charge that ends says so
        run.send(statusNew(11, 1400, 1));
        assertEquals("Charge ended", run.text(R.id.tv_status));
    }

    @Test
    public void recordTextCarriesSixteenOuncesIntoThePoundAndKeepsKilograms() {
        // 1812.5 g is 3.9959 lb, whose 15.93 oz round up to a whole pound
        assertEquals("4 lb 0.0 oz", WeightUnitUtil.getWeightStr(1812.5f, "LB-OZ"));
        // the kilogram unit of weight code 0 stays in kilograms
        assertEquals("1.500 kg", WeightUnitUtil.getWeightStr(1500f, WeightUnitUtil.getWeightUnit(0, null)));
    }
}
