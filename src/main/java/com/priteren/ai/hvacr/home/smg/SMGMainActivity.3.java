package com.priteren.ai.hvacr.home.smg;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnLeScanListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.listener.OnConnectStateChangeListener;

/**
 * Shows the two pressure dials of the SMG device. Mode swaps which side uses the larger scale and
 * which titles each side carries.
 */
public class SMGMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    //高压、低压
    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;
    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;
    //高、低压温度
    @BindView(R.id.tv_high_temp)
    public TextView tv_high_temp;
    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;
    //高、低压泡点、露点温度
    @BindView(R.id.tv_high_bubble_temp)
    public TextView tv_high_bubble_temp;
    @BindView(R.id.tv_low_dew_temp)
    public TextView tv_low_dew_temp;
    //高、低压标题
    @BindView(R.id.tv_high_press_title)
    public TextView tv_high_press_title;
    @BindView(R.id.tv_low_press_title)
    public TextView tv_low_press_title;
    //高、低压标题
    @BindView(R.id.tv_high_press_title_2)
    public TextView tv_high_press_title_2;
    @BindView(R.id.tv_low_press_title_2)
    public TextView tv_low_press_title_2;
    @BindView(R.id.tv_high_temp_title)
    public TextView tv_high_temp_title;
    @BindView(R.id.tv_low_temp_title)
    public TextView tv_low_temp_title;
    @BindView(R.id.tv_high_temp_title_2)
    public TextView tv_high_temp_title_2;
    @BindView(R.id.tv_low_temp_title_2)
    public TextView tv_low_temp_title_2;
    @BindView(R.id.tv_high_sat_title)
    public TextView tv_high_sat_title;
    @BindView(R.id.tv_low_sat_title)
    public TextView tv_low_sat_title;
    @BindView(R.id.tv_high_sat_title_1)
    public TextView tv_high_sat_title_1;
    @BindView(R.id.tv_low_sat_title_1)
    public TextView tv_low_sat_title_1;
    @BindView(R.id.tv_high_calc_title)
    public TextView tv_high_calc_title;
    @BindView(R.id.tv_low_calc_title)
    public TextView tv_low_calc_title;
    @BindView(R.id.tv_high_calc_title_2)
    public TextView tv_high_calc_title_2;
    @BindView(R.id.tv_low_calc_title_2)
    public TextView tv_low_calc_title_2;
    @BindView(R.id.iv_mode)
    public ImageView iv_mode;

    /**
     * 32767 is the value held until a real reading arrives. Both dials show 105 for it, and the
     * auto-mode check in setModeImage sees a difference of 0 between the two.
     */
    private float currentLowPress = 32767, currentHighPress = 32767;

    /**
     * Mode 1 is cooling and mode 2 is heating. Any other value, including the starting -1, takes
     * the auto branches below.
     */
    private int mode = -1;//模式
    private int softVersion = 0;
    private String pressUnit;
    private int autoModeCoolOrHeat = 2;

    private void setHighDashboardPercent(int unit) {
        //当前单位
        int percent = 0;

        if (mode == 1) {
            switch (unit) {
                case 1:
                    // Percent is pressure × 20 / divisor, so the dial reaches 100 at five times
                    // the divisor. For example, with unit 1, 400 gives 400 × 20 / 160 = 50, and
                    // 800 or more fills the dial. The (int) cast truncates, so 407 gives 50, not
                    // 50.875.
                    percent = (int) (currentHighPress * 20 / 160);
                    break;
                case 3:
                    percent = (int) (currentHighPress * 20 / 840);
                    break;
                case 2:
                    percent = (int) (currentHighPress * 20 / 12);
                    break;
                case 7:
                    // Unit 7 divides by a fraction, so the arithmetic is done in double. For
                    // example, 3.0 × 20 / 1.2 = 50.
                    percent = (int) (currentHighPress * 20 / 1.2);
                    break;
                case 4:
                    percent = (int) (currentHighPress * 20 / 326);
                    break;
                case 5:
                    percent = (int) (currentHighPress * 20 / 12);
                    break;
                case 6:
                    percent = (int) (currentHighPress * 20 / 1104);
                    break;

            }
        } else if (mode == 2) {
            // Heating swaps the scales, so the high dial now uses the divisors the low dial uses
            // in cooling. For example, with unit 1 it divides by 100 instead of 160.
            switch (unit) {
                case 1:
                    percent = (int) (currentHighPress * 20 / 100);
                    break;
                case 3:
                    percent = (int) (currentHighPress * 20 / 520);
                    break;
                case 2:
                    percent = (int) (currentHighPress * 20 / 8);
                    break;
                case 7:
                    percent = (int) (currentHighPress * 20 / 0.8);
                    break;
                case 4:
                    percent = (int) (currentHighPress * 20 / 204);
                    break;
                case 5:
                    percent = (int) (currentHighPress * 20 / 8);
                    break;
                case 6:
                    percent = (int) (currentHighPress * 20 / 690);
                    break;

            }
        } else {
            // In any mode other than 1 or 2, only software version 14 and up picks a scale. Below
            // 14, percent stays 0 and the high dial reads 0.
            if (softVersion >= 14) {
                // Auto mode takes its scale from the title text, not from a field, so the dial
                // follows whatever setModeImage last wrote there. Only the heating branch puts the
                // LP string on the high-side title. The title must be set before this runs, and
                // renaming that string changes which scale is used.
                if (tv_high_press_title.getText().equals("LP")) {
                    switch (unit) {
                        case 1:
                            percent = (int) (currentHighPress * 20 / 100);
                            break;
                        case 3:
                            percent = (int) (currentHighPress * 20 / 520);
                            break;
                        case 2:
                            percent = (int) (currentHighPress * 20 / 8);
                            break;
                        case 7:
                            percent = (int) (currentHighPress * 20 / 0.8);
                            break;
                        case 4:
                            percent = (int) (currentHighPress * 20 / 204);
                            break;
                        case 5:
                            percent = (int) (currentHighPress * 20 / 8);
                            break;
                        case 6:
                            percent = (int) (currentHighPress * 20 / 690);
                            break;

                    }
                } else {
                    switch (unit) {
                        case 1:
                            percent = (int) (currentHighPress * 20 / 160);
                            break;
                        case 3:
                            percent = (int) (currentHighPress * 20 / 840);
                            break;
                        case 2:
                            percent = (int) (currentHighPress * 20 / 12);
                            break;
                        case 7:
                            percent = (int) (currentHighPress * 20 / 1.2);
                            break;
                        case 4:
                            percent = (int) (currentHighPress * 20 / 326);
                            break;
                        case 5:
                            percent = (int) (currentHighPress * 20 / 12);
                            break;
                        case 6:
                            percent = (int) (currentHighPress * 20 / 1104);
                            break;

                    }
                }
            }
        }
        // Anything above 100 is pinned at 105 so an over-range reading sits just past the full
        // mark. This includes the 32767 starting value, which gives at least 32767 × 20 / 1104 ≈
        // 593 even with the largest divisor.
        if (percent <= 100) {
            dbv_high.setPercent(percent);
        } else {
            dbv_high.setPercent(105);
        }
    }

    /**
     * EXP:100为当前压力，后面为各个单位100的换算。
     */
    private void setLowDashboardPercent(int unit) {
        //当前单位
        int percent = 0;

        // These scales mirror setHighDashboardPercent. The low dial uses the smaller set in
        // cooling and the larger set in heating, so the two methods must be changed together.
        if (mode == 1) {
            switch (unit) {
                case 1:
                    percent = (int) (currentLowPress * 20 / 100);
                    break;
                case 3:
                    percent = (int) (currentLowPress * 20 / 520);
                    break;
                case 2:
                    percent = (int) (currentLowPress * 20 / 8);
                    break;
                case 7:
                    percent = (int) (currentLowPress * 20 / 0.8);
                    break;
                case 4:
                    percent = (int) (currentLowPress * 20 / 204);
                    break;
                case 5:
                    percent = (int) (currentLowPress * 20 / 8);
                    break;
                case 6:
                    percent = (int) (currentLowPress * 20 / 690);
                    break;

            }
        } else if (mode == 2) {
            switch (unit) {
                case 1:
                    percent = (int) (currentLowPress * 20 / 160);
                    break;
                case 3:
                    percent = (int) (currentLowPress * 20 / 840);
                    break;
                case 2:
                    percent = (int) (currentLowPress * 20 / 12);
                    break;
                case 7:
                    percent = (int) (currentLowPress * 20 / 1.2);
                    break;
                case 4:
                    percent = (int) (currentLowPress * 20 / 326);
                    break;
                case 5:
                    percent = (int) (currentLowPress * 20 / 12);
                    break;
                case 6:
                    percent = (int) (currentLowPress * 20 / 1104);
                    break;

            }
        } else {
            if (softVersion >= 14) {
                // The check reads the high-side title on purpose. When it shows LP, the two sides
                // are swapped as in heating, and the low dial takes the larger scale.
                if (tv_high_press_title.getText().equals("LP")) {
                    switch (unit) {
                        case 1:
                            percent = (int) (currentLowPress * 20 / 160);
                            break;
                        case 3:
                            percent = (int) (currentLowPress * 20 / 840);
                            break;
                        case 2:
                            percent = (int) (currentLowPress * 20 / 12);
                            break;
                        case 7:
                            percent = (int) (currentLowPress * 20 / 1.2);
                            break;
                        case 4:
                            percent = (int) (currentLowPress * 20 / 326);
                            break;
                        case 5:
                            percent = (int) (currentLowPress * 20 / 12);
                            break;
                        case 6:
                            percent = (int) (currentLowPress * 20 / 1104);
                            break;
                    }
                } else {
                    switch (unit) {
                        case 1:
                            percent = (int) (currentLowPress * 20 / 100);
                            break;
                        case 3:
                            percent = (int) (currentLowPress * 20 / 520);
                            break;
                        case 2:
                            percent = (int) (currentLowPress * 20 / 8);
                            break;
                        case 7:
                            percent = (int) (currentLowPress * 20 / 0.8);
                            break;
                        case 4:
                            percent = (int) (currentLowPress * 20 / 204);
                            break;
                        case 5:
                            percent = (int) (currentLowPress * 20 / 8);
                            break;
                        case 6:
                            percent = (int) (currentLowPress * 20 / 690);
                            break;

                    }
                }
            }
        }
        if (percent <= 100) {
            new StringBuilder().append("currentLowPress -> ").append(currentLowPress);
            new StringBuilder().append("dbv_low_percent -> ").append(percent);
            dbv_low.setPercent(percent);
        } else {
            dbv_low.setPercent(105);
        }
    }

    /**
     * Version 14 and up restyles both dials, swaps the pressure titles, swaps the icons and
     * relabels the readings. Below 14, only the reading labels change, and auto mode infers the
     * direction from the pressures.
     */
    private void setModeImage() {
        if (softVersion >= 14) {

            if (mode == 1) {//制冷模式
                iv_mode.setImageResource(R.mipmap.ic_cooling);
                // The dial colours are swapped along with the titles. The low dial gets the high
                // colours in heating, so both must change together.
                dbv_low.setCircleColor(getResources().getColor(R.color.dbv_end_low));
                dbv_low.setStartColor(getResources().getColor(R.color.dbv_start_low));
                dbv_low.setEndColor(getResources().getColor(R.color.dbv_end_low));
                dbv_high.setCircleColor(getResources().getColor(R.color.dbv_end_high));
                dbv_high.setStartColor(getResources().getColor(R.color.dbv_start_high));
                dbv_high.setEndColor(getResources().getColor(R.color.dbv_end_high));
                //制冷不变颜色
                tv_low_press_title.setText(R.string.lp_2);
                tv_low_press_title.setTextColor(getResources().getColor(R.color.low_color));
                tv_high_press_title.setText(R.string.hp_2);
                tv_high_press_title.setTextColor(getResources().getColor(R.color.high_color));
                tv_low_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_low_device), null, null, null);
                tv_high_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_high_device), null, null, null);
                tv_low_dew_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_low_temp), null, null, null);
                tv_low_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_low_temp), null, null, null);
                tv_high_bubble_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_high_temp), null, null, null);
                tv_high_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_high_temp), null, null, null);
                tv_low_press_title_2.setText(R.string.lp);
                tv_high_press_title_2.setText(R.string.hp);

                tv_low_temp_title.setText(R.string.low_temp);
                tv_low_temp_title_2.setText(R.string.low_temp_1);
                tv_high_temp_title.setText(R.string.high_temp);
                tv_high_temp_title_2.setText(R.string.high_temp_1);

                tv_low_sat_title.setText(R.string.v_sat);
                tv_low_sat_title_1.setText(R.string.v_sat_1);
                tv_high_sat_title.setText(R.string.l_sat);
                tv_high_sat_title_1.setText(R.string.l_sat_1);

                tv_low_calc_title.setText(R.string.superheat);
                tv_low_calc_title_2.setText(R.string.superheat_1);
                tv_high_calc_title.setText(R.string.subcooling);
                tv_high_calc_title_2.setText(R.string.subcooling_1);

            } else if (mode == 2) {//制热模式
                iv_mode.setImageResource(R.mipmap.ic_flam_3);
                dbv_low.setCircleColor(getResources().getColor(R.color.dbv_end_high));
                dbv_low.setStartColor(getResources().getColor(R.color.dbv_start_high));
                dbv_low.setEndColor(getResources().getColor(R.color.dbv_end_high));
                dbv_high.setCircleColor(getResources().getColor(R.color.dbv_end_low));
                dbv_high.setStartColor(getResources().getColor(R.color.dbv_start_low));
                dbv_high.setEndColor(getResources().getColor(R.color.dbv_end_low));
                //制热模式改变颜色
                tv_low_press_title.setText(R.string.hp_2);
                tv_low_press_title.setTextColor(getResources().getColor(R.color.high_color));
                tv_high_press_title.setText(R.string.lp_2);
                tv_high_press_title.setTextColor(getResources().getColor(R.color.low_color));
                tv_low_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_high_device), null, null, null);
                tv_high_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_low_device), null, null, null);
                tv_low_dew_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_high_temp), null, null, null);
                tv_low_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_high_temp), null, null, null);
                tv_high_bubble_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_low_temp), null, null, null);
                tv_high_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_low_temp), null, null, null);
                tv_low_press_title_2.setText(R.string.hp);
                tv_high_press_title_2.setText(R.string.lp);

                tv_low_temp_title.setText(R.string.high_temp);
                tv_low_temp_title_2.setText(R.string.high_temp_1);
                tv_high_temp_title.setText(R.string.low_temp);
                tv_high_temp_title_2.setText(R.string.low_temp_1);

                tv_low_sat_title.setText(R.string.l_sat);
                tv_low_sat_title_1.setText(R.string.l_sat_1);
                tv_high_sat_title.setText(R.string.v_sat);
                tv_high_sat_title_1.setText(R.string.v_sat_1);

                tv_low_calc_title.setText(R.string.subcooling);
                tv_low_calc_title_2.setText(R.string.subcooling_1);
                tv_high_calc_title.setText(R.string.superheat);
                tv_high_calc_title_2.setText(R.string.superheat_1);

                // Only heating writes this field. Cooling leaves it as it was.
                autoModeCoolOrHeat = 2;

            } else {
                // In auto mode on version 14 and up, only the icon changes. Titles, colours and
                // labels keep whatever the last explicit mode set.
                iv_mode.setImageResource(R.mipmap.ic_cooling_fire);
            }

        } else {
            if (mode == 1) {//制冷模式
                iv_mode.setImageResource(R.mipmap.ic_cooling);
                tv_low_sat_title.setText(R.string.v_sat);
                tv_low_sat_title_1.setText(R.string.v_sat_1);
                tv_high_sat_title.setText(R.string.l_sat);
                tv_high_sat_title_1.setText(R.string.l_sat_1);

                tv_low_calc_title.setText(R.string.superheat);
                tv_low_calc_title_2.setText(R.string.superheat_1);
                tv_high_calc_title.setText(R.string.subcooling);
                tv_high_calc_title_2.setText(R.string.subcooling_1);

            } else if (mode == 2) {//制热模式
                iv_mode.setImageResource(R.mipmap.ic_flam_3);
                tv_low_sat_title.setText(R.string.l_sat);
                tv_low_sat_title_1.setText(R.string.l_sat_1);
                tv_high_sat_title.setText(R.string.v_sat);
                tv_high_sat_title_1.setText(R.string.v_sat_1);

                tv_low_calc_title.setText(R.string.subcooling);
                tv_low_calc_title_2.setText(R.string.subcooling_1);
                tv_high_calc_title.setText(R.string.superheat);
                tv_high_calc_title_2.setText(R.string.superheat_1);
            } else {

                iv_mode.setImageResource(R.mipmap.ic_cooling_fire);
                // TextUtils.isEmpty is true for null too. Until a pressure unit is known, the auto
                // labels are left as they are.
                if (!TextUtils.isEmpty(pressUnit)) {
                    float f;
                    // The threshold is 14.50 psi expressed in the current unit, so the comparison
                    // below is made in matching units.
                    f = PressureChangeUnitUtil.getPressureByChangeUnit(14.50f, "psi", pressUnit);
                    // If the low-side reading exceeds the high side by at least the threshold, the
                    // sides are taken as reversed and get the heating labels. Otherwise they get
                    // the cooling labels, and equal readings count as cooling.
                    if (currentLowPress - currentHighPress >= f) {
                        tv_low_sat_title.setText(R.string.l_sat);
                        tv_low_sat_title_1.setText(R.string.l_sat_1);
                        tv_high_sat_title.setText(R.string.v_sat);
                        tv_high_sat_title_1.setText(R.string.v_sat_1);

                        tv_low_calc_title.setText(R.string.subcooling);
                        tv_low_calc_title_2.setText(R.string.subcooling_1);
                        tv_high_calc_title.setText(R.string.superheat);
                        tv_high_calc_title_2.setText(R.string.superheat_1);
                    } else {
                        tv_low_sat_title.setText(R.string.v_sat);
                        tv_low_sat_title_1.setText(R.string.v_sat_1);
                        tv_high_sat_title.setText(R.string.l_sat);
                        tv_high_sat_title_1.setText(R.string.l_sat_1);

                        tv_low_calc_title.setText(R.string.superheat);
                        tv_low_calc_title_2.setText(R.string.superheat_1);
                        tv_high_calc_title.setText(R.string.subcooling);
                        tv_high_calc_title_2.setText(R.string.subcooling_1);
                    }
                }
            }
        }
    }
}
