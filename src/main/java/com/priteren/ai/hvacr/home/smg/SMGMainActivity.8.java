package com.priteren.ai.hvacr.home.smg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.SMGDeviceUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.listener.OnLeScanListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.utils.ResourceUtil;

/**
 * SMG仪表主页
 */
public class SMGMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {


    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;
    @BindView(R.id.tv_low_press)
    public TextView tv_low_press;
    @BindView(R.id.tv_low_unit)
    public TextView tv_low_unit;
    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;
    @BindView(R.id.iv_low_temp_jia)
    public ImageView iv_low_temp_jia;
    @BindView(R.id.tv_low_dew_temp)
    public TextView tv_low_dew_temp;
    @BindView(R.id.tv_low_calc)
    public TextView tv_low_calc;
    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;
    @BindView(R.id.tv_high_press_title)
    public TextView tv_high_press_title;
    @BindView(R.id.tv_high_press)
    public TextView tv_high_press;
    @BindView(R.id.tv_high_unit)
    public TextView tv_high_unit;
    @BindView(R.id.tv_high_temp)
    public TextView tv_high_temp;
    @BindView(R.id.iv_high_temp_jia)
    public ImageView iv_high_temp_jia;
    @BindView(R.id.tv_high_bubble_temp)
    public TextView tv_high_bubble_temp;
    @BindView(R.id.tv_high_calc)
    public TextView tv_high_calc;
    @BindView(R.id.tv_high_min)
    public TextView tv_high_min;
    @BindView(R.id.tv_high_avg)
    public TextView tv_high_avg;
    @BindView(R.id.tv_high_max)
    public TextView tv_high_max;
    @BindView(R.id.tv_low_min)
    public TextView tv_low_min;
    @BindView(R.id.tv_low_avg)
    public TextView tv_low_avg;
    @BindView(R.id.tv_low_max)
    public TextView tv_low_max;


    @BindView(R.id.tv_low_press_2)
    public TextView tv_low_press_2;
    @BindView(R.id.tv_low_temp_2)
    public TextView tv_low_temp_2;
    @BindView(R.id.tv_low_dew_temp_2)
    public TextView tv_low_dew_temp_2;
    @BindView(R.id.tv_low_calc_2)
    public TextView tv_low_calc_2;
    @BindView(R.id.tv_high_press_2)
    public TextView tv_high_press_2;
    @BindView(R.id.tv_high_temp_2)
    public TextView tv_high_temp_2;
    @BindView(R.id.tv_high_bubble_temp_2)
    public TextView tv_high_bubble_temp_2;
    @BindView(R.id.tv_high_calc_2)
    public TextView tv_high_calc_2;


    private int onePackageLength;
    private ProgressDialog mProgressDialog;
    private boolean hasBubble = false;

    private MaterialDialog alarmDialog;
    private Dialog deviceDetailDialog;
    private String mac;

    private byte[] deviceTypeByte = new byte[2];

    private String pressUnit;

    private String temperUnit;

    /**
     * 32767 is the device's "no reading" code. It is also used as the initial state before any
     * frame arrives.
     */
    private float currentLowPress = 32767;
    private float currentLowTemper = 32767;
    private float sumLowPress = 0f; // 低压数据之和
    private int sumLowPressCount = 0; // 低压数据接收的总次数


    private float currentHighPress = 32767;
    private float currentHighTemper = 32767;
    private float vsat = 32767;
    private float sh = 32767;
    private float lsat = 32767;
    private float sc = 32767;
    private float sumHighPress = 0f;// 高压数据之和
    private int sumHighPressCount = 0; // 高压数据接收的总次数
    /**
     * -1 forces the first received refrigerant code and mode to count as changes.
     */
    private int refrigerantType = -1;
    private int mode = -1;

    /**
     * Alarm limits are stored in alarmPressureUnit. Each one is applied only when its matching
     * set… flag is true.
     */
    private float lowPressureHigh; // 低压报警高
    private float lowPressureLow;
    private float highPressureHigh;
    private float highPressureLow;

    private int alarmPressureUnit; // 报警压力的单位
    private boolean setLowPressureHigh;
    private boolean setLowPressureLow;
    private boolean setHighPressureHigh;
    private boolean setHighPressureLow;

    private TextView tv_device_guid; // 仪表的GUID
    private String guid = null;
    private boolean isVirating = false;
    private boolean showAlarmDialog = false;
    private long lastShowAlarm = 0;
    private boolean haveData = true;

    private int softVersion = 0; // 固件版本
    private boolean softVersionChange = false;

    private byte[] updateSoftPackage = null; // 固件更新数据
    private byte[] updateSrcPackage = null; // 源文件更新数据

    private int deviceTypeCode = 0xF019; // 设备类型
    private int swvCodeCurrent = -1; // 当前设备固件版本
    private int srvCodeCurrent = -1; // 当前设备源文件版本
    private int swvCodeUpdate = -1; // 需要更新的固件版本
    private int srvCodeUpdate = -1; // 需要更新源文件版本
    private String lastPreferenceFluid;

