package com.priteren.ai.hvacr.home.pgw;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.model.BlueToothDataModel;
import com.priteren.ai.hvacr.util.DeviceInfoUtil;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.github.mikephil.charting.charts.LineChart;
import java.util.Locale;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.ResourceUtil;

public class PGWMainActivity extends BaseBluetoothActivity implements View.OnClickListener,
        OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    @BindView
    public TextView tv_low_press;//低压传感器测量压力
    @BindView
    public TextView tv_high_press;//高压传感器测量压力
    @BindView
    public TextView tv_low_press_2;//低压传感器测量压力--右下
    @BindView
    public TextView tv_high_press_2;//高压传感器测量压力--右下
    @BindView
    public TextView tv_low_temp;//低压传感器配套的温度传感器测量温度
    @BindView
    public TextView tv_high_temp;//高压传感器配套的温度传感器测量温度
    @BindView
    public TextView tv_low_temp_2;//低压传感器配套的温度传感器测量温度--右下
    @BindView
    public TextView tv_high_temp_2;//高压传感器配套的温度传感器测量温度--右下
    @BindView
    public TextView tv_low_min;//低压传感器测量的最小压力值
    @BindView
    public TextView tv_high_min;//高压传感器测量的最小压力值
    @BindView
    public TextView tv_low_max;//低压传感器测量的最大压力值
    @BindView
    public TextView tv_high_max;//高压传感器测量的最大压力值
    @BindView
    public TextView tv_low_avg;//低压传感器测量的平均压力值
    @BindView
    public TextView tv_high_avg;//高压传感器测量的平均压力值
    @BindView
    public TextView tv_low_unit;//低压传感器测量的压力值单位
    @BindView
    public TextView tv_high_unit;//高压传感器测量的压力值单位
    @BindView
    public TextView tv_low_calc;//低压传感器计算的过热度
    @BindView
    public TextView tv_high_calc;//高压传感器计算的过冷度
    @BindView
    public TextView tv_low_calc_2;//低压传感器计算的过热度--右下
    @BindView
    public TextView tv_high_calc_2;//高压传感器计算的过冷度--右下
    @BindView
    public TextView tv_low_dew_temp;//低压传感器计算的过热-露点
    @BindView
    public TextView tv_high_bubble_temp;//高压传感器计算的过冷-泡点
    @BindView
    public TextView tv_low_dew_temp_2;//低压传感器计算的过热-露点--右下
    @BindView
    public TextView tv_high_bubble_temp_2;//高压传感器计算的过冷-泡点--右下
    @BindView
    public LineChart lc_temp;//折线图控件
    @BindView
    public ImageView iv_add_low;//添加低压传感器
    @BindView
    public ImageView iv_add_high;//添加高压传感器
    @BindView
    public ImageView iv_low_temp_jia;//低压对应的温度传感器缺省加号
    @BindView
    public ImageView iv_high_temp_jia;//高压对应的温度传感器缺省加号
    @BindView
    public ImageView iv_low_temp_modify;//低压对应温度传感器的修改按钮
    @BindView
    public ImageView iv_high_temp_modify;//高压对应温度传感器的修改按钮
    @BindView
    public ImageView iv_low_temp_modify_2;//低压对应温度传感器的修改按钮--右下
    @BindView
    public ImageView iv_high_temp_modify_2;//高压对应温度传感器的修改按钮--右下

    private int deviceType;
    private String deviceInfo;
    private String lowDeviceInfo, highDeviceInfo, lowMac, highMac;
    private String deviceName, lowDeviceName, highDeviceName, mac;
    private String pressUnitLow, temperUnitLow, pressUnitHigh, temperUnitHigh;
    private int pressUnitIntLow, pressUnitIntHigh, temperUnitIntLow,
            temperUnitIntHigh, deviceRecordIntervalLow, deviceRecordIntervalHigh;
    /**
     * 32767 marks the saturation temperatures, superheat and subcooling as not computed.
     */
    private float vsat = 32767f, lsat = 32767f;
    private float sh = 32767f, sc = 32767f;
    private float lowPressureHigh, lowPressureLow, highPressureHigh, highPressureLow;
    private boolean setLowPressureHigh, setLowPressureLow, setHighPressureHigh, setHighPressureLow;
    private String alarmPressureUnit, lastPreferenceFluid;
    private MaterialDialog alarmDialog;
    /**
     * 0xffff means no pressure and 9999 means no temperature, until a frame supplies real values.
     */
    private float currentLowPress = 0xffff, currentLowTemper = 9999,
            currentHighPress = 0xffff, currentHighTemper = 9999;
    private float sumLowPress = 0, sumHighPress = 0;
    private int sumLowPressCount = 0, sumHighPressCount = 0;
    /**
     * The haveData flags start true so that each side's first frame triggers saveDevice.
     */
    private boolean haveDataLow = true, haveDataHigh = true, hasBubble = false;

    /**
     * Applies one parsed Bluetooth frame to the low-pressure or high-pressure side of the screen,
     * chosen by the model name the frame reports.
     */
    private void setUnknownDevice(BlueToothDataModel model) {
        int atType = model.getmAtType();
        if (atType == 0x33) {//pressure and tempetature response
            deviceType = model.getmDevinfo();
            deviceInfo = DeviceInfoUtil.getDeviceInfo(deviceType);
            // "PGW-500" and "PT-500" feed the low side, and "PGW-800" and "PT-800" feed the high
            // side. Any other name updates neither side. Only the PT models supply a temperature
            // of their own.
            if (deviceInfo.equals("PGW-500") || deviceInfo.equals("PT-500")) {
                iv_add_low.setVisibility(View.GONE);
                lowDeviceInfo = deviceInfo;
                lowMac = model.getMac();
                // 0xffff (65535) is the no-reading value. It shows "-OL-", is kept out of min, max
                // and average, and blanks the dew point.
                currentLowPress = model.getPressure();
                pressUnitIntLow = model.getmPressureUnit();
                String presUnit = PressureUnitUtil.getPresUnit(deviceType, pressUnitIntLow, mInstance);
                // The pressure range is recomputed only when the unit text first arrives or
                // changes.
                if (TextUtils.isEmpty(pressUnitLow) || !pressUnitLow.equals(presUnit)) {
                    pressUnitLow = presUnit;
                    setPressureRangeLow();
                }
                tv_low_unit.setText(pressUnitLow);
                currentLowPress = model.getPressure();
                if (currentLowPress < 0xffff) {
                    String outStr = PressureChangeUnitUtil.getPGWPressureStr(currentLowPress, pressUnitLow);
                    tv_low_press.setText(outStr);
                    tv_low_press_2.setText(outStr + pressUnitLow);
                    if (tv_low_min.getText().toString().equals("---")) {
                        tv_low_min.setText(outStr);
                    } else {
                        // The stored minimum is read back from the label text, so
                        // getPGWPressureStr must produce text that Float.parseFloat accepts. "---"
                        // is the only non-numeric value handled, and it means no reading yet.
                        String minNow = tv_low_min.getText().toString();
                        float minNowFloat = Float.parseFloat(minNow);
                        if (currentLowPress < minNowFloat) {
                            tv_low_min.setText(outStr);
                        }
                    }
                    // Only readings below 0xffff enter the running average. The count rises before
                    // the division, so it is never zero here. Readings of 100 and 110 give an
                    // average of 105.
                    sumLowPress += currentLowPress;
                    sumLowPressCount += 1;
                    String avgStr = PressureChangeUnitUtil.getPGWPressureStr(sumLowPress / sumLowPressCount, pressUnitLow);
                    tv_low_avg.setText(avgStr);
                    if (tv_low_max.getText().toString().equals("---")) {
                        tv_low_max.setText(outStr);
                    } else {
                        String maxNow = tv_low_max.getText().toString();
                        float maxNowFloat = Float.parseFloat(maxNow);
                        if (currentLowPress > maxNowFloat) {
                            tv_low_max.setText(outStr);
                        }
                    }
                } else {
                    tv_low_press.setText("-OL-");
                    tv_low_press_2.setText("-OL-");
                }
                setLowDashboardPercent(pressUnitIntLow);
                // Alarm limits are held in alarmPressureUnit and converted to the current unit
                // before the comparison. A notification is raised only when alarmDialog exists and
                // is not already showing. Both limits raise the same low-pressure message.
                if (setLowPressureLow) {
                    float low = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureLow, alarmPressureUnit, pressUnitLow);
                    if (currentLowPress != 0xffff && currentLowPress < low) {
                        if (alarmDialog != null && !alarmDialog.isShowing()) {
                            makeNotifications(getString(R.string.alarm_low_press));
                        }
                    }
                }
                if (setLowPressureHigh) {
                    float high = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureHigh, alarmPressureUnit, pressUnitLow);
                    if (currentLowPress != 0xffff && currentLowPress > high) {
                        if (alarmDialog != null && !alarmDialog.isShowing()) {
                            makeNotifications(getString(R.string.alarm_low_press));
                        }
                    }
                }
                if (lowDeviceInfo.equals("PT-500")) {
                    temperUnitIntLow = model.getmTemperUnit();
                    temperUnitLow = TemperatureUnitUtil.getTemperatureUnit(temperUnitIntLow, mInstance);
                    currentLowTemper = model.getTemperature();
                    // A temperature counts only when it lies strictly between -9999 and 9999.
                    if (currentLowTemper > -9999 && currentLowTemper < 9999) {
                        tv_low_temp.setText(currentLowTemper + temperUnitLow);
                        tv_low_temp_2.setText(currentLowTemper + temperUnitLow);
                        // With a valid PT temperature, iv_low_temp_jia shows and the modify
                        // buttons hide. With a PGW model, the modify buttons show instead.
                        iv_low_temp_jia.setVisibility(View.VISIBLE);
                        iv_low_temp_modify.setVisibility(View.GONE);
                        iv_low_temp_modify_2.setVisibility(View.GONE);
                    } else {
                        tv_low_temp.setText("---");
                        tv_low_temp_2.setText("---");
                        iv_low_temp_jia.setVisibility(View.GONE);
                    }
                } else {
                    iv_low_temp_jia.setVisibility(View.GONE);
                    iv_low_temp_modify.setVisibility(View.VISIBLE);
                    iv_low_temp_modify_2.setVisibility(View.VISIBLE);
                }
                if (currentLowPress >= 0xffff) {
                    tv_low_dew_temp.setText("---");
                    tv_low_dew_temp_2.setText("---");
                } else {
                    // When isOutRange reports true, the saturation and derived labels are blanked,
                    // and vsat and sh return to 32767.
                    boolean isWater = isOutRange(currentLowPress, pressUnitLow, lastPreferenceFluid);
                    if (isWater) {
                        tv_low_dew_temp.setText("---");
                        tv_low_dew_temp_2.setText("---");
                        tv_low_calc.setText("---");
                        tv_low_calc_2.setText("---");
                        vsat = 32767f;
                        sh = 32767f;
                    } else {
                        // The lookup result is treated as Celsius and converted to this side's
                        // temperature unit before it is shown or subtracted. The low side passes
                        // false as the last argument and the high side passes true.
                        float temp = queryCalcTemperatureDatas(currentLowPress, pressUnitIntLow, lastPreferenceFluid, hasBubble, false);
                        String inPut = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                        float outTemp = TempUnitUtil.getTempValue(mInstance, temp, inPut, temperUnitLow);
                        // Locale.CHINA keeps '.' as the decimal separator whatever the device
                        // locale is.
                        tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", outTemp) + temperUnitLow);
                        tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", outTemp) + temperUnitLow);
                        // Only the upper bound is checked here. This method never updates
                        // currentLowTemper for a PGW-500, so that model keeps the initial 9999 and
                        // superheat stays "---".
                        if (currentLowTemper >= 9999) {
                            tv_low_calc.setText("---");
                            tv_low_calc_2.setText("---");
                        } else {
                            // Superheat is the measured temperature minus the dew-point saturation
                            // temperature, both in temperUnitLow. For example, 12.0 measured
                            // against a 5.0 dew point gives 7.0.
                            float superheatValue = currentLowTemper - outTemp;
                            vsat = outTemp;
                            sh = superheatValue;
                            tv_low_calc.setText(String.format(Locale.CHINA, "%.1f", superheatValue) + temperUnitLow);
                            tv_low_calc_2.setText(String.format(Locale.CHINA, "%.1f", superheatValue) + temperUnitLow);
                        }
                    }
                }
                // mac must already be non-null when a frame arrives. The name is copied only when
                // this frame's device matches mac and no name is set yet.
                if (TextUtils.isEmpty(lowDeviceName) && mac.equals(lowMac)) {
                    lowDeviceName = deviceName;
                }
                // After the first save the flag stays false, so this method saves the low-side
                // device at most once.
                if (haveDataLow) {
                    haveDataLow = false;
                    saveDevice(lowMac, lowDeviceName, lowDeviceInfo);
                }
            }
            // The high side mirrors the low side, using the 800 models and the high-side fields.
            if (deviceInfo.equals("PGW-800") || deviceInfo.equals("PT-800")) {
                iv_add_high.setVisibility(View.GONE);
                highDeviceInfo = deviceInfo;
                highMac = model.getMac();
                currentHighPress = model.getPressure();
                pressUnitIntHigh = model.getmPressureUnit();
                String presUnit = PressureUnitUtil.getPresUnit(deviceType, pressUnitIntHigh, mInstance);
                if (TextUtils.isEmpty(pressUnitHigh) || !pressUnitHigh.equals(presUnit)) {
                    pressUnitHigh = presUnit;
                    setPressureRangeHigh();
                }
                tv_high_unit.setText(pressUnitHigh);
                currentHighPress = model.getPressure();
                if (currentHighPress < 0xffff) {
                    String outStr = PressureChangeUnitUtil.getPGWPressureStr(currentHighPress, pressUnitHigh);
                    tv_high_press.setText(outStr);
                    tv_high_press_2.setText(outStr + pressUnitHigh);
                    if (tv_high_min.getText().toString().equals("---")) {
                        tv_high_min.setText(outStr);
                    } else {
                        String minNow = tv_high_min.getText().toString();
                        float minNowFloat = Float.parseFloat(minNow);
                        if (currentHighPress < minNowFloat) {
                            tv_high_min.setText(outStr);
                        }
                    }
                    sumHighPress += currentHighPress;
                    sumHighPressCount += 1;
                    String avgStr = PressureChangeUnitUtil.getPGWPressureStr(sumHighPress / sumHighPressCount, pressUnitHigh);
                    tv_high_avg.setText(avgStr);
                    if (tv_high_max.getText().toString().equals("---")) {
                        tv_high_max.setText(outStr);
                    } else {
                        String maxNow = tv_high_max.getText().toString();
                        float maxNowFloat = Float.parseFloat(maxNow);
                        if (currentHighPress > maxNowFloat) {
                            tv_high_max.setText(outStr);
                        }
                    }
                } else {
                    tv_high_press.setText("-OL-");
                    tv_high_press_2.setText("-OL-");
                }
                setHighDashboardPercent(pressUnitIntHigh);
                if (setHighPressureLow) {
                    float low = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureLow, alarmPressureUnit, pressUnitHigh);
                    if (currentHighPress != 0xffff && currentHighPress < low) {
                        if (alarmDialog != null && !alarmDialog.isShowing()) {
                            makeNotifications(getString(R.string.alarm_high_press));
                        }
                    }
                }
                if (setHighPressureHigh) {
                    float high = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureHigh, alarmPressureUnit, pressUnitHigh);
                    if (currentHighPress != 0xffff && currentHighPress > high) {
                        if (alarmDialog != null && !alarmDialog.isShowing()) {
                            makeNotifications(getString(R.string.alarm_high_press));
                        }
                    }
                }
                if (highDeviceInfo.equals("PT-800")) {
                    temperUnitIntHigh = model.getmTemperUnit();
                    temperUnitHigh = TemperatureUnitUtil.getTemperatureUnit(temperUnitIntHigh, mInstance);
                    currentHighTemper = model.getTemperature();
                    if (currentHighTemper > -9999 && currentHighTemper < 9999) {
                        tv_high_temp.setText(currentHighTemper + temperUnitHigh);
                        tv_high_temp_2.setText(currentHighTemper + temperUnitHigh);
                        iv_high_temp_jia.setVisibility(View.VISIBLE);
                        iv_high_temp_modify.setVisibility(View.GONE);
                        iv_high_temp_modify_2.setVisibility(View.GONE);
                    } else {
                        tv_high_temp.setText("---");
                        tv_high_temp_2.setText("---");
                        iv_high_temp_jia.setVisibility(View.GONE);
                    }
                } else {
                    iv_high_temp_jia.setVisibility(View.GONE);
                    iv_high_temp_modify.setVisibility(View.VISIBLE);
                    iv_high_temp_modify_2.setVisibility(View.VISIBLE);
                }
                if (currentHighPress >= 0xffff) {
                    tv_high_bubble_temp.setText("---");
                    tv_high_bubble_temp_2.setText("---");
                } else {
                    boolean isWater = isOutRange(currentHighPress, pressUnitHigh, lastPreferenceFluid);
                    if (isWater) {
                        tv_high_bubble_temp.setText("---");
                        tv_high_bubble_temp_2.setText("---");
                        tv_high_calc.setText("---");
                        tv_high_calc_2.setText("---");
                        lsat = 32767f;
                        sc = 32767f;
                    } else {
                        float temp = queryCalcTemperatureDatas(currentHighPress, pressUnitIntHigh, lastPreferenceFluid, hasBubble, true);
                        String inPut = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                        float outTemp = TempUnitUtil.getTempValue(mInstance, temp, inPut, temperUnitHigh);
                        tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", outTemp) + temperUnitHigh);
                        tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", outTemp) + temperUnitHigh);
                        if (currentHighTemper >= 9999) {
                            tv_high_calc.setText("---");
                            tv_high_calc_2.setText("---");
                        } else {
                            // Subcooling runs the other way: the bubble-point saturation
                            // temperature minus the measured temperature. A 40.0 bubble point with
                            // 35.0 measured gives 5.0.
                            float subcool = outTemp - currentHighTemper;
                            lsat = outTemp;
                            sc = subcool;
                            tv_high_calc.setText(String.format(Locale.CHINA, "%.1f", subcool) + temperUnitHigh);
                            tv_high_calc_2.setText(String.format(Locale.CHINA, "%.1f", subcool) + temperUnitHigh);
                        }
                    }
                }
                // mac must already be non-null here too. The name is copied only when highMac
                // matches mac and no high-side name is set yet.
                if (TextUtils.isEmpty(highDeviceName) && mac.equals(highMac)) {
                    highDeviceName = deviceName;
                }
                if (haveDataHigh) {
                    haveDataHigh = false;
                    saveDevice(highMac, highDeviceName, highDeviceInfo);
                }
            }
            //折线图
            if (deviceInfo.contains("PT")) {
                lc_temp.setVisibility(View.VISIBLE);
            }

        } else if (atType == 0x34) {//get interval response
            // An interval frame is routed by the model name from the last 0x33 frame. Before any
            // such frame arrives it is dropped.
            if (!TextUtils.isEmpty(deviceInfo)) {
                if (deviceInfo.equals("PGW-500") || deviceInfo.equals("PT-500")) {
                    deviceRecordIntervalLow = model.getmIntervalTime();
                }
                if (deviceInfo.equals("PGW-800") || deviceInfo.equals("PT-800")) {
                    deviceRecordIntervalHigh = model.getmIntervalTime();
                }
            }
        }
    }
}
