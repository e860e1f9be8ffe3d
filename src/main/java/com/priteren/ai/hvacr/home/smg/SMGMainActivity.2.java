package com.priteren.ai.hvacr.home.smg;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.refs.model.RefsValueModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.adapter.common.CommonAdapter;

/**
 * Activity showing low- and high-pressure dashboards. It turns readings into saturation
 * temperatures using per-refrigerant pressure tables and takes Bluetooth LE scan, connection and
 * data callbacks.
 */
public class SMGMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener,
        OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;
    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;
    @BindView(R.id.tv_low_press_title)
    public TextView tv_low_press_title;
    @BindView(R.id.tv_low_press_title_2)
    public TextView tv_low_press_title_2;
    @BindView(R.id.tv_low_dew_temp)
    public TextView tv_low_dew_temp;
    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;
    @BindView(R.id.tv_low_sat_title)
    public TextView tv_low_sat_title;
    @BindView(R.id.tv_low_sat_title_1)
    public TextView tv_low_sat_title_1;
    @BindView(R.id.tv_low_calc_title)
    public TextView tv_low_calc_title;
    @BindView(R.id.tv_low_calc_title_2)
    public TextView tv_low_calc_title_2;
    @BindView(R.id.tv_low_temp_title)
    public TextView tv_low_temp_title;
    @BindView(R.id.tv_low_temp_title_2)
    public TextView tv_low_temp_title_2;

    @BindView(R.id.tv_high_press_title)
    public TextView tv_high_press_title;
    @BindView(R.id.tv_high_press_title_2)
    public TextView tv_high_press_title_2;
    @BindView(R.id.tv_high_bubble_temp)
    public TextView tv_high_bubble_temp;
    @BindView(R.id.tv_high_temp)
    public TextView tv_high_temp;
    @BindView(R.id.tv_high_sat_title)
    public TextView tv_high_sat_title;
    @BindView(R.id.tv_high_sat_title_1)
    public TextView tv_high_sat_title_1;
    @BindView(R.id.tv_high_calc_title)
    public TextView tv_high_calc_title;
    @BindView(R.id.tv_high_calc_title_2)
    public TextView tv_high_calc_title_2;
    @BindView(R.id.tv_high_temp_title)
    public TextView tv_high_temp_title;
    @BindView(R.id.tv_high_temp_title_2)
    public TextView tv_high_temp_title_2;

    private MediaPlayer mMediaPlayer;
    /**
     * Shared by the range check, the temperature lookup and the refrigerant list. Each checks
     * isTableExists first or catches SQLException.
     */
    private RefsBaseDao<RefrigerantModel, Integer> refsDao;

    private CommonAdapter<RefrigerantModel> commonAdapter;

    /**
     * Filled in place by queryData, so the adapter keeps the same list instance.
     */
    private List<RefrigerantModel> refList;

    // 当前选择的制冷剂类型
    private String lastPreferenceFluid;

    /**
     * Unit of the incoming pressures. Lookups convert from it to psi, and the auto range is
     * converted into it.
     */
    private String pressUnit;
    /**
     * When true, queryData lists only favorite refrigerants.
     */
    private boolean favorite = true;

    // 当前低压和高压数据
    private float currentLowPress = 32767.0f; //当前的低压表示
    /**
     * Both readings start equal, so their difference is 0. setAutoModeRange therefore stays in
     * state 2 until real readings arrive.
     */
    private float currentHighPress = 32767.0f; //当前高压表示

    //是否启动响铃
    private boolean isRing = false;

    //警报的显示，间隔的时间
    private long lastShowAlarm = 0L;

    //软件版本，判断是否增加后续功能
    private int softVersion = 0;

    //自动模式下的显示状态：1或2，默认为2
    private int autoModeCoolOrHeat = 2;

    /**
     * 检查是否越界
     *
     * @param value 值
     * @param chooseUnit 选择的单位
     * @param tableName 表格名字
     * @return 如果返回true表示越界，false表示没有越界
     */
    private boolean isOutRange (float value, String chooseUnit, String tableName) {
        // Starts as true, so an empty table, a SQL error or an unparsable psi all report out of
        // range.
        boolean flag = true;
        if (TextUtils.isEmpty(tableName)) {
            return true;
        }
        try {

            //如果数据库表格不存在，则返回true
            if (!refsDao.isTableExists()) {
                return true;
            }

            //转换为psi单位
            float brarValue = PressureChangeUnitUtil.getPressureByChangeUnit(value, chooseUnit, "psi");

            // Rows below -10 psi are skipped. Ordering by psi makes the first and last rows the
            // lower and upper bounds.
            String sql = "SELECT psi, dew,bubble" + " from " + tableName + " where psi >= -10 order by psi";
            List<String[]> rs = refsDao.queryRaw(sql).getResults();
            if (rs.size() > 0) {
                String[] rows = rs.get(0);

                float firstValue = Float.parseFloat(rows[0]);

                String[] lastRows = rs.get(rs.size() - 1);

                float endValue = Float.parseFloat(lastRows[0]);

                // Both bounds are inclusive. For example, a table running from -10 to 500 psi
                // treats exactly 500 as in range and 600 as out of range.
                if (firstValue <= brarValue && brarValue <= endValue) {
                    flag = false;
                } else {
                    flag = true;
                }
            }
        }catch (SQLException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }
        return flag;
    }

    /**
     * 警报通知
     *
     * @param message 需要显示的信息提示内容
     */
    private void makeNotifications (String message) {
        //震动报警音
        boolean isVibrate = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", true);
        //声音报警音
        boolean isSound = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", true);

        long currentTime = System.currentTimeMillis();
        // Alarms are at least 10000 ms after lastShowAlarm. This method only reads that time.
        if (currentTime - lastShowAlarm > 10000) {
            alarm(isVibrate, isSound, message);
        }
    }

    /**
     * Start playing ring
     */
    private void playRing () {
        try {
            Uri soundUri = Uri.parse(
                    "android.resource://" + getPackageName() + "/" + R.raw.ring);
            // A new player is made on every call. Looping keeps it playing until it is stopped
            // elsewhere.
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mInstance, soundUri);
            // Plays on the ring stream, so the ring volume controls loudness.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);

            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // Set only after start succeeds. Any failure leaves isRing as it was, and the
            // exception is swallowed.
            isRing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * calculate temperature(dew/bubble) use pressure data.
     * @param pressValue pressure data.
     * @param tableName The model currently operated.
     * @param isLow together with isSaturated, selects bubble instead of dew temperature.
     * @param isSaturated together with isLow, selects bubble instead of dew temperature.
     * @return Calculated Temperature Data.
     */
    private float queryCalcTemperatureDatas (float pressValue, String tableName, boolean isLow, boolean isSaturated) {
        float value = 0f;
        try {

            //如果数据库表格不存在，则返回0
            if (!refsDao.isTableExists()) {
                return value;
            }

            //转换为psi单位
            float brarValue = PressureChangeUnitUtil.getPressureByChangeUnit(pressValue, pressUnit, "psi");

            // Takes the two rows closest to the reading by absolute distance. They need not
            // straddle it. Beyond either end of the table both rows lie on one side, and the
            // formula below extrapolates.
            String sql = "SELECT psi, dew, bubble" + " from " + tableName + " where psi >= -10"
                    + " order by abs(psi - " + brarValue + ") asc limit 2 ";
            List<String[]> rs = refsDao.queryRaw(sql).getResults();
            if (rs.size() > 0) {
                List<RefsValueModel> models = new ArrayList<>();

                for (int i = 0; i < rs.size(); i++) {
                    String[] rows = rs.get(i);
                    // psi is read as an integer. A decimal psi text throws NumberFormatException,
                    // which is caught, and the method returns 0. A row with fewer than three
                    // columns becomes a default model, and an empty dew or bubble reads as 0.
                    models.add((rows.length < 3) ? new RefsValueModel()
                            : new RefsValueModel(Integer.parseInt(rows[0]),
                            TextUtils.isEmpty(rows[1]) ? 0 : Float.parseFloat(rows[1]), //dew
                            TextUtils.isEmpty(rows[2]) ? 0 : Float.parseFloat(rows[2]))); //bubble
                }

                if (models.size() >= 2) {
                    RefsValueModel nearestA = models.get(0);
                    RefsValueModel nearestB = models.get(1);
                    if (nearestA != null && nearestB != null) {
                        int psi1 = nearestA.getPsi();
                        float dewA = nearestA.getDew();

                        int psi2 = nearestB.getPsi();
                        float dewB = nearestB.getDew();

                        // Bubble is used only when both isLow and isSaturated are true. Every
                        // other combination uses dew.
                        if (isLow && isSaturated) {
                            dewA = nearestA.getBubble();
                            dewB = nearestB.getBubble();
                        }

                        // Each table temperature is rounded to two decimals before interpolation,
                        // so the result carries that rounding.
                        float temperature1 = BigDecimal.valueOf(dewA).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        float temperature2 = BigDecimal.valueOf(dewB).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                        // An exact match on either row returns that row's temperature without
                        // interpolating.
                        if (brarValue != psi1) {
                            if (brarValue == psi2) {
                                value = temperature2;
                            } else {
                                // Two rows with equal psi would divide by zero, so the value stays
                                // 0.
                                if (psi1 != psi2) {
                                    // Linear interpolation, for example psi1 100 at 40.0 and psi2
                                    // 102 at 42.0. A reading of 101 gives 40 + 2 / 2 * 1 = 41.0.
                                    value = temperature1 +
                                            (temperature2 - temperature1) / (psi2 - psi1) * (brarValue - psi1);
                                }
                            }
                        } else {
                            value = temperature1;
                        }

                    }
                }
            }
        } catch (SQLException e) {
            e.getLocalizedMessage();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }
        // The final result is rounded to one decimal. Every failure path returns 0.0, the same as
        // a real reading of zero degrees.
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * query data based on input keyword and update data
     *
     * @param keyword input keyword
     */
    private void queryData (ListView view, String keyword) {
        Map<String, Object> params = new HashMap<>();
        try {
            // Only rows with isshow "0" are listed. With favorite true, only favorite "1" rows are
            // listed.
            params.put("isshow", "0");
            if (favorite) {
                params.put("favorite", "1");
            }
            List<RefrigerantModel> result = refsDao.query(params);
            // Cleared only after the query returns. If the query throws, the list and the adapter
            // keep their old contents.
            refList.clear();
            if (result != null && result.size() > 0) {
                Collections.sort(result, new Comparator<RefrigerantModel>() {
                    @Override
                    public int compare(RefrigerantModel o1, RefrigerantModel o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });

                if (!TextUtils.isEmpty(keyword)) {
                    for (RefrigerantModel refrigerantModel : result) {
                        // The keyword is uppercased and trimmed. contains is case-sensitive
                        // against the name as stored.
                        if (refrigerantModel.getName().contains(keyword.toUpperCase().trim())) {
                            refList.add(refrigerantModel);
                        }
                    }
                } else {
                    refList.addAll(result);
                }
            }
            // Must follow the change to refList, which is the list the adapter shows.
            commonAdapter.notifyDataSetChanged();
            //设置默认滚动到选择的制冷剂位置
            if (!TextUtils.isEmpty(lastPreferenceFluid) && !lastPreferenceFluid.equals(getString(R.string.refrigerant_select))) {
                // Stays -1 when the stored fluid is not in the filtered list.
                int position = -1;
                for (int i = 0; i < refList.size(); i ++) {
                    RefrigerantModel model = refList.get(i);
                    if (model.getName().equals(lastPreferenceFluid)) {
                        position = i;
                        break;
                    }
                }

                view.setSelection(position);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private boolean sendData (String address, byte[] bytes) {
        // Always writes to the same service and write characteristic. It returns whatever the
        // manager reports.
        return SmartBluetoothManager.write(address, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), bytes);
    }

    /**
     * Swaps the two dashboards between two looks, with hysteresis. The range is 14.5 psi expressed
     * in pressUnit. In state 2 the code moves to state 1 once high minus low reaches the range. In
     * state 1 it moves back only once low minus high reaches the range. For example, in psi, low
     * 60 and high 250 gives 190, which moves to state 1. A later reading of low 120 and high 110
     * gives low minus high of only 10, so state 1 holds. Below software version 14 nothing
     * changes.
     */
    private void setAutoModeRange() {
        //自动范围就是当前软件中默认调制为14.5psi.固定的值
        float autoRange = PressureChangeUnitUtil.getPressureByChangeUnit(14.5f, "psi", pressUnit);
        //如果版本号小于14.则不改变颜色
        if (softVersion >= 14) {
            //如果当前处于初始状态
            if (autoModeCoolOrHeat == 2) {
                //如果高压-低压值大于等于自动范围，则切换状态
                if (currentHighPress - currentLowPress >= autoRange) {
                    //修改状态
                    autoModeCoolOrHeat = 1;

                    //需要切换颜色
                    dbv_low.setCircleColor(getResources().getColor(R.color.dbv_end_low));
                    dbv_low.setStartColor(getResources().getColor(R.color.dbv_start_low));
                    dbv_low.setEndColor(getResources().getColor(R.color.dbv_end_low));

                    //需要切换颜色
                    dbv_high.setCircleColor(getResources().getColor(R.color.dbv_end_high));
                    dbv_high.setStartColor(getResources().getColor(R.color.dbv_start_high));
                    dbv_high.setEndColor(getResources().getColor(R.color.dbv_end_high));

                    //需要修改文字和颜色
                    tv_low_press_title.setText(R.string.lp_2);
                    tv_low_press_title.setTextColor(getResources().getColor(R.color.low_color));

                    //需要修改文字和颜色
                    tv_high_press_title.setText(R.string.hp_2);
                    tv_high_press_title.setTextColor(getResources().getColor(R.color.high_color));

                    //低压的图标也需要进行修改
                    tv_low_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_device), null, null, null);
                    //高压的图标也需要进行修改
                    tv_high_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_device), null, null, null);

                    tv_low_dew_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_temp), null, null, null);
                    tv_low_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_temp), null, null, null);

                    tv_high_bubble_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_temp), null, null, null);
                    tv_high_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_temp), null, null, null);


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
                } else {
                    //否则，需要在切换回去
                    //需要切换颜色
                    dbv_low.setCircleColor(getResources().getColor(R.color.dbv_end_high));
                    // This branch runs on every call while in state 2 with the gap below the
                    // range. It reapplies the state-2 look each time, not only on a change.
                    dbv_low.setStartColor(getResources().getColor(R.color.dbv_start_high));
                    dbv_low.setEndColor(getResources().getColor(R.color.dbv_end_high));

                    //需要切换颜色
                    dbv_high.setCircleColor(getResources().getColor(R.color.dbv_end_low));
                    dbv_high.setStartColor(getResources().getColor(R.color.dbv_start_low));
                    dbv_high.setEndColor(getResources().getColor(R.color.dbv_end_low));

                    //需要修改文字和颜色
                    tv_low_press_title.setText(R.string.hp_2);
                    tv_low_press_title.setTextColor(getResources().getColor(R.color.high_color));

                    //需要修改文字和颜色
                    tv_high_press_title.setText(R.string.lp_2);
                    tv_high_press_title.setTextColor(getResources().getColor(R.color.low_color));

                    //低压的图标也需要进行修改
                    tv_low_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_device), null, null, null);
                    //高压的图标也需要进行修改
                    tv_high_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_device), null, null, null);

                    tv_low_dew_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_temp), null, null, null);
                    tv_low_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_temp), null, null, null);

                    tv_high_bubble_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_temp), null, null, null);
                    tv_high_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_temp), null, null, null);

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
                }


            } else {
                //如果低压-高压值大于等于自动范围，则切换初始状态
                if (currentLowPress - currentHighPress >= autoRange) {
                    //修改状态
                    autoModeCoolOrHeat = 2;

                    //需要切换颜色
                    dbv_low.setCircleColor(getResources().getColor(R.color.dbv_end_high));
                    // Same look as the state-2 branch above. Keep the two blocks identical when
                    // either changes.
                    dbv_low.setStartColor(getResources().getColor(R.color.dbv_start_high));
                    dbv_low.setEndColor(getResources().getColor(R.color.dbv_end_high));

                    //需要切换颜色
                    dbv_high.setCircleColor(getResources().getColor(R.color.dbv_end_low));
                    dbv_high.setStartColor(getResources().getColor(R.color.dbv_start_low));
                    dbv_high.setEndColor(getResources().getColor(R.color.dbv_end_low));

                    //需要修改文字和颜色
                    tv_low_press_title.setText(R.string.hp_2);
                    tv_low_press_title.setTextColor(getResources().getColor(R.color.high_color));

                    //需要修改文字和颜色
                    tv_high_press_title.setText(R.string.lp_2);
                    tv_high_press_title.setTextColor(getResources().getColor(R.color.low_color));

                    //低压的图标也需要进行修改
                    tv_low_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_device), null, null, null);
                    //高压的图标也需要进行修改
                    tv_high_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_device), null, null, null);

                    tv_low_dew_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_temp), null, null, null);
                    tv_low_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_temp), null, null, null);

                    tv_high_bubble_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_temp), null, null, null);
                    tv_high_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_temp), null, null, null);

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

                }

            }
        }
    }


}