    @Override
    public void parseFromBytes(byte[] data) {
        // Bytes 3-5 (device type and command) must exist before anything is read.
        if (data == null || data.length < 6) {
            return;
        }
        // deviceTypeByte is overwritten by every frame and is reused as the type field of every
        // reply sent below, so it must be set before any sendData call.
        deviceTypeByte[0] = data[3];
        deviceTypeByte[1] = data[4];
        int deviceType = TransUtil.bytesToInt(deviceTypeByte);
        // Only device types 0x0100 to 0x01FF are handled. Other frames are ignored.
        if (deviceType >= 0x0100 && deviceType <= 0x01FF) { // 判断设备是不是SMG仪表
            String alarmMessage = "";

            // Data frame, which reads up to byte 25. The layout is: 6 pressure unit, 7 temperature
            // unit, 8-9 low pressure, 10-11 low temperature, 12-13 dew point, 14-15 low calc (sh),
            // 16-17 high pressure, 18-19 high temperature, 20-21 bubble point, 22-23 high calc
            // (sc), 24 refrigerant, 25 mode. Each value is a signed 16-bit short.
            if (data[5] == 0x03 && data.length > 25) { // 发送的压力、温度等数据
                boolean modeChange = false; // 标识当前设备模式是否变化
                int deviceMode = TransUtil.byteToInt(data[25]);

                // mode starts at -1, so the first data frame always counts as a mode change and
                // sets the image.
                if (deviceMode != mode || softVersionChange) { // 设备模式发生变化
                    if (softVersionChange) {
                        softVersionChange = false;
                    }
                    mode = deviceMode;

                    modeChange = true;

                    setModeImage();
                }

                byte preferencePressureUnit = data[6];
                byte preferenceTemperatureUnit = data[7];

                String pressUnitNew = PressureUnitUtil.getPrefPresUnit(preferencePressureUnit, mInstance);
                // On the first frame the unit is only stored. On a later change the values on
                // screen are converted from the old unit to the new one and the range is reset.
                // The rest of this frame is then dropped, so the next frame is drawn in the new
                // unit.
                if (TextUtils.isEmpty(pressUnit) || !pressUnit.equals(pressUnitNew)) {
                    if (!TextUtils.isEmpty(pressUnit)) {
                        updatePressureByUnit(pressUnit, pressUnitNew);
                        pressUnit = pressUnitNew;
                        setPressureRange();
                        return;
                    }
                    pressUnit = pressUnitNew;
                }
                tv_low_unit.setText(pressUnit);
                tv_high_unit.setText(pressUnit);
                String temperatureUnitNew = TemperatureUnitUtil.getPrefTempUnit(preferenceTemperatureUnit, mInstance);
                // Same rule as the pressure unit. updateTemperByUnit runs while temperUnit still
                // holds the old unit, and the field changes only afterwards. Keep that order. The
                // rest of the frame is skipped.
                if (TextUtils.isEmpty(temperUnit) || !temperUnit.equals(temperatureUnitNew)) { // 当前温度单位与上一次的不同
                    if (!TextUtils.isEmpty(temperUnit)) {
                        updateTemperByUnit();
                        temperUnit = temperatureUnitNew;
                        return;
                    }
                    temperUnit = temperatureUnitNew;
                }

                int lowPress = TransUtil.bytesToShort(Arrays.copyOfRange(data, 8, 10)); // 低压值，有符号数
                // Pressure sentinels: 32764 shows E01, 32766 shows E02 and 32765 shows over-limit
                // (-OL-, dial at 105%). Raw values of -32764 or below are ignored, so the previous
                // display stays. In the sentinel cases the raw code is kept in currentLowPress so
                // later checks for >= 32764 can recognise it.
                if (lowPress > -32764) {
                    switch (lowPress) {
                        case 32764:
                            tv_low_press.setText("E01");
                            tv_low_press_2.setText("E01");
                            dbv_low.setPercent(0);
                            currentLowPress = lowPress;
                            break;
                        case 32766:
                            tv_low_press.setText("E02");
                            tv_low_press_2.setText("E02");
                            dbv_low.setPercent(0);
                            currentLowPress = lowPress;
                            break;
                        case 32765:
                            tv_low_press.setText("-OL-");
                            tv_low_press_2.setText("-OL-");
                            // Over-limit pins the dial just past full scale, at 105.
                            dbv_low.setPercent(105);
                            currentLowPress = lowPress;
                            break;
                        default:
                            float lowPressFloatValue = PressureChangeUnitUtil.getSMGPressureFloat(lowPress, pressUnit);
                            String lowPressStringValue = PressureChangeUnitUtil.getSMGPressureStr(lowPressFloatValue, pressUnit);
                            tv_low_press.setText(lowPressStringValue);
                            tv_low_press_2.setText(lowPressStringValue + pressUnit);
                            currentLowPress = lowPressFloatValue;
                            setLowDashboardPercent(preferencePressureUnit);

                            // 低压压力最小值
                            if (tv_low_min.getText().toString().equals("---")) {
                                tv_low_min.setText(lowPressStringValue);
                            } else {
                                if (lowPressFloatValue < Float.parseFloat(tv_low_min.getText().toString())) {
                                    tv_low_min.setText(lowPressStringValue);
                                }
                            }

                            // 低压压力均值
                            sumLowPress += lowPressFloatValue;
                            sumLowPressCount++;
                            float avg = sumLowPress / sumLowPressCount;
                            String avgLowPressStringValue = PressureChangeUnitUtil.getSMGPressureStr(avg, pressUnit);
                            tv_low_avg.setText(avgLowPressStringValue);

                            // 低压压力最大值
                            if (tv_low_max.getText().toString().equals("---")) {
                                tv_low_max.setText(lowPressStringValue);
                            } else {
                                if (lowPressFloatValue > Float.parseFloat(tv_low_max.getText().toString())) {
                                    tv_low_max.setText(lowPressStringValue);
                                }
                            }

                            // When the high gauge is titled "LP" the two sides are swapped. The
                            // low-channel reading is then checked against the high-side limits and
                            // reported as a high-pressure alarm. The limits are stored in
                            // alarmPressureUnit and are converted to pressUnit on every check.
                            if (tv_high_press_title.getText().equals("LP")) { // 高压显示低压，低压显示高压
                                if (setHighPressureLow) { // 设置了高压低压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureLow, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (lowPressFloatValue < dbvValue) {
                                        alarmMessage = getString(R.string.alarm_high_press);
                                    }
                                }
                                if (setHighPressureHigh) { // 设置了高压高压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureHigh, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (lowPressFloatValue > dbvValue) {
                                        alarmMessage = getString(R.string.alarm_high_press);
                                    }
                                }
                            } else { // 低压、高压正常显示情况
                                if (setLowPressureLow) { // 设置了低压低压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureLow, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    // The low channel runs first and assigns the message. The high
                                    // channel below appends to it with a newline, so one frame can
                                    // carry both alarms.
                                    if (lowPressFloatValue < dbvValue) {
                                        alarmMessage = getString(R.string.alarm_low_press);
                                    }
                                }
                                if (setLowPressureHigh) { // 设置了低压高压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureHigh, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (lowPressFloatValue > dbvValue) {
                                        alarmMessage = getString(R.string.alarm_low_press);
                                    }
                                }
                            }
                            break;
                    }
                }

