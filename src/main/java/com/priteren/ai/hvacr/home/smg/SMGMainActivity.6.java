package com.priteren.ai.hvacr.home.smg;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.home.lmg.LMGMainActivity;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.SMGDeviceUtil;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.github.mikephil.charting.charts.LineChart;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.AppDialog;
import unnamed.BleCharacteristicCallback;
import unnamed.BleConnectionCallback;
import unnamed.BleDataListener;
import unnamed.BleDataUtil;
import unnamed.BluetoothStateUtil;
import unnamed.CommonAdapter;
import unnamed.DateTimeUtil;
import unnamed.DialogAction;
import unnamed.LeScanListener;
import unnamed.ToastUtil;

/**
 * Screen for one SMG gauge, identified by mac. BLE events reach it as Message codes in
 * handleCallBack, and charts, summary fields and recorded samples are driven from them.
 */
public class SMGMainActivity extends BaseBluetoothActivity implements View.OnClickListener,
        LeScanListener, BleConnectionCallback, BleDataListener, BleCharacteristicCallback {


    @BindView(R.id.lc_press1) public LineChart lc_press;
    @BindView(R.id.lc_temp1) public LineChart lc_temp;

    @BindView(R.id.tv_low_min1) public TextView tv_low_min;
    @BindView(R.id.tv_low_max1) public TextView tv_low_max;
    @BindView(R.id.tv_low_avg1) public TextView tv_low_avg;
    @BindView(R.id.tv_high_min1) public TextView tv_high_min;
    @BindView(R.id.tv_high_max1) public TextView tv_high_max;
    @BindView(R.id.tv_high_avg1) public TextView tv_high_avg;

    private long trendPeriod;// smg的数据趋势周期

    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;

    private ScheduledFuture<?> checkerHandle2;


    private RefsBaseDao<RefrigerantModel, Integer> refsDao;

    private List<RefrigerantModel> refList;

    private CommonAdapter<RefrigerantModel> commonAdapter;

    private boolean favorite = true;


    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;

    private ProgressDialog waitDialog;

    private byte[] deviceTypeByte = new byte[2];

    // 测量值
    private float currentLowPress = 32767.0F;
    /**
     * Like currentLowPress, this starts at 32767 before any reading arrives. Case 205 draws 32767
     * as -40, and records in case 206 keep it as it is.
     */
    private float currentLowTemper = 32767.0F;
    /**
     * The running sum is kept in the current pressure unit. updatePressureByUnit converts it
     * together with the displayed values.
     */
    private float sumLowPress = 0;
    private float currentHighPress = 32767.0F;
    private float currentHighTemper = 32767.0F;

    //端点值
    private float vsat = 32767.0F;
    /**
     * End-point values also start at 32767 and are copied into every record as they stand.
     */
    private float sh = 32767.0F;
    private float lsat = 32767.0F;
    private float sc = 32767.0F;

    private float sumHighPress = 0;
    private String lastPreferenceFluid;
    private String mac;
    private String pressUnit;
    private String temperUnit;
    private boolean recordFlag = false;

    private ProgressDialog mProgressDialog;
    private List<SMGRecordDataModel> smgRecordDataList = new ArrayList<>();
    private int mode = -1;

    private MediaPlayer mMediaPlayer;
    private boolean isRing = false;
    private boolean haveData = true;

    private byte[] updateSoftPackage = null;
    private byte[] updateSrcPackage = null;
    private int swvCodeCurrent = -1;
    private int srvCodeCurrent = -1;
    private int swvCodeUpdate = -1;
    private int srvCodeUpdate = -1;
    private boolean hasUpdateVersion = false;

    /**
     * isRing is cleared only when the player was actually playing. If isPlaying() throws, a fresh
     * player replaces the old one and nothing is stopped.
     */
    private void stopRing() {
        if (mMediaPlayer != null) {
            boolean isPlaying = false;
            try {
                isPlaying = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }
            if (isPlaying) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                isRing = false;
            }
        }
    }

    /**
     * 同步更新本地数据
     */
    private void updateFavoriteData(RefrigerantModel item, int position) {
        try {
            if (refsDao.update(item) <= 0) return;
            if (favorite && item.getFavorite() == 0) {
                refList.remove(position);
            }
            commonAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据压力单位更新UI
     */
    private void updatePressureByUnit(String oldUnit, String newUnit) {
        if (!tv_low_min.getText().toString().equals("---")) {
            String text = tv_low_min.getText().toString();
            float value = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(text), oldUnit, newUnit);
            tv_low_min.setText(PressureChangeUnitUtil.getSMGPressureStr(value, newUnit));
        }

        if (!tv_low_max.getText().toString().equals("---")) {
            String text = tv_low_max.getText().toString();
            float value = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(text), oldUnit, newUnit);
            tv_low_max.setText(PressureChangeUnitUtil.getSMGPressureStr(value, newUnit));
        }

        if (!tv_low_avg.getText().toString().equals("---")) {
            String text = tv_low_avg.getText().toString();
            float value = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(text), oldUnit, newUnit);
            tv_low_avg.setText(PressureChangeUnitUtil.getSMGPressureStr(value, newUnit));
        }

        sumLowPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumLowPress, oldUnit, newUnit);

        if (!tv_high_min.getText().toString().equals("---")) {
            String text = tv_high_min.getText().toString();
            float value = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(text), oldUnit, newUnit);
            tv_high_min.setText(PressureChangeUnitUtil.getSMGPressureStr(value, newUnit));
        }

        if (!tv_high_max.getText().toString().equals("---")) {
            String text = tv_high_max.getText().toString();
            float value = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(text), oldUnit, newUnit);
            tv_high_max.setText(PressureChangeUnitUtil.getSMGPressureStr(value, newUnit));
        }

        if (!tv_high_avg.getText().toString().equals("---")) {
            String text = tv_high_avg.getText().toString();
            float value = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(text), oldUnit, newUnit);
            tv_high_avg.setText(PressureChangeUnitUtil.getSMGPressureStr(value, newUnit));
        }

        sumHighPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumHighPress, oldUnit, newUnit);

        lc_press.clear();//从头绘制图表
        List<String> pressureNameArray = new ArrayList<>();
        List<Integer> pressureColorArray = new ArrayList<>();
        pressureColorArray.add(Color.BLUE);
        pressureColorArray.add(Color.RED);
        pressureNameArray.add(getString(R.string.low_pressure));
        pressureNameArray.add(getString(R.string.high_pressure));
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_press, pressureNameArray, pressureColorArray);

    }

    /**
     * 更新温度
     */
    private void updateTemperByUnit() {
        lc_temp.clear();//从头绘制图表
        List<String> tempNameArray = new ArrayList<>();
        List<Integer> tempColorArray = new ArrayList<>();
        tempColorArray.add(Color.BLUE);
        tempColorArray.add(Color.RED);
        tempNameArray.add(getString(R.string.low_temperature));
        tempNameArray.add(getString(R.string.high_temperature));
        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, tempNameArray, tempColorArray);
    }

    @Override
    public void handleCallBack(Message msg) {

        switch (msg.what) {
            case 201:
                if (null == msg.obj || !((String) msg.obj).equals(mac)) return;
                if (null != executorService) {
                    // Fires immediately and then every trendPeriod seconds, and each run posts 205
                    // two seconds later. trendPeriod must be above 0, or scheduleAtFixedRate
                    // throws IllegalArgumentException.
                    checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessageDelayed(205, 2000);
                        }
                    }, 0, trendPeriod, TimeUnit.SECONDS);
                }
                break;
            case 208:
                // Command 8 is also sent with payload 0x00 from the update dialogs. The payload
                // byte is the only difference.
                byte[] getTimeBytes = SMGDeviceUtil.generateBleData(8,
                        deviceTypeByte, new byte[]{0x01});
                sendData(mac, getTimeBytes);
                break;
            case 204:
                if (null == msg.obj || !((String) msg.obj).equals(mac)) return;
                Bundle data = msg.getData();
                if (null == data) return;
                parseFromBytes(data.getByteArray("receiveData"));
                // The time-setting command 9 is sent only while haveData is true after parsing.
                if (haveData) {
                    byte[] setTimeBytes = SMGDeviceUtil.generateBleData(9,
                            deviceTypeByte, SendDataUtil.setTime());
                    sendData(mac, setTimeBytes);
                }
                break;
            case 202:
                // With phone Bluetooth off, both periodic tasks are cancelled and the screen
                // closes, whichever device sent the message. A lost connection does the same, but
                // only for this mac.
                if (!BluetoothStateUtil.isBluetoothEnabled(mInstance)) {//手机蓝牙关闭
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    if (null != executorService) {
                        if (null != checkerHandle && !checkerHandle.isCancelled())
                            checkerHandle.cancel(true);
                    }
                    if (null != executorService) {
                        if (null != checkerHandle2 && !checkerHandle2.isCancelled())
                            checkerHandle2.cancel(true);
                    }
                    finish();
                } else {//连接丢失
                    if (null == msg.obj || !((String) msg.obj).equals(mac)) return;
                    if (null != executorService) {
                        if (null != checkerHandle && !checkerHandle.isCancelled())
                            checkerHandle.cancel(true);
                    }
                    if (null != executorService) {
                        if (null != checkerHandle2 && !checkerHandle2.isCancelled())
                            checkerHandle2.cancel(true);
                    }
                    finish();
                }
                break;
            case 205:
                List<String> connectAddress = SmartBluetoothManager.getConnectAddresses();
                // Points are added only while this device is still in the manager's connected
                // list.
                if (null == connectAddress || !connectAddress.contains(mac)) return;
                List<Float> pressureArray = new ArrayList<>();
                // 32765 is drawn at the chart's top. Negative pressures are replaced by
                // getMinChartPressure for the unit.
                if (currentLowPress == 32765.0F) {
                    pressureArray.add((float) (LMGMainActivity.getMaxChartPressure(pressUnit)));
                } else
                    pressureArray.add(currentLowPress < (float) 0 ? (float) (LMGMainActivity.getMinChartPressure(pressUnit, currentLowPress)) : currentLowPress);
                if (currentHighPress == 32765.0F) {
                    pressureArray.add((float) (LMGMainActivity.getMaxChartPressure(pressUnit)));
                } else
                    pressureArray.add(currentHighPress < (float) 0 ? (float) (LMGMainActivity.getMinChartPressure(pressUnit, currentHighPress)) : currentHighPress);


                List<Float> tempArray = new ArrayList<>();
                if (currentLowTemper == 32765.0F) {
                    // The ceiling is the same temperature in each unit: 150 ℃ is 302 ℉. Any unit
                    // other than these two gets 424. temperUnit must not be null here.
                    if (temperUnit.equals("℉"))
                        tempArray.add(Float.valueOf(302));
                    else if (temperUnit.equals("℃"))
                        tempArray.add(Float.valueOf(150));
                    else tempArray.add(Float.valueOf(424));
                } else
                    tempArray.add(Float.valueOf(currentLowTemper < (float) -40 || currentLowTemper == 32767.0F ? -40 : currentLowTemper));
                if (currentHighTemper == 32765.0F) {
                    if (temperUnit.equals("℉"))
                        tempArray.add(Float.valueOf(302));
                    else if (temperUnit.equals("℃"))
                        tempArray.add(Float.valueOf(150));
                    else tempArray.add(Float.valueOf(424));
                } else
                    tempArray.add(Float.valueOf(currentHighTemper < (float) -40 || currentHighTemper == 32767.0F ? -40 : currentHighTemper));

                // Both managers must already exist before the first 205, since they are created by
                // the unit update methods.
                dynamicLineChartManager1.addEntry(pressureArray);
                dynamicLineChartManager2.addEntry(tempArray);
                break;
            case 206:
                // A snapshot is stored only while recording, and it includes any sentinel values
                // as they are.
                if (!recordFlag) return;
                SMGRecordDataModel smgRecordDataModel = new SMGRecordDataModel();
                smgRecordDataModel.setRecordTime(DateTimeUtil.now());
                smgRecordDataModel.setLowPressure(currentLowPress);
                smgRecordDataModel.setHighPressure(currentHighPress);
                smgRecordDataModel.setPressureUnit(pressUnit);
                smgRecordDataModel.setLowTemp(currentLowTemper);
                smgRecordDataModel.setHighTemp(currentHighTemper);
                smgRecordDataModel.setTemperUnit(temperUnit);
                smgRecordDataModel.setVsat(vsat);
                smgRecordDataModel.setSh(sh);
                smgRecordDataModel.setLsat(lsat);
                smgRecordDataModel.setSc(sc);
                smgRecordDataModel.setRefrigerant(lastPreferenceFluid);
                smgRecordDataModel.setMode(mode);
                smgRecordDataList.add(smgRecordDataModel);
                break;
            case 207:
                // waitDialog must be non-null for 207, 401 and 402.
                waitDialog.dismiss();
                break;
            case 401:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case 402:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            case 209:
                // Command 24 with payload 0x00.
                byte[] cacheFinishedBytes = SMGDeviceUtil.generateBleData(24,
                        deviceTypeByte, new byte[]{0x00});
                sendData(mac, cacheFinishedBytes);
                break;
            case 300:
                // mProgressDialog must be non-null for 300, 301 and 302.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                File tmpFile = (File) msg.obj;
                byte[] fileBytes = BleDataUtil.readFileBytes(tmpFile.getPath());
                // Bytes 68 to 71 hold the length field, so files shorter than 72 bytes are
                // rejected.
                if (null == fileBytes || fileBytes.length < 72) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                    return;
                }
                byte[] bytesStart = new byte[]{fileBytes[68], fileBytes[69], fileBytes[70], fileBytes[71]};
                // The first package is the stored length plus 128 plus 512 bytes. For a field of
                // 10000, bytes 0 to 10639 form updateSoftPackage and the remainder forms
                // updateSrcPackage. A negative result, whether from the field or from int
                // overflow, is rejected.
                int srcLength = BleDataUtil.bytesToInt(bytesStart)
                        + 128
                        + 512;
                if (srcLength < 0 || srcLength > fileBytes.length) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                    return;
                }
                // The result is zero when the first package fills the whole file.
                int srcPackageLength = fileBytes.length - srcLength;
                updateSoftPackage = new byte[srcLength];
                for (int i = 0; i < srcLength; i++) {
                    updateSoftPackage[i] = fileBytes[i];
                }
                updateSrcPackage = new byte[srcPackageLength];
                for (int j = 0, k = srcLength; j < srcPackageLength; j++, k++) {
                    updateSrcPackage[j] = fileBytes[k];
                }

                // The comparison below reads swvCodeUpdate and srvCodeUpdate, so they must be set
                // from the new packages before this point.
                getUpdatePackageVersion();

                // Software counts only when its version is newer. The other package counts on any
                // difference, including a lower number.
                if (swvCodeUpdate > swvCodeCurrent
                        || srvCodeUpdate != srvCodeCurrent) {
                    hasUpdateVersion = true;
                } else {
                    hasUpdateVersion = false;
                    // When nothing differs, no dialog is shown.
                    break;
                }

                // At version 20 or higher, a confirmation dialog asks before sending. Below 20, a
                // newer software version goes to showUpdateTipDialog, and an src-only change gets
                // the same confirmation dialog.
                if (swvCodeCurrent >= 20) {
                    new AppDialog.AppDialogBuilder(mInstance)
                            .setTitle(R.string.ota_update)
                            .setMessage(R.string.check_new_version)
                            .setPositiveText(R.string.label_sure)
                            .setPositiveListener(new AppDialog.AppDialogClickListener() {
                                @Override
                                public void onClick(@NonNull AppDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    // Versions are read again at click time, and both branches
                                    // send the same command 8 with payload 0x00.
                                    if (swvCodeUpdate > swvCodeCurrent) {
                                        byte[] softUpdateBytes = SMGDeviceUtil.generateBleData(8,
                                                deviceTypeByte, new byte[]{0x00});
                                        sendData(mac, softUpdateBytes);
                                    } else if (srvCodeUpdate != srvCodeCurrent) {
                                        byte[] hardwareUpdateBytes = SMGDeviceUtil.generateBleData(8,
                                                deviceTypeByte, new byte[]{0x00});
                                        sendData(mac, hardwareUpdateBytes);
                                    }
                                }
                            })
                            .setNegativeText(R.string.label_cancel)
                            .setNegativeListener(new AppDialog.AppDialogClickListener() {
                                @Override
                                public void onClick(@NonNull AppDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else if (swvCodeUpdate > swvCodeCurrent) {
                    showUpdateTipDialog();
                } else {
                    new AppDialog.AppDialogBuilder(mInstance)
                            .setTitle(R.string.ota_update)
                            .setMessage(R.string.check_new_version)
                            .setPositiveText(R.string.label_sure)
                            .setPositiveListener(new AppDialog.AppDialogClickListener() {
                                @Override
                                public void onClick(@NonNull AppDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    if (swvCodeUpdate > swvCodeCurrent) {
                                        byte[] softUpdateBytes = SMGDeviceUtil.generateBleData(8,
                                                deviceTypeByte, new byte[]{0x00});
                                        sendData(mac, softUpdateBytes);
                                    } else if (srvCodeUpdate != srvCodeCurrent) {
                                        byte[] hardwareUpdateBytes = SMGDeviceUtil.generateBleData(8,
                                                deviceTypeByte, new byte[]{0x00});
                                        sendData(mac, hardwareUpdateBytes);
                                    }
                                }
                            })
                            .setNegativeText(R.string.label_cancel)
                            .setNegativeListener(new AppDialog.AppDialogClickListener() {
                                @Override
                                public void onClick(@NonNull AppDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
                break;
            case 302:
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
            case 301:
                // msg.obj must be a boxed Integer. Unboxing null throws NullPointerException.
                int progressing = (int) msg.obj;
                mProgressDialog.setProgress(progressing);
                break;
            default:
                break;
        }
    }
}
