package com.priteren.ai.hvacr.home.pgw;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.model.BlueToothDataModel;
import com.priteren.ai.hvacr.util.DeviceInfoUtil;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.github.mikephil.charting.charts.LineChart;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppDialog;
import unnamed.BleCharacteristicCallback;
import unnamed.BleConnectionCallback;
import unnamed.BleDataListener;
import unnamed.LeScanListener;
import unnamed.ResUtil;

public class PGWMainActivity extends BaseBluetoothActivity implements View.OnClickListener, LeScanListener, BleConnectionCallback, BleDataListener, BleCharacteristicCallback {


    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;
    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;
    @BindView(R.id.iv_add_low)
    public ImageView iv_add_low;
    @BindView(R.id.lc_temp)
    public LineChart lc_temp;
    @BindView(R.id.lc_press)
    public LineChart lc_press;


    @BindView(R.id.iv_low_temp_jia)
    public ImageView iv_low_temp_jia;
    @BindView(R.id.iv_low_temp_modify)
    public ImageView iv_low_temp_modify;
    @BindView(R.id.iv_low_temp_modify_2)
    public ImageView iv_low_temp_modify_2;


    @BindView(R.id.tv_low_unit)
    public TextView tv_low_unit;
    @BindView(R.id.tv_high_unit)
    public TextView tv_high_unit;
    @BindView(R.id.tv_low_press)
    public TextView tv_low_press;
    @BindView(R.id.tv_low_press_2)
    public TextView tv_low_press_2;
    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;
    @BindView(R.id.tv_low_temp_2)
    public TextView tv_low_temp_2;
    @BindView(R.id.tv_low_dew_temp)
    public TextView tv_low_dew_temp;
    @BindView(R.id.tv_low_dew_temp_2)
    public TextView tv_low_dew_temp_2;
    @BindView(R.id.tv_low_calc)
    public TextView tv_low_calc;
    @BindView(R.id.tv_low_calc_2)
    public TextView tv_low_calc_2;

    @BindView(R.id.tv_low_avg)
    public TextView tv_low_avg;
    @BindView(R.id.tv_low_min)
    public TextView tv_low_min;
    @BindView(R.id.tv_low_max)
    public TextView tv_low_max;


    private AppDialog alarmDialog;

    private String mac;
    private String lowMac;
    private String highMac;

    private String deviceName;
    private String lowDeviceName;

    private String lowDeviceInfo;

    private int deviceType;

    private String pressUnitLow;
    private String pressUnitHigh;
    private String temperUnitLow;

    private int pressUnitIntLow;

    private String alarmPressureUnit;

    private int temperUnitIntLow;

    private boolean setLowPressureLow;
    private boolean setLowPressureHigh;


    private float lowPressureLow;
    private float lowPressureHigh;


    private String lastPreferenceFluid;

    private boolean hasBubble = false;

    /**
     * 0xffff means no pressure received yet; it equals the 65535 out-of-range limit.
     */
    private float currentLowPress = 0xffff;
    private float currentLowTemper= 9999.0f;


    private float sumLowPress = 0;
    private int sumLowPressCount = 0;

    /**
     * 32767 means no saturation temperature or superheat has been worked out.
     */
    private float vsat = 32767;
    private float sh = 32767;

    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;

    private boolean haveDataLow = true;
    private int deviceRecordIntervalLow = 0;


    private List<String> names1 = new ArrayList<>();
    private List<String> names2 = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();