                int lowTemper = TransUtil.bytesToShort(Arrays.copyOfRange(data, 10, 12));
                if (lowTemper > -32764) {
                    switch (lowTemper) {
                        case 32764:
                            iv_low_temp_jia.setVisibility(View.VISIBLE);
                            tv_low_temp.setText("E01");
                            tv_low_temp_2.setText("E01");
                            currentLowTemper = lowTemper;
                            break;
                        case 32766:
                            iv_low_temp_jia.setVisibility(View.VISIBLE);
                            tv_low_temp.setText("E02");
                            tv_low_temp_2.setText("E02");
                            currentLowTemper = lowTemper;
                            break;
                        case 32765:
                            iv_low_temp_jia.setVisibility(View.VISIBLE);
                            tv_low_temp.setText("-OL-");
                            tv_low_temp_2.setText("-OL-");
                            currentLowTemper = lowTemper;
                            break;
                        // 32767 means no probe. The clamp icon is hidden, unlike the error codes,
                        // which keep it visible.
                        case 32767:
                            iv_low_temp_jia.setVisibility(View.GONE);
                            tv_low_temp.setText("---");
                            tv_low_temp_2.setText("---");
                            currentLowTemper = lowTemper;
                            break;
                        default:
                            // Temperatures arrive in tenths. A raw 235 becomes 23.5.
                            float lowTemperStringValue = lowTemper / 10.0F;
                            currentLowTemper = lowTemperStringValue;

                            iv_low_temp_jia.setVisibility(View.VISIBLE);
                            tv_low_temp.setText(lowTemperStringValue + temperUnit);
                            tv_low_temp_2.setText(lowTemperStringValue + temperUnit);
                            break;
                    }
                }

                int dewTemp = TransUtil.bytesToShort(Arrays.copyOfRange(data, 12, 14));
                // Only values strictly between -32764 and 32764 are real. Any other value is
                // stored raw, so vsat keeps the sentinel.
                if (dewTemp < 32764 && dewTemp > -32764) {
                    float dewTempFloatValue = dewTemp / 10.0F;
                    tv_low_dew_temp.setText(dewTempFloatValue + temperUnit);
                    tv_low_dew_temp_2.setText(dewTempFloatValue + temperUnit);
                    vsat = dewTempFloatValue;
                } else {
                    tv_low_dew_temp.setText("---");
                    tv_low_dew_temp_2.setText("---");
                    vsat = dewTemp;
                }

                int calcTemp = TransUtil.bytesToShort(Arrays.copyOfRange(data, 14, 16));
                if (calcTemp < 32764 && calcTemp > -32764) {
                    float calcTempFloatValue = calcTemp / 10.0F;
                    tv_low_calc.setText(calcTempFloatValue + temperUnit);
                    tv_low_calc_2.setText(calcTempFloatValue + temperUnit);
                    sh = calcTempFloatValue;
                } else {
                    tv_low_calc.setText("---");
                    tv_low_calc_2.setText("---");
                    sh = calcTemp;
                }

