package com.priteren.ai.hvacr.home.pgw;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.model.BleRecordDataModelDto;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.IntervalTimeUtil;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.SendDataUtil;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.afollestad.materialdialogs.DialogAction;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;

/**
 * Screen for up to two pressure gauges, one on the low-pressure side (lowMac) and one on the
 * high-pressure side (highMac). Each side keeps its own record list and recording interval.
 */
public class PGWMainActivity extends BaseBluetoothActivity implements View.OnClickListener,
        OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * When true, the refrigerant list holds favourites only, which is why un-favouriting an entry
     * removes it.
     */
    private boolean favorite = true;
    /**
     * Running sums of readings for the average labels. They are held in the current display unit
     * and converted whenever the unit changes.
     */
    private float sumLowPress = 0, sumHighPress = 0;
    private BaseDao<BlueToothModel, Integer> deviceDao;

    private MediaPlayer mMediaPlayer;
    private boolean isRing = false;

    @BindView(R.id.tv_low_min)
    public TextView tv_low_min;
    @BindView(R.id.tv_low_max)
    public TextView tv_low_max;
    @BindView(R.id.tv_low_avg)
    public TextView tv_low_avg;
    @BindView(R.id.tv_high_min)
    public TextView tv_high_min;
    @BindView(R.id.tv_high_max)
    public TextView tv_high_max;
    @BindView(R.id.tv_high_avg)
    public TextView tv_high_avg;

    @BindView(R.id.iv_lock)
    public ImageView iv_lock;
    private boolean lock = false;

    private List<BleRecordDataModelDto> recordDataListLow = new ArrayList<>();
    private List<BleRecordDataModelDto> recordDataListHigh = new ArrayList<>();
    /**
     * Set back to false right after a read command is sent.
     */
    private boolean readingData = false;
    /**
     * Raw interval values last reported by each gauge; IntervalTimeUtil maps them to list indexes.
     */
    private int deviceRecordIntervalLow = 0;
    private int deviceRecordIntervalHigh = 0;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;

    private String mac, lowMac, highMac, lowDeviceInfo, highDeviceInfo, color;

    //-------------------------自定义制冷剂(刷新界面，删除收藏制冷剂等)--------------------------------
    private RefsBaseDao<RefrigerantModel, Integer> refsDao;
    private CommonAdapter<RefrigerantModel> commonAdapter;
    private List<RefrigerantModel> refList;

    /**
     * settingType selects the action: 1 sets the recording interval, 2 reads stored records, 3
     * clears the device memory. With both gauges connected, a bottom sheet asks which one to act
     * on. With one connected, the action goes straight to it. With neither, nothing happens and
     * the calling dialog stays open.
     */
    private void showSelectDeviceDialog(final int settingType, final Dialog dialog) {
        if (!TextUtils.isEmpty(lowMac) && !TextUtils.isEmpty(highMac)) {
            final Dialog selectDeviceDialog = new Dialog(this, R.style.BottomDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_device_setting, null);
            LinearLayout ll_lp = view.findViewById(R.id.ll_lp);
            LinearLayout ll_hp = view.findViewById(R.id.ll_hp);

            ImageView iv_lp = (ImageView) view.findViewById(R.id.iv_lp);
            // Both lowDeviceInfo and highDeviceInfo must be non-null once both addresses are set,
            // because equals is called on them directly. Either of the two model strings picks the
            // p500 logo, and any other value falls back to the p800 logo.
            if (lowDeviceInfo.equals("PGW-500")
                    || lowDeviceInfo.equals("PT-500")) {
                iv_lp.setImageResource(R.drawable.ic_device_logo_p500);
            } else {
                iv_lp.setImageResource(R.drawable.ic_device_logo_p800);
            }
            ImageView iv_hp = (ImageView) view.findViewById(R.id.iv_hp);
            if (highDeviceInfo.equals("PGW-500")
                    || highDeviceInfo.equals("PT-500")) {
                iv_hp.setImageResource(R.drawable.ic_device_logo_p500);
            } else {
                iv_hp.setImageResource(R.drawable.ic_device_logo_p800);
            }
            ll_lp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker closes first. The calling dialog is dismissed inside each case,
                    // so an unknown settingType leaves it open.
                    selectDeviceDialog.dismiss();
                    switch (settingType) {
                        case 1:
                            dialog.dismiss();
                            // The device reports its interval as a raw value; this turns it into
                            // the list index to preselect.
                            int interval = IntervalTimeUtil.getIntervalTimeInt(deviceRecordIntervalLow);
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.recording_interval_setting)
                                    .items(R.array.select_intervalTime_items_vgw)
                                    .widgetColorRes(R.color.colorPrimary)
                                    .alwaysCallSingleChoiceCallback()
                                    .itemsCallbackSingleChoice(interval,
                                            new MaterialDialog.ListCallbackSingleChoice() {
                                                @Override
                                                public boolean onSelection(MaterialDialog appDialog,
                                                                           View itemView,
                                                                           int position,
                                                                           CharSequence text) {
                                                    // A negative position means no item is chosen, so no
                                                    // command is built.
                                                    if (position < 0) {
                                                        ToastUtil.showToast(mInstance, getString(R.string
                                                                .toast_please_select_record_interval));
                                                    } else {
                                                        // The list position is handed to SendDataUtil, so
                                                        // the order of select_intervalTime_items_vgw must
                                                        // match what it expects.
                                                        byte[] data = SendDataUtil.changeIntervalTime(position);
                                                        byte[] IntervalCmd = BLEDataParse.generateBleData(4,
                                                                data);
                                                        sendData(lowMac, IntervalCmd);
                                                    }
                                                    return false;
                                                }
                                            })
                                    .positiveText(R.string.label_sure).show();
                            break;
                        case 2:
                            dialog.dismiss();
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.action_reading_data)
                                    .content(R.string.dialog_reading_data_content_action)
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            //读取数据
                                            byte[] dataBytes = {0x30};
                                            byte[] readCmd = BLEDataParse.generateBleData(3,
                                                    dataBytes);
                                            // The low-side list is emptied before the read command
                                            // goes out, so records from this read start from an
                                            // empty list. The high side uses its own list and is
                                            // left alone.
                                            if (recordDataListLow != null && recordDataListLow.size() > 0) {
                                                recordDataListLow.clear();
                                            }
                                            sendData(lowMac, readCmd);
                                            readingData = false;
                                        }
                                    }).show();
                            break;
                        case 3:
                            dialog.dismiss();
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.action_remote_clean_all)
                                    .content(R.string.dialog_clean_all_content_1)
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            //数据清除
                                            byte[] clearAllCmd = BLEDataParse.generateBleData(8, null);
                                            sendData(lowMac, clearAllCmd);
                                            // The success toast appears as soon as the command is
                                            // sent, not after the device answers.
                                            ToastUtil.showToast(mInstance, R.string.toast_set_success);
                                        }
                                    }).show();

                            break;
                    }

                }
            });

            ll_hp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the low-pressure row, aimed at highMac and the high-side
                    // interval and record list.
                    selectDeviceDialog.dismiss();

                    switch (settingType) {
                        case 1:
                            dialog.dismiss();
                            int interval = IntervalTimeUtil.getIntervalTimeInt(deviceRecordIntervalHigh);
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.recording_interval_setting)
                                    .items(R.array.select_intervalTime_items_vgw)
                                    .widgetColorRes(R.color.colorPrimary)
                                    .alwaysCallSingleChoiceCallback()
                                    .itemsCallbackSingleChoice(interval,
                                            new MaterialDialog.ListCallbackSingleChoice() {
                                                @Override
                                                public boolean onSelection(MaterialDialog appDialog,
                                                                           View itemView,
                                                                           int position,
                                                                           CharSequence text) {
                                                    if (position < 0) {
                                                        ToastUtil.showToast(mInstance, getString(R.string
                                                                .toast_please_select_record_interval));
                                                    } else {
                                                        byte[] data = SendDataUtil.changeIntervalTime(position);
                                                        byte[] IntervalCmd = BLEDataParse.generateBleData(4,
                                                                data);
                                                        sendData(highMac, IntervalCmd);
                                                    }
                                                    return false;
                                                }
                                            })
                                    .positiveText(R.string.label_sure).show();
                            break;
                        case 2:
                            dialog.dismiss();
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.action_reading_data)
                                    .content(R.string.dialog_reading_data_content_action)
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            //读取数据
                                            byte[] dataBytes = {0x30};
                                            byte[] readCmd = BLEDataParse.generateBleData(3,
                                                    dataBytes);
                                            // Only the high-side list is cleared; low-side records
                                            // stay.
                                            if (recordDataListHigh != null && recordDataListHigh.size() > 0) {
                                                recordDataListHigh.clear();
                                            }
                                            sendData(highMac, readCmd);
                                            readingData = false;
                                        }
                                    }).show();
                            break;
                        case 3:
                            dialog.dismiss();
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.action_remote_clean_all)
                                    .content(R.string.dialog_clean_all_content_1)
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            //数据清除
                                            byte[] clearAllCmd = BLEDataParse.generateBleData(8, null);
                                            sendData(highMac, clearAllCmd);
                                            ToastUtil.showToast(mInstance, R.string.toast_set_success);
                                        }
                                    }).show();

                            break;
                    }
                }
            });

            selectDeviceDialog.setContentView(view);
            // Inflating with a null root leaves the view without layout params; setContentView
            // attaches it and supplies them, so this read must stay after that call or it returns
            // null.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Stretches the sheet to the full screen width so it spans the bottom edge instead of
            // wrapping its content.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            view.setLayoutParams(layoutParams);
            selectDeviceDialog.getWindow().setGravity(Gravity.BOTTOM);
            selectDeviceDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            selectDeviceDialog.show();
        } else if (!TextUtils.isEmpty(lowMac)) {
            switch (settingType) {
                case 1:
                    dialog.dismiss();
                    int interval = IntervalTimeUtil.getIntervalTimeInt(deviceRecordIntervalLow);
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.recording_interval_setting)
                            .items(R.array.select_intervalTime_items_vgw)
                            .widgetColorRes(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(interval,
                                    new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog appDialog,
                                                                   View itemView,
                                                                   int position,
                                                                   CharSequence text) {
                                            if (position < 0) {
                                                ToastUtil.showToast(mInstance, getString(R.string
                                                        .toast_please_select_record_interval));
                                            } else {
                                                byte[] data = SendDataUtil.changeIntervalTime(position);
                                                byte[] IntervalCmd = BLEDataParse.generateBleData(4,
                                                        data);
                                                sendData(lowMac, IntervalCmd);
                                            }
                                            return false;
                                        }
                                    })
                            .positiveText(R.string.label_sure).show();
                    break;
                case 2:
                    dialog.dismiss();
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.action_reading_data)
                            .content(R.string.dialog_reading_data_content_action)
                            .positiveText(R.string.label_sure)
                            .negativeText(R.string.label_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    //读取数据
                                    byte[] dataBytes = {0x30};
                                    byte[] readCmd = BLEDataParse.generateBleData(3,
                                            dataBytes);
                                    if (recordDataListLow != null && recordDataListLow.size() > 0) {
                                        recordDataListLow.clear();
                                    }
                                    sendData(lowMac, readCmd);
                                    readingData = false;
                                }
                            }).show();
                    break;
                case 3:
                    dialog.dismiss();
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.action_remote_clean_all)
                            .content(R.string.dialog_clean_all_content_1)
                            .positiveText(R.string.label_sure)
                            .negativeText(R.string.label_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    //数据清除
                                    byte[] clearAllCmd = BLEDataParse.generateBleData(8, null);
                                    sendData(lowMac, clearAllCmd);
                                    ToastUtil.showToast(mInstance, R.string.toast_set_success);
                                }
                            }).show();

                    break;
            }
        } else if (!TextUtils.isEmpty(highMac)) {
            switch (settingType) {
                case 1:
                    dialog.dismiss();
                    int interval = IntervalTimeUtil.getIntervalTimeInt(deviceRecordIntervalHigh);
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.recording_interval_setting)
                            .items(R.array.select_intervalTime_items_vgw)
                            .widgetColorRes(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(interval,
                                    new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog appDialog,
                                                                   View itemView,
                                                                   int position,
                                                                   CharSequence text) {
                                            if (position < 0) {
                                                ToastUtil.showToast(mInstance, getString(R.string
                                                        .toast_please_select_record_interval));
                                            } else {
                                                byte[] data = SendDataUtil.changeIntervalTime(position);
                                                byte[] IntervalCmd = BLEDataParse.generateBleData(4,
                                                        data);
                                                sendData(highMac, IntervalCmd);
                                            }
                                            return false;
                                        }
                                    })
                            .positiveText(R.string.label_sure).show();
                    break;
                case 2:
                    dialog.dismiss();
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.action_reading_data)
                            .content(R.string.dialog_reading_data_content_action)
                            .positiveText(R.string.label_sure)
                            .negativeText(R.string.label_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    //读取数据
                                    byte[] dataBytes = {0x30};
                                    byte[] readCmd = BLEDataParse.generateBleData(3,
                                            dataBytes);
                                    if (recordDataListHigh != null && recordDataListHigh.size() > 0) {
                                        recordDataListHigh.clear();
                                    }
                                    sendData(highMac, readCmd);
                                    readingData = false;
                                }
                            }).show();
                    break;
                case 3:
                    dialog.dismiss();
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.action_remote_clean_all)
                            .content(R.string.dialog_clean_all_content_1)
                            .positiveText(R.string.label_sure)
                            .negativeText(R.string.label_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    //数据清除
                                    byte[] clearAllCmd = BLEDataParse.generateBleData(8, null);
                                    sendData(highMac, clearAllCmd);
                                    ToastUtil.showToast(mInstance, R.string.toast_set_success);
                                }
                            }).show();

                    break;
            }
        }
    }

    /**
     * If isPlaying throws IllegalStateException, the player is swapped for a new instance and ring
     * stays false, so stop and release are skipped. Stop, release and clearing isRing happen only
     * when the player reports it is playing.
     */
    private void stopRing() {
        if (mMediaPlayer != null) {
            boolean ring = false;
            try {
                ring = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }
            if (ring) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                isRing = false;
            }
        }
    }

    private void upDateDeviceName(String deviceAddress, String deviceName) {
        try {
            // Only the first device row with this address is renamed. The toast below depends on
            // that row's update count alone.
            List<BlueToothModel> listDevice = deviceDao.query("mac", deviceAddress);
            // If no device row matches, nothing is updated and no toast is shown. A SQLException
            // also ends without a toast.
            if (listDevice != null && listDevice.size() > 0) {
                BlueToothModel device = listDevice.get(0);
                device.setName(deviceName);
                int updateRows = deviceDao.update(device);
                new StringBuilder().append("updateRows").append(updateRows);

                // Every record header saved under the same address gets the new device name too,
                // so past recordings show the new name.
                List<RecordInfoModel> recordList = recordInfoDao.query("mac", deviceAddress);
                if (recordList != null && recordList.size() > 0) {
                    for (RecordInfoModel recordInfo : recordList) {
                        recordInfo.setDeviceName(deviceName);
                        int recordRows = recordInfoDao.update(recordInfo);
                        new StringBuilder().append("updateRecordInfo: ").append(recordRows);
                    }
                }
                upDateDeviceNameResult(updateRows);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            e.getLocalizedMessage();
        }
    }

    /**
     * Any positive row count counts as success; zero rows shows the failure toast.
     */
    private void upDateDeviceNameResult(int updateRows) {
        if (updateRows > 0) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_rename_device_success));
        } else {
            ToastUtil.showToast(mInstance, getString(R.string.toast_rename_device_failed));
        }
    }

    /**
     * 更新收藏制冷剂
     */
    private void updateFavoriteData(RefrigerantModel data, int position) {
        try {
            if (refsDao.update(data) <= 0) {
                return;
            }
            // When favorite is true the list shows favourites only, so an entry whose favorite
            // flag drops to 0 is removed from it. position must then be a valid index into
            // refList, and later items shift down by one.
            if (favorite && data.getFavorite() == 0) {
                refList.remove(position);
            }
            commonAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A lock is a preference stored under "<address>_lock_mac" that holds the partner address. The
     * pair counts as locked if either side's entry names the other, so both keys are checked. mac
     * and addr must be non-null.
     */
    private void updateLockView(String addr) {
        iv_lock.setVisibility(View.VISIBLE);
        // The current device's own entry is checked first; an empty value here means the icon
        // shows unlocked without looking at addr's entry.
        String lockMac = PreferenceUtils.getPrefString(mInstance, mac + "_lock_mac", "");
        if (TextUtils.isEmpty(lockMac)) {
            iv_lock.setImageResource(R.mipmap.ic_lock_open);
        } else if (addr.equals(lockMac)) {
            iv_lock.setImageResource(R.mipmap.ic_lock_close);
            // This method only ever sets lock to true; on the unlocked paths it leaves the field
            // as it was.
            lock = true;
        } else {
            // Reverse check: addr's entry may point back at the current device.
            String lockMac2 = PreferenceUtils.getPrefString(mInstance, addr + "_lock_mac", "");
            if (TextUtils.isEmpty(lockMac2)) {
                iv_lock.setImageResource(R.mipmap.ic_lock_open);
            } else if (mac.equals(lockMac2)) {
                iv_lock.setImageResource(R.mipmap.ic_lock_close);
                lock = true;
            } else {
                iv_lock.setImageResource(R.mipmap.ic_lock_open);
            }
        }
    }

    /**
     * 根据单位转换,显示的值随着单位的变换而变化--------Hp
     */
    private void updatePressureByUnitHigh(String old_unit, String new_unit) {
        if (!tv_high_min.getText().toString().equals("---")) {
            // The value is read back from the displayed text, so the conversion starts from the
            // formatted figure rather than an unrounded one.
            float i = Float.parseFloat(tv_high_min.getText().toString());
            float pressureByChangeUnit = PressureChangeUnitUtil.getPressureByChangeUnit(i, old_unit, new_unit);
            tv_high_min.setText(PressureChangeUnitUtil.getPGWPressureStr(pressureByChangeUnit, new_unit));
        }
        if (!tv_high_max.getText().toString().equals("---")) {
            float i = Float.parseFloat(tv_high_max.getText().toString());
            float pressureByChangeUnit = PressureChangeUnitUtil.getPressureByChangeUnit(i, old_unit, new_unit);
            tv_high_max.setText(PressureChangeUnitUtil.getPGWPressureStr(pressureByChangeUnit, new_unit));
        }
        if (!tv_high_avg.getText().toString().equals("---")) {
            float i = Float.parseFloat(tv_high_avg.getText().toString());
            float pressureByChangeUnit = PressureChangeUnitUtil.getPressureByChangeUnit(i, old_unit, new_unit);
            tv_high_avg.setText(PressureChangeUnitUtil.getPGWPressureStr(pressureByChangeUnit, new_unit));
        }
        //更新变量
        sumHighPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumHighPress, old_unit, new_unit);
    }

    /**
     * 根据单位转换,显示的值随着单位的变换而变化--------Lp
     */
    private void updatePressureByUnitLow(String old_unit, String new_unit) {
        if (!tv_low_min.getText().toString().equals("---")) {
            float i = Float.parseFloat(tv_low_min.getText().toString());
            float pressureByChangeUnit = PressureChangeUnitUtil.getPressureByChangeUnit(i, old_unit, new_unit);
            tv_low_min.setText(PressureChangeUnitUtil.getPGWPressureStr(pressureByChangeUnit, new_unit));
        }
        if (!tv_low_max.getText().toString().equals("---")) {
            float i = Float.parseFloat(tv_low_max.getText().toString());
            float pressureByChangeUnit = PressureChangeUnitUtil.getPressureByChangeUnit(i, old_unit, new_unit);
            tv_low_max.setText(PressureChangeUnitUtil.getPGWPressureStr(pressureByChangeUnit, new_unit));
        }
        if (!tv_low_avg.getText().toString().equals("---")) {
            float i = Float.parseFloat(tv_low_avg.getText().toString());
            float pressureByChangeUnit = PressureChangeUnitUtil.getPressureByChangeUnit(i, old_unit, new_unit);
            tv_low_avg.setText(PressureChangeUnitUtil.getPGWPressureStr(pressureByChangeUnit, new_unit));
        }
        //更新变量
        sumLowPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumLowPress, old_unit, new_unit);
    }


}