    private void setLowDevice(BlueToothDataModel model) {
        int blueDatasType = model.getmAtType();
        // 0x33 carries live readings; 0x34 only updates the record interval.
        if (blueDatasType == 0x33) {//刷新数据



           //设备信息的处理
            this.deviceType = model.getmDevinfo();
            lowDeviceInfo = DeviceInfoUtil.getDeviceInfo(deviceType);
            iv_add_low.setVisibility(View.GONE);



            //压力单位
            this.currentLowPress = model.getPressure();
            this.pressUnitIntLow = model.getmPressureUnit();
            String pressUnit = PressureUnitUtil.getPresUnit(deviceType, pressUnitIntLow, mInstance);
            // Runs when a unit is first seen or when the device reports a different one.
            // updatePressureByUnitLow must run while pressUnitLow still holds the old unit, so it
            // comes before the assignment.
            if (TextUtils.isEmpty(pressUnitLow) || !pressUnitLow.equals(pressUnit)) {
                if (!TextUtils.isEmpty(pressUnitLow)) {
                    updatePressureByUnitLow(pressUnitLow, pressUnit);
                }
                pressUnitLow = pressUnit;
                setPressureRangeLow();
                // The points already plotted are in the old unit, so the chart is cleared and its
                // manager rebuilt for the new unit.
                lc_press.clear();
                dynamicLineChartManager1 = new DynamicLineChartManager(this,lc_press,names1,colors);
            }
            tv_low_unit.setText(pressUnitLow);


            //压力值
            this.currentLowPress = model.getPressure();
            // 65535 is the "no valid reading" marker, the same value as the 0xffff start value of
            // currentLowPress. Anything at or above it shows as "-OL-", and the min, average and
            // max labels are left unchanged.
            if (currentLowPress < 65535.0F) {
                String pre = PressureChangeUnitUtil.getPGWPressureStr(currentLowPress, pressUnitLow);
                tv_low_press.setText(pre);
                tv_low_press_2.setText(pre+pressUnitLow);
                // The label text is the only stored minimum. "---" means no reading yet; after
                // that the text is parsed back to a float, so it must always hold a plain number.
                if (tv_low_min.getText().toString().equals("---")) {
                    tv_low_min.setText(pre);
                } else {
                    String prese = tv_low_min.getText().toString();
                    if (currentLowPress < Float.parseFloat(prese)) {
                        tv_low_min.setText(pre);
                    }
                }

                // A running mean over every valid reading since the activity opened. For example,
                // readings 10 and 14 give sum 24, count 2 and average 12.
                sumLowPress += currentLowPress;
                sumLowPressCount++;
                String avg = PressureChangeUnitUtil.getPGWPressureStr(sumLowPress / sumLowPressCount, pressUnitLow);
                tv_low_avg.setText(avg);

                if (tv_low_max.getText().toString().equals("---")) {
                    tv_low_max.setText(pre);
                } else {
                    String prese = tv_low_max.getText().toString();
                    if (currentLowPress > Float.parseFloat(prese)) {
                        tv_low_max.setText(pre);
                    }
                }
            } else {
                tv_low_press.setText("-OL-");
                tv_low_press_2.setText("-OL-");
            }
            setLowDashboardPercent(pressUnitIntLow);


            //低压报警
            if (setLowPressureLow) {
                float p = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureLow, alarmPressureUnit, pressUnitLow);
                // A limit can only fire on a real reading, not on the 0xffff marker. The
                // notification is skipped while alarmDialog is already showing, so repeated
                // packets do not stack alerts.
                if (currentLowPress != 0xffff && currentLowPress < p) {
                    if (alarmDialog != null && !alarmDialog.isShowing()) {
                        makeNotifications(getString(R.string.alarm_low_press));
                    }
                }
            }
            if (setLowPressureHigh) {
                float p = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureHigh, alarmPressureUnit, pressUnitLow);
                if (currentLowPress != 0xffff && currentLowPress > p) {
                    if (alarmDialog != null && !alarmDialog.isShowing()) {
                        makeNotifications(getString(R.string.alarm_low_press));
                    }
                }
            }



            //温度折线变更还是修改按钮
            if (lowDeviceInfo.equals("PT-500") || lowDeviceInfo.equals("PT-800")) {
                temperUnitIntLow = model.getmTemperUnit();//此处判断是否变单位了
                String temperUnit = TemperatureUnitUtil.getTemperatureUnit(temperUnitIntLow, mInstance);
                if (TextUtils.isEmpty(temperUnitLow) || !temperUnitLow.equals(temperUnit)) {
                    temperUnitLow = temperUnit;
                    lc_temp.clear();
                    dynamicLineChartManager2 = new DynamicLineChartManager(this,lc_temp,names2,colors);
                }

                // ±9999 marks an invalid temperature. The start value 9999 means the superheat
                // below stays "---" until a real temperature arrives.
                this.currentLowTemper = model.getTemperature();
                if (currentLowTemper > -9999 && currentLowTemper < 9999) {
                    tv_low_temp.setText(currentLowTemper + temperUnitLow);
                    tv_low_temp_2.setText(currentLowTemper + temperUnitLow);
                    iv_low_temp_jia.setVisibility(View.VISIBLE);
                    iv_low_temp_modify.setVisibility(View.GONE);
                    iv_low_temp_modify_2.setVisibility(View.GONE);
                } else {
                    tv_low_temp.setText("---");
                    tv_low_temp_2.setText("---");
                    iv_low_temp_jia.setVisibility(View.GONE);
                }
            } else {
                // Other device types report no temperature, so the user enters one through the
                // modify buttons instead.
                iv_low_temp_jia.setVisibility(View.GONE);
                iv_low_temp_modify.setVisibility(View.VISIBLE);
                iv_low_temp_modify_2.setVisibility(View.VISIBLE);
            }