                int highPress = TransUtil.bytesToShort(new byte[]{data[16], data[17]});
                if (highPress > -32764) {
                    switch (highPress) {
                        case 32764:
                            tv_high_press.setText("E01");
                            tv_high_press_2.setText("E01");
                            dbv_high.setPercent(0);
                            currentHighPress = highPress;
                            break;
                        case 32766:
                            tv_high_press.setText("E02");
                            tv_high_press_2.setText("E02");
                            dbv_high.setPercent(0);
                            currentHighPress = highPress;
                            break;
                        case 32765:
                            tv_high_press.setText("-OL-");
                            tv_high_press_2.setText("-OL-");
                            dbv_high.setPercent(105);
                            currentHighPress = highPress;
                            break;
                        default:
                            float highPressFloatValue = PressureChangeUnitUtil.getSMGPressureFloat(highPress, pressUnit);
                            String highPressStringValue = PressureChangeUnitUtil.getSMGPressureStr(highPressFloatValue, pressUnit);
                            tv_high_press.setText(highPressStringValue);
                            tv_high_press_2.setText(highPressStringValue + pressUnit);
                            currentHighPress = highPressFloatValue;
                            setHighDashboardPercent(preferencePressureUnit);

                            // 自适应模式
                            if (mode == 3) {
                                setAutoModeRange();
                            }
                            if (mode == 3 || modeChange) {
                                setPressureRange();
                            }

                            // 高压压力最小值
                            if (tv_high_min.getText().toString().equals("---")) {
                                tv_high_min.setText(highPressStringValue);
                            } else {
                                if (highPressFloatValue < Float.parseFloat(tv_high_min.getText().toString())) {
                                    tv_high_min.setText(highPressStringValue);
                                }
                            }

                            // 高压压力均值
                            sumHighPress += highPressFloatValue;
                            sumHighPressCount++;
                            String avgHighPressStringValue = PressureChangeUnitUtil.getSMGPressureStr((sumHighPress / sumHighPressCount), pressUnit);
                            tv_high_avg.setText(avgHighPressStringValue);

                            // 高压压力最大值
                            if (tv_high_max.getText().toString().equals("---")) {
                                tv_high_max.setText(highPressStringValue);
                            } else {
                                if (highPressFloatValue > Float.parseFloat(tv_high_max.getText().toString())) {
                                    tv_high_max.setText(highPressStringValue);
                                }
                            }

                            // Mirror of the swap above. In "LP" layout the high-channel reading is
                            // checked against the low-side limits.
                            if (tv_high_press_title.getText().equals("LP")) { // 高压显示低压，低压显示高压
                                if (setLowPressureLow) { // 设置了低压低压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureLow, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (highPressFloatValue < dbvValue) {
                                        if (TextUtils.isEmpty(alarmMessage)) {
                                            alarmMessage = getString(R.string.alarm_low_press);
                                        } else {
                                            alarmMessage += '\n' + getString(R.string.alarm_low_press);
                                        }
                                    }
                                }
                                if (setLowPressureHigh) { // 设置了低压高压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureHigh, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (highPressFloatValue > dbvValue) {
                                        if (TextUtils.isEmpty(alarmMessage)) {
                                            alarmMessage = getString(R.string.alarm_low_press);
                                        } else {
                                            alarmMessage += '\n' + getString(R.string.alarm_low_press);
                                        }
                                    }
                                }
                            } else { // 低压、高压正常显示情况
                                if (setHighPressureLow) { // 设置了高压低压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureLow, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (highPressFloatValue < dbvValue) {
                                        if (TextUtils.isEmpty(alarmMessage)) {
                                            alarmMessage = getString(R.string.alarm_high_press);
                                        } else {
                                            alarmMessage += '\n' + getString(R.string.alarm_high_press);
                                        }
                                    }
                                }
                                if (setHighPressureHigh) { // 设置了高压高压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureHigh, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (highPressFloatValue > dbvValue) {
                                        if (TextUtils.isEmpty(alarmMessage)) {
                                            alarmMessage = getString(R.string.alarm_high_press);
                                        } else {
                                            alarmMessage += '\n' + getString(R.string.alarm_high_press);
                                        }
                                    }
                                }
                            }

                            break;
                    }
                }

                // alarmDialog is dereferenced on the update and cancel paths without a null check,
                // so it must exist before the first data frame. With no alarm in this frame, a
                // showing dialog is closed, vibration and ringing stop, and the close time is
                // saved in lastShowAlarm.
                if (!TextUtils.isEmpty(alarmMessage)) {
                    if (alarmDialog != null && !alarmDialog.isShowing()) {
                        makeNotifications(alarmMessage);
                    } else {
                        alarmDialog.setContent(alarmMessage);
                    }
                } else {
                    if (alarmDialog.isShowing()) {
                        lastShowAlarm = System.currentTimeMillis();
                        isVirating = false;
                        VirateUtil.virateCancle(mActivity);
                        stopRing();
                        showAlarmDialog = false;
                        alarmDialog.cancel();
                    }
                }

                // High temperature is parsed only after the alarm step. The alarms depend on
                // pressure alone.
                int highTemper = TransUtil.bytesToShort(new byte[]{data[18], data[19]});
                if (highTemper > -32764) {
                    switch (highTemper) {
                        case 32764:
                            iv_high_temp_jia.setVisibility(View.VISIBLE);
                            tv_high_temp.setText("E01");
                            tv_high_temp_2.setText("E01");
                            currentHighTemper = highTemper;
                            break;
                        case 32766:
                            iv_high_temp_jia.setVisibility(View.VISIBLE);
                            tv_high_temp.setText("E02");
                            tv_high_temp_2.setText("E02");
                            currentHighTemper = highTemper;
                            break;
                        case 32765:
                            iv_high_temp_jia.setVisibility(View.VISIBLE);
                            tv_high_temp.setText("-OL-");
                            tv_high_temp_2.setText("-OL-");
                            currentHighTemper = highTemper;
                            break;
                        case 32767:
                            iv_high_temp_jia.setVisibility(View.GONE);
                            tv_high_temp.setText("---");
                            tv_high_temp_2.setText("---");
                            currentHighTemper = highTemper;
                            break;
                        default:
                            float highTemperStringValue = highTemper / 10.0F;
                            currentHighTemper = highTemperStringValue;

                            iv_high_temp_jia.setVisibility(View.VISIBLE);
                            tv_high_temp.setText(highTemperStringValue + temperUnit);
                            tv_high_temp_2.setText(highTemperStringValue + temperUnit);
                            break;
                    }
                }


                int calcHighTemper = TransUtil.bytesToShort(new byte[]{data[22], data[23]});
                if (calcHighTemper < 32764 && calcHighTemper > -32764) {
                    float calcHighTemperValue = calcHighTemper / 10.0F;
                    tv_high_calc.setText(calcHighTemperValue + temperUnit);
                    tv_high_calc_2.setText(calcHighTemperValue + temperUnit);
                    sc = calcHighTemperValue;
                } else {
                    tv_high_calc.setText("---");
                    tv_high_calc_2.setText("---");
                    sc = calcHighTemper;
                }

                int bubbleHighTemper = TransUtil.bytesToShort(new byte[]{data[20], data[21]});
                if (bubbleHighTemper < 32764 && bubbleHighTemper > -32764) {
                    float bubbleHighTemperValue = bubbleHighTemper / 10.0F;
                    tv_high_bubble_temp.setText(bubbleHighTemperValue + temperUnit);
                    tv_high_bubble_temp_2.setText(bubbleHighTemperValue + temperUnit);
                    lsat = bubbleHighTemperValue;
                } else {
                    tv_high_bubble_temp.setText("---");
                    tv_high_bubble_temp_2.setText("---");
                    lsat = bubbleHighTemper;
                }

                // 0xFF means the device sent no refrigerant, and the app derives the saturation
                // temperatures itself from pressure using lastPreferenceFluid. Any other code
                // replaces the device values only when the refrigerant changes. refrigerantType
                // starts at -1, so the first code always triggers getRefrigerant.
                int refrigerantCode = TransUtil.byteToInt(data[24]);
                if (refrigerantCode != 0xFF) {
                    if (refrigerantCode != refrigerantType) { // 制冷剂与之前的不同
                        refrigerantType = refrigerantCode;
                        getRefrigerant();
                    }
                } else { // 由App根据压力计算饱和温度
                    // A pressure sentinel (32764 and above) leaves nothing to look up.
                    if (lowPress >= 32764) {
                        tv_low_dew_temp.setText("---");
                        tv_low_dew_temp_2.setText("---");
                    } else {
                        // Pressure outside the table range for the fluid. The saturation and calc
                        // pair for the side this channel represents is reset to 32767, meaning no
                        // value.
                        if (isOutRange(currentLowPress, pressUnit, lastPreferenceFluid)) {
                            tv_low_dew_temp.setText("---");
                            tv_low_dew_temp_2.setText("---");

                            // Mode 1 treats the low channel as the vapour side (vsat, sh). Mode 2
                            // treats it as the liquid side (lsat, sc). Any other mode is the
                            // adaptive mode.
                            if (mode == 1) {
                                vsat = 32767;
                                sh = 32767;
                            } else if (mode == 2) {
                                lsat = 32767;
                                sc = 32767;
                            } else {
                                // 自适应模式下按高低压差值判断
                                float valueTemp = PressureChangeUnitUtil.getPressureByChangeUnit(14.5F,
                                        "psi", pressUnit);
                                if (softVersion >= 14) {
                                    if ((currentHighPress - currentLowPress) >= valueTemp) {
                                        lsat = 32767;
                                        sc = 32767;
                                    } else {
                                        vsat = 32767;
                                        sh = 32767;
                                    }
                                } else {
                                    if ((currentLowPress - currentHighPress) >= valueTemp) {
                                        lsat = 32767;
                                        sc = 32767;
                                    } else {
                                        vsat = 32767;
                                        sh = 32767;
                                    }
                                }
                            }
                            tv_low_calc.setText("---");
                            tv_low_calc_2.setText("---");
                        } else {
                            // The lookup returns Celsius, as the names and the conversion from
                            // unitC show. Both dew and bubble points are fetched because the mode
                            // decides which one is used.
                            float dewPointCEntry = queryCalcTemperatureDatas(currentLowPress, lastPreferenceFluid, hasBubble, false);
                            float bubblePointCEntry = queryCalcTemperatureDatas(currentLowPress, lastPreferenceFluid, hasBubble, true);
                            String unitC = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                            float dewPointEntry = TempUnitUtil.getTempValue(mInstance, dewPointCEntry, unitC, temperUnit);
                            float bubblePointEntry = TempUnitUtil.getTempValue(mInstance, bubblePointCEntry, unitC, temperUnit);
                            float dewPointCalc;
                            if (mode == 1) {
                                // Locale.CHINA makes "%.1f" always use '.' as the decimal
                                // separator, whatever the phone's locale.
                                tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                // Superheat is the measured temperature minus the dew point.
                                // Subcooling (below) is the bubble point minus the measured
                                // temperature. Both are rounded to one decimal half-up. For
                                // example, 12.5 - 5.25 = 7.25, stored as 7.3.
                                dewPointCalc = currentLowTemper - dewPointEntry;
                                vsat = dewPointEntry;
                                sh = BigDecimal.valueOf(dewPointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                            } else if (mode == 2) {
                                tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                dewPointCalc = bubblePointEntry - currentLowTemper;
                                lsat = bubblePointEntry;
                                sc = BigDecimal.valueOf(dewPointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                            } else {
                                // 自适应模式下按高低压差值判断
                                float valueTemp = PressureChangeUnitUtil.getPressureByChangeUnit(14.5F,
                                        "psi", pressUnit);
                                if (softVersion >= 14) {
                                    if ((currentHighPress - currentLowPress) >= valueTemp) {
                                        tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                        tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);

                                        dewPointCalc = bubblePointEntry - currentLowTemper;
                                        lsat = bubblePointEntry;
                                        sc = BigDecimal.valueOf(dewPointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    } else {
                                        tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                        tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                        dewPointCalc = currentLowTemper - dewPointEntry;
                                        vsat = dewPointEntry;
                                        sh = BigDecimal.valueOf(dewPointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    }
                                } else {
                                    if ((currentLowPress - currentHighPress) >= valueTemp) {
                                        tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                        tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);

                                        dewPointCalc = bubblePointEntry - currentLowTemper;
                                        lsat = bubblePointEntry;
                                        sc = BigDecimal.valueOf(dewPointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    } else {
                                        tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                        tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);

                                        dewPointCalc = currentLowTemper - dewPointEntry;
                                        vsat = dewPointEntry;
                                        sh = BigDecimal.valueOf(dewPointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    }
                                }
                            }
                            // With a temperature sentinel the calc views show "---", even though
                            // the field was assigned above.
                            if (lowTemper >= 32764) {
                                tv_low_calc.setText("---");
                                tv_low_calc_2.setText("---");
                            } else {
                                tv_low_calc.setText(String.format(Locale.CHINA, "%.1f", dewPointCalc) + temperUnit);
                                tv_low_calc_2.setText(String.format(Locale.CHINA, "%.1f", dewPointCalc) + temperUnit);
                            }
                        }
                    }

                    // High-channel counterpart. Mode 1 makes this channel the liquid side (lsat,
                    // sc) and mode 2 the vapour side (vsat, sh). In adaptive mode it takes the
                    // opposite role to the low channel for the same pressure difference.
                    if (highPress >= 32764) {
                        tv_high_bubble_temp.setText("---");
                        tv_high_bubble_temp_2.setText("---");
                    } else {
                        if (isOutRange(currentHighPress, pressUnit, lastPreferenceFluid)) {
                            tv_high_bubble_temp.setText("---");
                            tv_high_bubble_temp_2.setText("---");

                            if (mode == 1) {
                                lsat = 32767;
                                sc = 32767;
                            } else if (mode == 2) {
                                vsat = 32767;
                                sh = 32767;
                            } else {
                                // 自适应模式下按高低压差值判断
                                float valueTemp = PressureChangeUnitUtil.getPressureByChangeUnit(14.5F,
                                        "psi", pressUnit);
                                if (softVersion >= 14) {
                                    if ((currentHighPress - currentLowPress) >= valueTemp) {
                                        vsat = 32767;
                                        sh = 32767;
                                    } else {
                                        lsat = 32767;
                                        sc = 32767;
                                    }
                                } else {
                                    if ((currentLowPress - currentHighPress) >= valueTemp) {
                                        vsat = 32767;
                                        sh = 32767;
                                    } else {
                                        lsat = 32767;
                                        sc = 32767;
                                    }
                                }
                            }
                            tv_high_calc.setText("---");
                            tv_high_calc_2.setText("---");

                        } else {
                            float dewPointCEntry = queryCalcTemperatureDatas(currentHighPress, lastPreferenceFluid, hasBubble, false);
                            float bubblePointCEntry = queryCalcTemperatureDatas(currentHighPress, lastPreferenceFluid, hasBubble, true);
                            String unitC = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                            float dewPointEntry = TempUnitUtil.getTempValue(mInstance, dewPointCEntry, unitC, temperUnit);
                            float bubblePointEntry = TempUnitUtil.getTempValue(mInstance, bubblePointCEntry, unitC, temperUnit);

                            float bubblePointCalc;
                            if (mode == 1) {
                                tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);

                                bubblePointCalc = bubblePointEntry - currentHighTemper;
                                lsat = bubblePointEntry;
                                sc = BigDecimal.valueOf(bubblePointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                            } else if (mode == 2) {
                                tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);

                                bubblePointCalc = currentHighTemper - dewPointEntry;
                                vsat = dewPointEntry;
                                sh = BigDecimal.valueOf(bubblePointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                            } else { // 当前为自适应模式
                                float valueTemp = PressureChangeUnitUtil.getPressureByChangeUnit(14.5F,
                                        "psi", pressUnit);
                                if (softVersion >= 14) {
                                    if ((currentHighPress - currentLowPress) >= valueTemp) {
                                        tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                        tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);

                                        bubblePointCalc = currentHighTemper - dewPointEntry;
                                        vsat = dewPointEntry;
                                        sh = BigDecimal.valueOf(bubblePointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    } else {
                                        tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                        tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);

                                        bubblePointCalc = bubblePointEntry - currentHighTemper;
                                        lsat = bubblePointEntry;
                                        sc = BigDecimal.valueOf(bubblePointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    }
                                } else {
                                    if ((currentLowPress - currentHighPress) >= valueTemp) {
                                        tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                        tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);

                                        bubblePointCalc = currentHighTemper - dewPointEntry;
                                        vsat = dewPointEntry;
                                        sh = BigDecimal.valueOf(bubblePointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    } else {
                                        tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                        tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);

                                        bubblePointCalc = bubblePointEntry - currentHighTemper;
                                        lsat = bubblePointEntry;
                                        sc = BigDecimal.valueOf(bubblePointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    }
                                }
                            }
                            if (highTemper >= 32764) {
                                tv_high_calc.setText("---");
                                tv_high_calc_2.setText("---");
                            } else {
                                tv_high_calc.setText(String.format(Locale.CHINA, "%.1f", bubblePointCalc) + temperUnit);
                                tv_high_calc_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointCalc) + temperUnit);
                            }
                        }
                    }
                }
            } else if (data[5] == 0x06) { // 设备发送GUID响应
                // Bytes 6 to 15 hold the 10-byte GUID, which gives 20 hex digits.
                if (data.length > 28) {
                    byte[] guidBytes = new byte[10];
                    System.arraycopy(data, 6, guidBytes, 0, guidBytes.length);
                    guid = TransUtil.bytesToHexString(guidBytes);
                    // A blank or zeroed GUID is replaced by 20 random hex digits taken from a
                    // UUID. These are 10 bytes, written to indices 1-10 of the 21-byte buffer
                    // after the 0x02 lead byte. The rest stays zero.
                    if (TextUtils.isEmpty(guid.trim()) || guid.contains("00000000000000000000")) { // GUID为空、全为0.随机生成
                        byte[] generGuidBytes = new byte[21];
                        generGuidBytes[0] = 0x02;

                        String ganGuid = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
                        byte[] ganGuidBytes = TransUtil.hexStringToBytes(ganGuid);
                        int guidByteIndex = 1;
                        for (byte currentByte : ganGuidBytes) {
                            generGuidBytes[guidByteIndex++] = currentByte;
                        }

                        byte[] bleData = SMGDeviceUtil.generateBleData(0x06, deviceTypeByte, generGuidBytes);
                        sendData(mac, bleData);
                    } else { // 设备已经存在GUID
                        if (deviceDetailDialog != null && deviceDetailDialog.isShowing()) {
                            if (tv_device_guid != null) {
                                tv_device_guid.setText(guid); // 更新仪表Guid
                            }
                        }
                    }
                }
            } else if (data[5] == 0x09 && data.length > 6) {
                if (data[6] == 0x79) {
                    haveData = false;
                }

                byte[] bleData = SMGDeviceUtil.generateBleData(0x43, deviceTypeByte, new byte[]{0x01});
                sendData(mac, bleData);
            } else if (data[5] == 0x43 && data.length > 6) { // 查询当前固件版本返回数据
                // Firmware 14 and later sets softVersionChange, so the next data frame reruns the
                // mode handling even if the mode is unchanged. The adaptive comparison also
                // reverses at this version. Device parameters (0x1A with 0xCE) are queried next.
                softVersion = TransUtil.byteToInt(data[6]);
                if (softVersion >= 14) {
                    softVersionChange = true;
                }

                byte[] bleData = SMGDeviceUtil.generateBleData(0x1A, deviceTypeByte, new byte[]{TransUtil.intToByte(0xCE)});
                sendData(mac, bleData);

            } else if (data[5] == 0x1A && data.length >= 12) { // 查询设备参数返回数据
                deviceTypeCode = 0xF019;

                // The text runs from byte 8 up to the last four bytes, which are excluded. The
                // last two '#' fields are the firmware and source versions. Their first three
                // characters are skipped and dots are removed, so a field whose tail is "1.7"
                // gives 17. Any malformed field stops parsing and keeps the previous codes.
                byte[] deviceInfoArray = Arrays.copyOfRange(data, 8, data.length - 4);
                String deviceInfo = TransUtil.bytesToString(deviceInfoArray);
                if (deviceInfo.contains("#")) {
                    String[] datasArray = deviceInfo.split("#");
                    if (datasArray.length < 2) {
                        return;
                    }

                    String swv = datasArray[datasArray.length - 2];
                    String srv = datasArray[datasArray.length - 1];
                    if (swv.length() < 3 || srv.length() < 3) {
                        return;
                    }
                    try {
                        swvCodeCurrent = Integer.parseInt(swv.substring(3).replaceAll("\\.", "")); // 获取当前设备固件版本代码

                        srvCodeCurrent = Integer.parseInt(srv.substring(3).replaceAll("\\.", "")); // 获取当前设备的源文件版本代码
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // Online checking starts only from firmware code 17 and only when a network is
                    // available.
                    if (swvCodeCurrent >= 17) {
                        if (HvacrApplication.getInstance().isNetworkState()) { // 若当前网络不可用，则不进行检查
                            checkVersion();
                        }
                    }
                }
            } else if (data[5] == 0x08 && data.length > 6) {

                if (data[6] == 0x79) {
                    // mProgressDialog is used here without a null check, so it must already exist
                    // when the device reports ready.
                    mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setMax(100);
                    mProgressDialog.setProgress(0);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }

                    // Firmware takes precedence. The source data is scheduled only when no newer
                    // firmware is pending. Both start after a 2 s delay.
                    if (swvCodeUpdate > swvCodeCurrent) { // 若当前固件版本小于更新的固件版本
                        mHandler.sendEmptyMessageDelayed(208, 2 * 1000);
                    } else if (srvCodeUpdate != srvCodeCurrent) { // 若当前的源文件版本与更新的版本不一致，则更新源文件
                        mHandler.sendEmptyMessageDelayed(209, 2 * 1000);
                    }

                } else if (TransUtil.getUnsignedByte(data[6]) == 0xCE && data.length > 10) { // 设备请求固件数据
                    // The device requests the next firmware block. Bytes 7-8 hold the starting
                    // package index and bytes 9-10 the package length. Four consecutive packages
                    // are sent from that index. This runs off the main thread and reads data after
                    // parseFromBytes returns, so the array handed in must not be reused by the
                    // caller.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte dstLow = data[7];
                            byte dstHigh = data[8];
                            byte[] count = new byte[]{dstLow, dstHigh};
                            int dstCount = TransUtil.bytesToInt(count);

                            // onePackageLength is taken only from the request for package 1. It is
                            // written here from the background thread.
                            if (dstCount == 1) {
                                byte onePackageLengthLow = data[9]; // 一个固件包的长度
                                byte onePackageLengthHigh = data[10];
                                byte[] packageLength = new byte[]{onePackageLengthLow, onePackageLengthHigh};
                                onePackageLength = TransUtil.bytesToInt(packageLength);
                            }

                            byte lengthLow = data[9]; // 一个固件包的长度
                            byte lengthHigh = data[10];
                            byte[] lengthBytes = new byte[]{lengthLow, lengthHigh};
                            int packageLength = TransUtil.bytesToInt(lengthBytes);

                            // 第1次更新
                            int packageIndex = dstCount;
                            byte[] onePackageData = getPackageData(packageIndex, packageLength, updateSoftPackage);
                            byte[] sendPackageData = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, onePackageData);
                            bleSendData(mac, sendPackageData);

                            // 第2次更新
                            packageIndex = packageIndex + 1;
                            byte[] onePackageData1 = getPackageData(packageIndex, packageLength, updateSoftPackage);
                            byte[] sendPackageData1 = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, onePackageData1);
                            bleSendData(mac, sendPackageData1);

                            // 第3次更新
                            packageIndex = packageIndex + 1;
                            byte[] onePackageData2 = getPackageData(packageIndex, packageLength, updateSoftPackage);
                            byte[] sendPackageData2 = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, onePackageData2);
                            bleSendData(mac, sendPackageData2);

                            // 第4次更新
                            packageIndex = packageIndex + 1;
                            byte[] onePackageData3 = getPackageData(packageIndex, packageLength, updateSoftPackage);
                            byte[] sendPackageData3 = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, onePackageData3);
                            bleSendData(mac, sendPackageData3);
                        }
                    }).start();
                } else if (TransUtil.getUnsignedByte(data[6]) == 0xFA) {
                    mProgressDialog.dismiss();
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_success_restart_device));
                    finish();
                }
            } else if (data[5] == 0x18 && data.length > 6) {

                // Device ready for source data. It is answered with 0x01 under the same command.
                if (data[6] == 0x79) {

                    byte[] responseArray = new byte[]{0x01};
                    byte[] bleData = SMGDeviceUtil.generateBleData(0x18, deviceTypeByte, responseArray);
                    sendData(mac, bleData);

                } else if (TransUtil.getUnsignedByte(data[6]) == 0xCE && data.length > 10) {
                    byte indexLow = data[7];
                    byte indexHigh = data[8];
                    byte[] index = new byte[]{indexLow, indexHigh};
                    int packageIndex = TransUtil.bytesToInt(index);

                    // The first source request creates a new spinner dialog on the calling thread
                    // before the send thread starts. It replaces any earlier mProgressDialog.
                    if (packageIndex == 1) {

                        byte onePackageLengthLow = data[9]; // 一个固件包的长度
                        byte onePackageLengthHigh = data[10];
                        byte[] packageLength = new byte[]{onePackageLengthLow, onePackageLengthHigh};
                        onePackageLength = TransUtil.bytesToInt(packageLength);

                        mProgressDialog = new ProgressDialog(mInstance);
                        mProgressDialog.setMessage(getString(R.string.dialog_msg_update_src));
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                    }

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte dstLow = data[7];
                            byte dstHigh = data[8];
                            byte[] count = new byte[]{dstLow, dstHigh};
                            int dstCount = TransUtil.bytesToInt(count);

                            if (dstCount == 1) {
                                byte onePackageLengthLow = data[9]; // 一个固件包的长度
                                byte onePackageLengthHigh = data[10];
                                byte[] packageLength = new byte[]{onePackageLengthLow, onePackageLengthHigh};
                                onePackageLength = TransUtil.bytesToInt(packageLength);
                            }

                            byte lengthLow = data[9]; // 一个固件包的长度
                            byte lengthHigh = data[10];
                            byte[] lengthBytes = new byte[]{lengthLow, lengthHigh};
                            int packageLength = TransUtil.bytesToInt(lengthBytes);

                            // 第1次更新
                            int packageIndex = dstCount;
                            byte[] onePackageData = getPackageData(packageIndex, packageLength, updateSrcPackage);
                            byte[] sendPackageData = SMGDeviceUtil.generateBleData(0x18, deviceTypeByte, onePackageData);
                            bleSendData(mac, sendPackageData);

                            // 第2次更新
                            packageIndex = packageIndex + 1;
                            byte[] onePackageData1 = getPackageData(packageIndex, packageLength, updateSrcPackage);
                            byte[] sendPackageData1 = SMGDeviceUtil.generateBleData(0x18, deviceTypeByte, onePackageData1);
                            bleSendData(mac, sendPackageData1);

                            // 第3次更新
                            packageIndex = packageIndex + 1;
                            byte[] onePackageData2 = getPackageData(packageIndex, packageLength, updateSrcPackage);
                            byte[] sendPackageData2 = SMGDeviceUtil.generateBleData(0x18, deviceTypeByte, onePackageData2);
                            bleSendData(mac, sendPackageData2);

                            // 第4次更新
                            packageIndex = packageIndex + 1;
                            byte[] onePackageData3 = getPackageData(packageIndex, packageLength, updateSrcPackage);
                            byte[] sendPackageData3 = SMGDeviceUtil.generateBleData(0x18, deviceTypeByte, onePackageData3);
                            bleSendData(mac, sendPackageData3);
                        }
                    }).start();
                } else if (TransUtil.getUnsignedByte(data[6]) == 0xFA) {
                    mProgressDialog.dismiss();
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_complete));
                }
            }
        }
    }

}