            //计算列表
            if (currentLowPress >= 65535.0F) {//不在范围内
                tv_low_dew_temp.setText("---");
                tv_low_dew_temp_2.setText("---");
            } else if (isOutRange(currentLowPress, pressUnitLow, lastPreferenceFluid)) {
                tv_low_dew_temp.setText("---");
                tv_low_dew_temp_2.setText("---");
                tv_low_calc.setText("---");
                tv_low_calc_2.setText("---");
                // 32767 marks saturation temperature and superheat as unavailable for this
                // pressure and fluid.
                vsat = 32767.0F;
                this.sh = 32767.0F;
            } else {
                // The result is taken as degrees Celsius and converted to the low side's display
                // unit on the next lines.
                float vs = queryCalcTemperatureDatas(currentLowPress, pressUnitIntLow, lastPreferenceFluid, hasBubble, false);
                String to = ResUtil.getString(mInstance, R.string.temperature_unit_c);
                vs = TempUnitUtil.getTempValue(mInstance, vs, to, temperUnitLow);
                tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", vs) + temperUnitLow);
                tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", vs) + temperUnitLow);
                if (currentLowTemper >= 9999) {
                    tv_low_calc.setText("---");
                    tv_low_calc_2.setText("---");
                } else {
                    // Superheat is the measured temperature minus the saturation temperature. For
                    // example, 12.0 - 4.5 = 7.5 in the current temperature unit.
                    float sh = currentLowTemper - vs;
                    vsat = vs;
                    this.sh = sh;
                    tv_low_calc.setText(String.format(Locale.CHINA, "%.1f", sh) + temperUnitLow);
                    tv_low_calc_2.setText(String.format(Locale.CHINA, "%.1f", sh) + temperUnitLow);
                }
            }


            // The low device takes the current deviceName only when the connected mac is the low
            // side's and no name is set yet.
            if (TextUtils.isEmpty(lowDeviceName) && mac.equals(lowMac)) {//比较初始值
                lowDeviceName = deviceName;
            }

            // Saves the device once, on the first data packet after the flag is set.
            if (haveDataLow) {
                haveDataLow = false;
                saveDevice(lowMac, lowDeviceName, lowDeviceInfo);
            }

            if (lowDeviceInfo.contains("PT")){
                lc_temp.setVisibility(View.VISIBLE);
            }



        } else if (blueDatasType == 0x34) {//记录间隔
            deviceRecordIntervalLow = model.getmIntervalTime();
        }
    }



    /**
     * Rescales both dials for the high side's unit. Each scale has six ticks at fifths of its
     * maximum; for example, psi high 800 / 5 = 160. Unit names are matched exactly. An unknown
     * unit keeps the old scale but still redraws.
     */
    private void setPressureRangeHigh() {
        switch (pressUnitHigh) {
            case "Mpa":
                dbv_low.setMaxNum(4);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});
                dbv_high.setMaxNum(6);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                break;
            case "bar":
            case "kg/cm²":
                dbv_low.setMaxNum(40);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});
                dbv_high.setMaxNum(60);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                break;
            case "psi":
                dbv_low.setMaxNum(500);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});
                dbv_high.setMaxNum(800);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                break;
            case "kPa":
                dbv_low.setMaxNum(3450);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});
                dbv_high.setMaxNum(5520);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                break;
            case "cmHg":
                dbv_low.setMaxNum(2600);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "520", "1040", "1560", "2080", "2600"});
                dbv_high.setMaxNum(4200);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "840", "1680", "2520", "3360", "4200"});
                break;
            case "inHg":
                dbv_low.setMaxNum(1020);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "204", "408", "612", "816", "1020"});
                dbv_high.setMaxNum(1630);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "326", "652", "978", "1304", "1630"});
                break;
            default:
                break;
        }
        dbv_low.invalidate();
        dbv_high.invalidate();
        // With no low device bound, the low side shows the high side's unit so both dials read
        // alike.
        if (TextUtils.isEmpty(lowMac)) {
            tv_low_unit.setText(pressUnitHigh);
        }
    }

    /**
     * Same scales as setPressureRangeHigh, keyed on the low side's unit. Both dials change, so the
     * last unit reported by either side sets the scale.
     */
    private void setPressureRangeLow() {
        switch (pressUnitLow) {
            case "Mpa":
                dbv_low.setMaxNum(4);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});
                dbv_high.setMaxNum(6);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                break;
            case "bar":
            case "kg/cm²":
                dbv_low.setMaxNum(40);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});
                dbv_high.setMaxNum(60);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                break;
            case "psi":
                dbv_low.setMaxNum(500);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});
                dbv_high.setMaxNum(800);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                break;
            case "kPa":
                dbv_low.setMaxNum(3450);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});
                dbv_high.setMaxNum(5520);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                break;
            case "cmHg":
                dbv_low.setMaxNum(2600);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "520", "1040", "1560", "2080", "2600"});
                dbv_high.setMaxNum(4200);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "840", "1680", "2520", "3360", "4200"});
                break;
            case "inHg":
                dbv_low.setMaxNum(1020);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "204", "408", "612", "816", "1020"});
                dbv_high.setMaxNum(1630);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "326", "652", "978", "1304", "1630"});
                break;
            default:
                break;
        }
        dbv_low.invalidate();
        dbv_high.invalidate();
        // With no high device bound, the high side's unit label follows the low side.
        if (TextUtils.isEmpty(highMac)) {
            tv_high_unit.setText(pressUnitLow);
        }
    }



}
