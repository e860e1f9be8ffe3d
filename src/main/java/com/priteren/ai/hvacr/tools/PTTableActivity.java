/*
 * Runs a pressure–temperature lookup screen for one refrigerant at a time. Saved preferences
 * restore the fluid, its color, the units and the bubble/dew choice, and onResume reads the
 * fluid's row to set hasBubble. The fluid's own table is then loaded, filled out to one-psi steps
 * and used to label two rulers that move together by index. Typing a pressure converts it to psi,
 * checks it against the loaded psi range and interpolates a temperature from the two nearest table
 * rows. A bottom-sheet dialog lists refrigerants (all with name search, or favorites only),
 * toggles favorites in the database and, on Finish, saves the chosen fluid and reloads everything.
 * Shared state is mostly mCalcRefsValueList, mMinPsi/mMaxPsi, hasBubble/showBubble, the two
 * selected units and mCurTempFloat, which is kept in ℃.
 */
package com.priteren.ai.hvacr.tools;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDaoImpl;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.refs.model.RefsValueModel;
import com.priteren.ai.hvacr.util.PresUnitUtil;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.SafetyHelpDialog;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.widget.ClearableEditText;
import com.smart.ruler.ScaleView;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.afollestad.materialdialogs.GravityEnum;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.utils.ResourceUtil;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.adapter.common.ViewHolder;

/**
 * Serves as the listener for both rulers (onItemChanged) and for taps on the fluid selector and
 * the two unit labels (onClick), so each of these callbacks tells its source apart by view id.
 */
public class PTTableActivity extends BaseActivity implements ScaleView.OnItemChangedListener, View.OnClickListener {

    @BindView(R.id.toolbar) public Toolbar toolbar;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.tv_refrigerant)
    public TextView tv_refrigerant;



    @BindView(R.id.tv_ref_color)
    public TextView tv_ref_color;

    @BindView(R.id.ll_refrigerant_select)
    public LinearLayout ll_refrigerant_select;

    @BindView(R.id.tv_pressure_unit)
    public TextView tv_pressure_unit;

    @BindView(R.id.tv_temperature_unit)
    public TextView tv_temperature_unit;

    @BindView(R.id.sv_pres)
    public ScaleView sv_pres;

    @BindView(R.id.sv_temp)
    public ScaleView sv_temp;


    @BindView(R.id.et_pressure)
    public EditText et_pressure;

    @BindView(R.id.et_temperature)
    public EditText et_temperature;

    /**
     * Shown only for fluids whose refrigerant row marks bubble as 0; its checked state chooses the
     * bubble column over the dew column everywhere temperatures are read.
     */
    @BindView(R.id.sc_bubble)
    public SwitchCompat sc_bubble;
    @BindView(R.id.tv_ruler_title)
    public TextView tv_ruler_title;


    /**
     * Raw rows of the current fluid's table with psi >= -10, ordered by psi, with dew and bubble
     * rounded to two decimals; calcQureyItems expands it into mCalcRefsValueList.
     */
    public List<RefsValueModel> mRefsValueList = new ArrayList<>();
    /**
     * One entry per whole psi, built by calcQureyItems; element i backs label i on both rulers,
     * which is why onItemChanged can sync the rulers by index alone.
     */
    public List<RefsValueModel> mCalcRefsValueList = new ArrayList<>();

    /**
     * Hex color string for the fluid swatch, handed to Color.parseColor; "#FFFFFF" is used when no
     * color was saved.
     */
    private String color;
    /**
     * mCurPres is the pressure text as typed; mCurTemp is the temperature text written back after
     * a pressure lookup.
     */
    public String mCurPres;
    public String mCurTemp;
    /**
     * mCurPresFloat is held in psi and mCurTempFloat in ℃; the unit pickers convert from these to
     * the newly chosen unit for display.
     */
    public float mCurPresFloat;
    public float mCurTempFloat;
    /**
     * Pressure bounds in psi taken from the first and last entries of mCalcRefsValueList by
     * resetQueryDatas; both stay 0 until a table loads, so until then only a typed 0 passes the
     * range check.
     */
    private int mMaxPsi = 0;
    private int mMinPsi = 0;
    /**
     * showBubble is the user's switch choice; it only takes effect together with hasBubble.
     */
    private boolean showBubble = false;
    /**
     * Set true when the refrigerant row's bubble field is 0 and false when it is 1; any other
     * value leaves the previous setting.
     */
    private boolean hasBubble = false;
    /**
     * Picker tab state: true lists favorites only. It is a field, so the tab chosen last is
     * reopened the next time the dialog is shown in this activity.
     */
    private boolean favorite = false;

    /**
     * Fluid name, also used as the table name in every psi/dew/bubble query. showRefrigerant may
     * set it to the refrigerant_select label, which the text watchers and list scroll treat as no
     * fluid chosen.
     */
    private String lastPreferenceFluid;
    private static final int MESSAGE_CHANGE_VISIBLITY = 100;
    private String selectedPresUnit;
    private String selectedTempUnit;


    private RefsBaseDao<RefrigerantModel, Integer> refsDao;

    /**
     * Row tapped in the picker; cleared each time the dialog opens, so pressing Finish without a
     * tap changes nothing.
     */
    private RefrigerantModel selectRefrigerantModel;

    /**
     * Backing list for commonAdapter; the dialog's queryData refills it in place so the adapter
     * keeps the same reference.
     */
    private List<RefrigerantModel> refList = new ArrayList<>();

    /**
     * Name that shows the check mark while the dialog is open; it becomes lastPreferenceFluid only
     * on Finish.
     */
    private String tempSelectFluid;

    private CommonAdapter<RefrigerantModel> commonAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_table);
        // Binding has to run before initToolBar, which reads and wires the bound views.
        ButterKnife.bind(this);

        initToolBar();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_help);
        menuItem.setTitle(R.string.nav_help);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The help text is passed with the html flag set to true, so markup in that string
        // resource is rendered.
        if (id == R.id.menu_help) {
            new MaterialDialog.Builder(this)
                    .title(R.string.nav_help)
                    .titleColor(getResources().getColor(R.color.colorPrimary))
                    .content(R.string.dialog_content_help,true)
                    .contentColor(getResources().getColor(R.color.black))
                    .positiveText(R.string.dialog_closed)
                    .show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Delivered through mHandler after queryData(String) posts MESSAGE_CHANGE_VISIBLITY. It shows
     * or hides the switch from hasBubble and sets its checked state from showBubble; a change in
     * checked state runs the switch listener, which saves the choice and may reload the rulers.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {

            //刷新UI数据
            case MESSAGE_CHANGE_VISIBLITY:
                if (hasBubble) {
                    sc_bubble.setVisibility(View.VISIBLE);
                } else {
                    sc_bubble.setVisibility(View.GONE);
                }
                if (showBubble) {
                    sc_bubble.setChecked(true);
                } else {
                    sc_bubble.setChecked(false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Restores saved state, fills in the starting temperature, creates the DAO and attaches every
     * listener; the rulers stay empty until onResume loads a table.
     */
    public void initToolBar() {
        String title = getString(R.string.tools_pt);
        setToolBarAndTitle(this.toolbar, title, true, tv_title);

        // Defaults apply only when nothing is saved yet: fluid "R12", white swatch, psi and ℃.
        lastPreferenceFluid = PreferenceUtils.getPrefString(PTTableActivity.this, "preference_last_preferred_fluid", "R12");
        color = PreferenceUtils.getPrefString(PTTableActivity.this, "preference_last_preferred_fluid_color", "#FFFFFF");
        selectedPresUnit = PreferenceUtils.getPrefString(PTTableActivity.this, "pref_last_pressure_unit", "psi");
        selectedTempUnit = PreferenceUtils.getPrefString(PTTableActivity.this, "pref_last_temp_unit", "℃");
        // default_temperature is read as ℃ and converted to the selected unit for display just
        // below.
        mCurTempFloat = PreferenceUtils.getPrefFloat(PTTableActivity.this, "default_temperature", 0f);
        // The bubble/dew choice written by the switch comes back with the screen.
        showBubble = PreferenceUtils.getPrefBoolean(PTTableActivity.this, "preference_last_preferred_fluid_is_bubble", false);

        tv_pressure_unit.setText(selectedPresUnit);
        tv_temperature_unit.setText(selectedTempUnit);

        //计算显示
        String unit_default = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
        float value = TempUnitUtil.getTempValue(mInstance, mCurTempFloat, unit_default, selectedTempUnit);
        // The temperature field is filled before its TextWatcher is attached further down, so this
        // first fill does not run the watcher.
        et_temperature.setText(String.format(Locale.CHINA, "%s", value));


        // The DAO is typed for RefrigerantModel, but its queryRaw also reads the per-fluid tables
        // by name.
        refsDao = new RefsBaseDaoImpl<RefrigerantModel, Integer>(PTTableActivity.this, RefrigerantModel.class);

        sv_pres.setOnItemChangedListener(this);
        sv_temp.setOnItemChangedListener(this);

        et_pressure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Works in stages: leave when no fluid is chosen or the text is empty or partial, tidy
            // the text, convert to psi, reject out-of-range values, then interpolate a temperature
            // and write it to the temperature field. Each setText below runs this watcher again on
            // the new text.
            @Override
            public void afterTextChanged(Editable s) {
                //不能为空
                if (TextUtils.isEmpty(lastPreferenceFluid) || lastPreferenceFluid.equals(getString(R.string.refrigerant_select))) {
                    return;
                }
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                //左压为零
                if (str.equals("-") || str.equals("-.") || str.contains("---")) {
                    return;
                }
                //三位小数
                if (s.toString().contains(".")) {
                    // Keeps at most three decimals: "12.34567" has length 8 and the dot at index
                    // 2, 8-1-2 = 5 > 3, so it becomes subSequence(0, 6) = "12.345" with the cursor
                    // at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 3) {
                        CharSequence truncated = s.toString().subSequence(0, s.toString().indexOf(".") + 3 + 1);
                        et_pressure.setText(truncated);
                        et_pressure.setSelection(truncated.length());
                    }
                }
                //以 "."开头时自动添加 0
                if (s.toString().trim().equals(".")) {
                    et_pressure.setText("0.");
                    et_pressure.setSelection(2);
                    return;
                }
                //如果第一个数字为0，第二个不为点，就不允许输入
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_pressure.setText(s.subSequence(0, 1));
                        et_pressure.setSelection(1);
                        return;
                    }
                }

                String unit_default = ResourceUtil.getString(mInstance, R.string.pressure_unit_psi);
                //判断输入的值是不是在有效范围内
                String text = et_pressure.getText().toString();
                float value = Float.parseFloat(text);
                // The typed value is converted from the selected unit to psi so it can be compared
                // with mMinPsi/mMaxPsi, which are psi. For a table spanning -10 to 500 psi, typing
                // 600 shows the maximum toast and leaves the current values unchanged.
                float changeValue = PresUnitUtil.getPresValue(mInstance, value, selectedPresUnit, unit_default);

                if (changeValue < mMinPsi) {
                    ToastUtil.showToast(mInstance, R.string.toast_sh_min_pressure);
                    // Selecting all lets the next keystroke replace the rejected value.
                    et_pressure.selectAll();
                    return;
                }
                if (changeValue > mMaxPsi) {
                    ToastUtil.showToast(mInstance, R.string.toast_sh_max_pressure);
                    et_pressure.selectAll();
                    return;
                }

                mCurPres = et_pressure.getText().toString();
                unit_default = ResourceUtil.getString(mInstance, R.string.pressure_unit_psi);
                mCurPresFloat = PresUnitUtil.getPresValue(mInstance, value, selectedPresUnit, unit_default);

                //此方法必须，跟该方法之后的方法 更新其他 textView 都是基于此 mCurTempFloat 字段
                mCurTempFloat = queryCalcTemperatureDatas(text, lastPreferenceFluid);
                mCurTemp = generateTempByUnit(mCurTempFloat);
                et_temperature.setText(mCurTemp);
            }
        });


        // 温度值修改
        et_temperature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Same filtering as the pressure watcher but with two decimals. A valid temperature
            // only updates mCurTempFloat in ℃; no pressure is computed from it here.
            @Override
            public void afterTextChanged(Editable s) {
                //不能为空
                if (TextUtils.isEmpty(lastPreferenceFluid) || lastPreferenceFluid.equals(getString(R.string.refrigerant_select))) {
                    return;
                }
                String str_sh = s.toString();
                if (TextUtils.isEmpty(str_sh)) {
                    return;
                }

                //左压为零
                if (str_sh.equals("-") || str_sh.equals("-.") || str_sh.contains("---")) {
                    return;
                }

                // 开始Pt查询,先过虑输入值
                if (s.toString().contains(".")) {
                    // Two-decimal cut: "-3.456" has length 6 and the dot at index 2, 6-1-2 = 3 >
                    // 2, so it becomes subSequence(0, 5) = "-3.45".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        CharSequence truncated = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        et_temperature.setText(truncated);
                        et_temperature.setSelection(truncated.length());
                    }
                }
                //以 "."开头时自动添加 0
                if (s.toString().trim().equals(".")) {
                    et_temperature.setText("0.");
                    et_temperature.setSelection(2);
                    return;
                }
                //如果第一个数字为0，第二个不为点，就不允许输入
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_temperature.setText(s.subSequence(0, 1));
                        et_temperature.setSelection(1);
                        return;
                    }
                }


                String value = et_temperature.getText().toString();
                float changeValue = Float.parseFloat(value);
                String unit_default = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);

                mCurTempFloat = TempUnitUtil.getTempValue(mInstance, changeValue, selectedTempUnit, unit_default);
            }
        });

        // hasBubble is still false at this point, so the switch starts hidden until
        // queryData(String) posts the visibility message.
        sc_bubble.setVisibility(hasBubble ? View.VISIBLE : View.GONE);
        sc_bubble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The label flips between the evaporation and saturation strings, and the choice
                // is saved so initToolBar restores it next time.
                buttonView.setText(isChecked ? R.string.label_evaporation_temp : R.string.label_saturation_temp);
                showBubble = isChecked;

                PreferenceUtils.setPrefBoolean(mInstance, "preference_last_preferred_fluid_is_bubble", showBubble);
                // Reloading rebuilds the ruler temperatures from the other column and resets both
                // rulers and fields to the first entry. The visibility check skips this while no
                // ruler is on screen.
                if (sv_pres.getVisibility() == View.VISIBLE || sv_temp.getVisibility() == View.VISIBLE) {
                    resetQueryDatas();
                }
            }
        });

        ll_refrigerant_select.setOnClickListener(this);
        tv_pressure_unit.setOnClickListener(this);
        tv_temperature_unit.setOnClickListener(this);

    }
    /**
     * Expands table rows into one entry per whole psi by linear interpolation between each row and
     * the next. With rows (10 psi, -5.0) and (12 psi, -3.0) it adds (10, -5.0) and (11, -4.0), and
     * the last row is then added unchanged. Interpolated entries carry the chosen column's value
     * in the dew slot and 0 for bubble. A pair with equal psi adds nothing, and empty or null
     * input leaves the previous list as it was.
     */
    private void calcQureyItems(List<RefsValueModel> results) {
        if (null != results && results.size() > 0) {
            if (null == mCalcRefsValueList) {
                mCalcRefsValueList = new ArrayList<>();
            } else {
                mCalcRefsValueList.clear();
            }
            for (int i = 0; i < results.size(); i++) {
                if (i < results.size() - 1) {
                    RefsValueModel cur = results.get(i);
                    RefsValueModel next = results.get(i + 1);
                    if (cur != null && next != null) {
                        int start_psi = cur.getPsi();
                        float start_dew = cur.getDew();
                        int end_psi = next.getPsi();
                        float end_dew = next.getDew();
                        float start_bubble = cur.getBubble();
                        float end_bubble = next.getBubble();

                        if (hasBubble && showBubble) {
                            start_dew = start_bubble;
                            end_dew = end_bubble;
                        }
                        if (start_psi != end_psi) {
                            //递增
                            for (int j = 0; j < end_psi - start_psi; j++) {
                                RefsValueModel refsValueModel = new RefsValueModel(start_psi + j, (end_dew - start_dew) / (end_psi - start_psi) * j + start_dew, 0);
                                mCalcRefsValueList.add(refsValueModel);
                            }
                        }
                    }
                } else {
                    mCalcRefsValueList.add(results.get(i));
                }
            }
        }
    }

    /**
     * 从psi获得取datas
     */
    private void generatePresScaleItems() {
        // Builds one pressure label per interpolated entry, converted from psi to the selected
        // unit, so the label count and order match the temperature ruler.
        List<CharSequence> items_psi = new ArrayList<>();
        for (RefsValueModel model : mCalcRefsValueList) {
            int psi = model.getPsi();
            // 根据参数设置单位
            String unit_default = "psi";
            String value = PresUnitUtil.getPresValueStr(mInstance, psi, psi, unit_default, selectedPresUnit);
            items_psi.add(value);
        }
        sv_pres.setScaleItems(items_psi);
    }

    // 显示温度值，将摄氏度转化为需要显示的单位温度
    private String generateTempByUnit(float temp) {
        String tarUnit = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
        float value = TempUnitUtil.getTempValue(mInstance, temp, tarUnit, selectedTempUnit);
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /**
     * Temperature labels come from each entry's dew slot (bubble values when bubble mode was on at
     * load time), converted from ℃ and rounded half-up to one decimal: 12.25 becomes "12.3".
     */
    private void generateTempScaleItems() {
        List<CharSequence> items_dew = new ArrayList<>();
        for (RefsValueModel model : mCalcRefsValueList) {
            float dew = model.getDew();
            //根据参数设置分制单位
            String tarUnit = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
            float value = TempUnitUtil.getTempValue(mInstance, dew, tarUnit, selectedTempUnit);
            items_dew.add(new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toString());
        }
        sv_temp.setScaleItems(items_dew);
    }

    /**
     * 根据温度计算相应压力
     */
    private float queryCalcPressureDatas(String pres, String valueKey) {
        float value_dew = 0f;
        if (TextUtils.isEmpty(pres)) {
            return value_dew;
        }
        try {
            if (refsDao.isTableExists()) {
                float value = Float.parseFloat(pres);
                if (!selectedTempUnit.equals("℃")) {
                    value = TempUnitUtil.getTempValue(this, value, selectedTempUnit, "℃");
                }
                // 过虑psi<-10的数据
                String selectQuery = "SELECT psi, dew, bubble from " + valueKey + " where psi >= -10" + " order by abs(dew - " + value + ") asc limit 2 ";
                if (hasBubble && showBubble) {
                    //abs(score -85.00)  注意括号
                    selectQuery = "SELECT psi, dew, bubble from " + valueKey + " where psi >= -10" + " order by abs(bubble - " + value + ") asc limit 2 ";
                }

                List<String[]> queryResults = refsDao.queryRaw(selectQuery).getResults();
                if (queryResults.size() <= 0) {
                    return 0f;
                }
                List<RefsValueModel> o_list = new ArrayList<>();
                for (int i = 0; i < queryResults.size(); i++) {
                    String[] results = queryResults.get(i);
                    // A row with fewer than three columns becomes a default model so that list
                    // positions still match query order.
                    if (results.length < 3) {
                        o_list.add(new RefsValueModel());
                    } else {
                        String psi = results[0];
                        String dew = results[1];
                        String bubble = results[2];
                        int psi_i = Integer.parseInt(psi);
                        if (TextUtils.isEmpty(dew)) {
                            dew = "0.0";
                        }
                        if (TextUtils.isEmpty(bubble)) {
                            bubble = "0.0";
                        }
                        float dew_f = Float.parseFloat(dew);
                        float bubble_f = Float.parseFloat(bubble);

                        RefsValueModel model = new RefsValueModel(psi_i, dew_f, bubble_f);
                        o_list.add(model);
                    }
                }
                if (o_list.size() >= 2) {
                    RefsValueModel cur = o_list.get(0);
                    RefsValueModel end = o_list.get(1);
                    if (cur != null && end != null) {
                        float start_pres = cur.getPsi();
                        float start_dew = cur.getDew();
                        float end_pres = end.getPsi();
                        float end_dew = end.getDew();
                        float start_bubble = cur.getBubble();
                        float end_bubble = end.getBubble();
                        if (hasBubble && showBubble) {
                            start_dew = start_bubble;
                            end_dew = end_bubble;
                        }
                        //1 y=(x-x0)/(x1-x0)(y1-y0)+y0
                        if (start_dew != end_dew) {
                            float k = (start_pres - end_pres) / (start_dew - end_dew);
                            value_dew = k * value + (start_pres * end_dew - start_dew * end_pres) / (end_dew - start_dew);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }
        return value_dew;
    }

    /**
     * 根据压力计算相应温度
     * @param temp 压力值
     * @return 温度值
     */
    private float queryCalcTemperatureDatas(String temp, String valueKey) {
        float value_psi = 0f;
        if (TextUtils.isEmpty(temp)) {
            return value_psi;
        }
        try {
            if (refsDao.isTableExists()) {
                float value = Float.parseFloat(temp);
                //将输入值转化为psi
                value = PressureChangeUnitUtil.getPressureByChangeUnit(value, selectedPresUnit, "psi");

                String selectQuery = "SELECT psi, dew,bubble from " + valueKey + " where psi >= -10" + " order by abs(psi - " + value + ") asc limit 2 ";
                List<String[]> queryResults = refsDao.queryRaw(selectQuery).getResults();
                if (queryResults.size() <= 0) {
                    return 0f;
                }
                List<RefsValueModel> o_list = new ArrayList<>();
                for (int i = 0; i < queryResults.size(); i++) {
                    String[] results = queryResults.get(i);
                    if (results.length < 3) {
                        o_list.add(new RefsValueModel());
                    } else {
                        String psi = results[0];
                        String dew = results[1];
                        String bubble = results[2];
                        int psi_i = Integer.parseInt(psi);
                        if (TextUtils.isEmpty(dew)) {
                            dew = "0.0";
                        }
                        float dew_f = Float.parseFloat(dew);
                        if (TextUtils.isEmpty(bubble)) {
                            bubble = "0.0";
                        }
                        float bubble_f = Float.parseFloat(bubble);
                        RefsValueModel model = new RefsValueModel(psi_i, dew_f, bubble_f);
                        o_list.add(model);
                    }
                }
                if (o_list.size() >= 2) {
                    RefsValueModel cur = o_list.get(0);
                    RefsValueModel end = o_list.get(1);
                    if (cur != null && end != null) {
                        int start_pres = cur.getPsi();
                        float start_dew = cur.getDew();
                        int end_pres = end.getPsi();
                        float end_dew = end.getDew();

                        float start_bubble = cur.getBubble();
                        float end_bubble = end.getBubble();
                        // In bubble mode the bubble column takes the place of dew, so the rest of
                        // the method stays the same.
                        if (hasBubble && showBubble) {
                            start_dew = start_bubble;
                            end_dew = end_bubble;
                        }
                        //分别保留2位小数。
                        start_dew = BigDecimal.valueOf(start_dew).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        end_dew = BigDecimal.valueOf(end_dew).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        //1 y=(x-x0)/(x1-x0)(y1-y0)+y0
                        if (value != start_pres) {
                            if (value == end_pres) {
                                value_psi = end_dew;
                            } else {
                                if (start_pres != end_pres) {
                                    value_psi = start_dew + (end_dew - start_dew) / (end_pres - start_pres) * (value - start_pres);
                                }
                            }
                        } else {
                            value_psi = start_dew;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }
        return value_psi;
    }

    /**
     * Reads the whole fluid table with psi >= -10 in psi order into mRefsValueList and then builds
     * mCalcRefsValueList. With an empty name or no rows it returns before clearing, so both lists
     * keep the previous fluid's data. A parse error stops the loop and skips interpolation.
     */
    private void queryRefsDatas(String valueKey) {
        if (TextUtils.isEmpty(valueKey)) {
            return;
        }
        try {
            if (refsDao.isTableExists()) {
                // 过虑psi<-10的数据
                String selectQuery = "SELECT psi, dew,bubble from " + valueKey + " where psi >= -10" + " order by psi";
                List<String[]> queryResults = refsDao.queryRaw(selectQuery).getResults();
                if (queryResults.size() <= 0) {
                    return;
                }
                if (null == mRefsValueList) {
                    mRefsValueList = new ArrayList<>();
                } else {
                    mRefsValueList.clear();
                }
                for (int i = 0; i < queryResults.size(); i++) {
                    String[] results = queryResults.get(i);
                    if (results.length < 3) {
                        RefsValueModel model = new RefsValueModel();
                        mRefsValueList.add(model);
                    } else {
                        String psi = results[0];
                        String dew = results[1];
                        String bubble = results[2];
                        int psi_i = Integer.parseInt(psi);
                        if (TextUtils.isEmpty(dew)) {
                            dew = "0.0";
                        }
                        float dew_f = Float.parseFloat(dew);
                        if (TextUtils.isEmpty(bubble)) {
                            bubble = "0.0";
                        }
                        float bubble_f = Float.parseFloat(bubble);

                        // BigDecimal.valueOf widens the float to a double first, so 0.1f rounds to
                        // 0.10 rather than carrying binary noise into the two-decimal value.
                        BigDecimal b = BigDecimal.valueOf(dew_f);
                        float dew_rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                        BigDecimal bb = BigDecimal.valueOf(bubble_f);
                        float bubble_rounded = bb.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                        RefsValueModel model = new RefsValueModel(psi_i, dew_rounded, bubble_rounded);
                        mRefsValueList.add(model);
                    }
                }


                //需要计算插值
                calcQureyItems(mRefsValueList);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }
    }

    //重置数据
    private void resetQueryDatas() {
        //计算数组源数据
        queryRefsDatas(lastPreferenceFluid);
        //计算压力标尺数值
        generatePresScaleItems();
        //计算温度标尺数值
        generateTempScaleItems();

        // The bounds are taken from the first and last interpolated entries, which hold the
        // smallest and largest psi because the rows are loaded in psi order.
        if (mCalcRefsValueList.size() > 0) {
            mMinPsi = mCalcRefsValueList.get(0).getPsi();
            mMaxPsi = mCalcRefsValueList.get(mCalcRefsValueList.size() - 1).getPsi();
        }
        // Both rulers go back to the first entry together, so their indexes match before the
        // fields are filled.
        sv_pres.setCurrentLineIndex(0);
        sv_temp.setCurrentLineIndex(0);

        // Relies on the pressure ruler having at least one item. Filling the pressure field runs
        // its watcher, which writes an interpolated temperature; the next two lines then overwrite
        // the temperature field with the first ruler label.
        CharSequence pres_str = sv_pres.getScaleItems().get(0);
        et_pressure.setText(pres_str);
        CharSequence temp_str = sv_temp.getScaleItems().get(0);
        et_temperature.setText(temp_str);
    }


    /**
     * When one ruler moves, its label goes into its field and the other ruler is moved to the same
     * index; since both label lists come from mCalcRefsValueList, the same index means the same
     * psi row. Filling et_pressure also runs its watcher, which writes an interpolated
     * temperature.
     */
    @Override
    public void onItemChanged(View view, int index) {
        int viewId = view.getId();
        if (viewId == sv_pres.getId()) {
            // 更新压力值
            CharSequence charSequence = sv_pres.getScaleItems().get(index);
            et_pressure.setText(charSequence);

            if (index != sv_temp.getCurrentLineIndex()) {
                sv_temp.setCurrentLineIndex(index);
            }
        } else if (viewId == sv_temp.getId()) {
            // 更新温度值
            CharSequence charSequence = sv_temp.getScaleItems().get(index);
            et_temperature.setText(charSequence);

            if (index != sv_pres.getCurrentLineIndex()) {
                sv_pres.setCurrentLineIndex(index);
            }
        }
    }

    /**
     * Runs each time the screen is shown. With no fluid it prompts for one; otherwise it paints
     * the swatch, re-reads the fluid's bubble flag and reloads both rulers, which also resets the
     * fields to the first entry.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(lastPreferenceFluid)) {
            tv_refrigerant.setText(R.string.refrigerant_select);
            tv_refrigerant.setTextSize(16f);
            ToastUtil.showToast(mInstance, this.getString(R.string.please_select_refrigerant));
        } else {
            tv_ref_color.setBackgroundColor(Color.parseColor(color));
            tv_refrigerant.setText(lastPreferenceFluid);
            tv_refrigerant.setTextSize(20f);
            queryData(lastPreferenceFluid);
            resetQueryDatas();
        }
    }

    @Override
    public void onClick(View v) {
        // Picking a unit stores it and saves it before rewriting the field, so the watcher run by
        // that setText already parses the text in the new unit.
        switch (v.getId()) {
            case R.id.ll_refrigerant_select:
                showRefrigerant();
                break;
            case R.id.tv_pressure_unit:
                new MaterialDialog.Builder(this.mInstance)
                        .title(R.string.dialog_pick_unit_title)
                        .titleGravity(GravityEnum.CENTER)
                        .items(R.array.select_presUnit_items)
                        .itemsColorRes(R.color.colorPrimary)
                        .itemsGravity(GravityEnum.CENTER)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                selectedPresUnit = text.toString();
                                tv_pressure_unit.setText(selectedPresUnit);
                                PreferenceUtils.setPrefString(mInstance, "pref_last_pressure_unit", selectedPresUnit);

                                //计算显示
                                String unit_default = ResourceUtil.getString(mInstance, R.string.pressure_unit_psi);
                                // The stored psi value is shown in the new unit. "%s" prints the
                                // float's full digits, and the pressure watcher then cuts them to
                                // three decimals. Only the pressure ruler labels are rebuilt.
                                float value = PresUnitUtil.getPresValue(mInstance, mCurPresFloat, unit_default, selectedPresUnit);
                                et_pressure.setText(String.format(Locale.CHINA, "%s", value));

                                //重新刷新psi尺子数据
                                generatePresScaleItems();
                            }
                        })
                        .show();

                break;
            case R.id.tv_temperature_unit:
                new MaterialDialog.Builder(this.mInstance)
                        .title(R.string.dialog_pick_unit_title)
                        .titleGravity(GravityEnum.CENTER)
                        .items(R.array.select_tempUnit_items)
                        .itemsColorRes(R.color.colorPrimary)
                        .itemsGravity(GravityEnum.CENTER)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                selectedTempUnit = text.toString();
                                tv_temperature_unit.setText(selectedTempUnit);
                                PreferenceUtils.setPrefString(mInstance, "pref_last_temp_unit", selectedTempUnit);

                                String unit_default = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                                // mCurTempFloat stays in ℃ and is shown in the new unit. The
                                // temperature watcher cuts the text to two decimals, and only the
                                // temperature ruler labels are rebuilt.
                                float value = TempUnitUtil.getTempValue(mInstance, mCurTempFloat, unit_default, selectedTempUnit);
                                et_temperature.setText(String.format(Locale.CHINA, "%s", value));

                                //重新刷新dew尺子数据
                                generateTempScaleItems();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }

    }

    /**
     * Looks up the named refrigerant with isshow "0", takes hasBubble from the first match's
     * bubble field and saves it. It then posts the visibility message even when no row matched, so
     * the switch always reflects the current hasBubble.
     */
    public void queryData(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("isshow", "0");
            map.put("name", name);
            List<RefrigerantModel> result = refsDao.query(map);
            if (result != null && result.size() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("result size :").append(result.size()).append(",content:").append(result.toString());
                int bubble = result.get(0).getBubble();
                if (bubble == 0) {
                    hasBubble = true;
                } else if (1 == bubble) {
                    hasBubble = false;
                }
                PreferenceUtils.setPrefBoolean(mInstance, "preference_last_preferred_fluid_has_bubble", hasBubble);
            }
            mHandler.sendEmptyMessage(MESSAGE_CHANGE_VISIBLITY);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-screen bottom dialog listing refrigerants with All and Favorites tabs, a name
     * search, info and favorite buttons, and a Finish button. Taps only move the check mark
     * through tempSelectFluid; Finish commits the chosen fluid.
     */
    private void showRefrigerant() {

        //选中的
        selectRefrigerantModel = null;

        Dialog dialog = new Dialog(PTTableActivity.this, R.style.BottomDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.dialog_refrigerant_list, null);
        ImageView iv_tip = contentView.findViewById(R.id.iv_tip);
        iv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyHelpDialog.showDialog(mInstance);
            }
        });
        TextView tv_finish = contentView.findViewById(R.id.tv_finish);
        TextView tv_favorite = contentView.findViewById(R.id.tv_favorite);
        View tv_favorite_select = contentView.findViewById(R.id.tv_favorite_select);
        final TextView tv_all = contentView.findViewById(R.id.tv_all);
        View tv_all_select = contentView.findViewById(R.id.tv_all_select);

        ListView lv_refrigerant = contentView.findViewById(R.id.lv_refrigerant);

        LinearLayout ll_search = contentView.findViewById(R.id.ll_search);
        ClearableEditText cet_search = contentView.findViewById(R.id.cet_search);
        cet_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //搜索
                queryData(lv_refrigerant, s.toString());
            }
        });

        tv_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to Favorites hides the search and reloads only when the tab actually
                // changes; in this tab the search text is ignored.
                ll_search.setVisibility(View.GONE);
                tv_favorite.setTextColor(getResources().getColor(R.color.main_text_blue));
                tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
                tv_all.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.white));
                if (!favorite) {
                    favorite = true;
                    queryData(lv_refrigerant, null);
                }
            }
        });

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back to All shows the search again and reapplies whatever text it
                // still holds.
                ll_search.setVisibility(View.VISIBLE);
                tv_all.setTextColor(getResources().getColor(R.color.main_text_blue));
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
                tv_favorite.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.white));
                if (favorite) {
                    favorite = false;
                    //搜索
                    queryData(lv_refrigerant, cet_search.getText().toString());
                }
            }
        });

        // The tab highlight starts from the favorite field, so the dialog reopens on the tab used
        // last.
        if (favorite) {
            ll_search.setVisibility(View.GONE);
            tv_favorite.setTextColor(getResources().getColor(R.color.main_text_blue));
            tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
            tv_all.setTextColor(getResources().getColor(R.color.main_text_color));
            tv_all_select.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            ll_search.setVisibility(View.VISIBLE);
            tv_all.setTextColor(getResources().getColor(R.color.main_text_blue));
            tv_all_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
            tv_favorite.setTextColor(getResources().getColor(R.color.main_text_color));
            tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // The select-prompt label fills in for a missing fluid name; the watchers and the list
        // scroll test for this label, and it is not saved unless Finish commits a real fluid.
        if (TextUtils.isEmpty(lastPreferenceFluid)) {
            lastPreferenceFluid = getString(R.string.refrigerant_select);
        }
        tempSelectFluid = lastPreferenceFluid;
        commonAdapter = new CommonAdapter<RefrigerantModel>(this, R.layout.item_pt_ref_libs, refList) {
            @Override
            public void convert(final ViewHolder holder, final RefrigerantModel refModel) {

                // Each row paints its swatch and name and chooses icons from the toxicity string:
                // a leading "L" gives the low icon, any other start the high one; "1", then "2",
                // picks the flammability icon, otherwise the third one. "L2" shows ic_tox_l and
                // ic_flam_2, and an empty string hides both icons.
                holder.setBackgroundColor(R.id.tv_ref_color, Color.parseColor(refModel.getColor()));
                holder.setText(R.id.tv_ref_name, refModel.getName());
                String toxicity = refModel.getToxicity();
                holder.setText(R.id.tv_toxicity, TextUtils.isEmpty(toxicity) ? "" : refModel.getToxicity());

                if (TextUtils.isEmpty(toxicity)) {
                    holder.setVisibility(R.id.iv_toxin, View.INVISIBLE);
                    holder.setVisibility(R.id.iv_inflammability, View.INVISIBLE);
                } else {
                    holder.setVisibility(R.id.iv_toxin, View.VISIBLE);
                    holder.setVisibility(R.id.iv_inflammability, View.VISIBLE);

                    // 毒性
                    if (toxicity.startsWith("L")) {
                        holder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_l);
                    } else {
                        holder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_h);
                    }
                    // 可燃性
                    if (toxicity.contains("1")) {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_1);
                    } else if (toxicity.contains("2")) {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_2);
                    } else {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_3);
                    }
                }

                holder.setImageResource(R.id.iv_favorite, refModel.getFavorite() == 1 ? R.mipmap.ic_favorite : R.mipmap.ic_unfavorite);
                holder.getView(R.id.iv_favorite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //更新
                        refModel.setFavorite(refModel.getFavorite() == 0 ? 1 : 0);
                        updateFavoriteData(refModel, holder.getPosition());
                    }
                });

                boolean isCurRef = refModel.getName().equals(tempSelectFluid);
                holder.getView(R.id.iv_checked).setVisibility(isCurRef ? View.VISIBLE : View.INVISIBLE);

            }
        };
        lv_refrigerant.setAdapter(commonAdapter);
        lv_refrigerant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only moves the check mark; nothing is saved until Finish.
                if (position < refList.size()) {
                    selectRefrigerantModel = refList.get(position);
                    tempSelectFluid = selectRefrigerantModel.getName();
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the tapped row: name, color and bubble flag go into the fields, the
                // header and preferences. queryData(String) then re-reads the flag and refreshes
                // the switch, and resetQueryDatas reloads the rulers. The dialog closes whether or
                // not a row was chosen.
                if (selectRefrigerantModel != null) {
                    lastPreferenceFluid = selectRefrigerantModel.getName();
                    color = selectRefrigerantModel.getColor();
                    int bubble = selectRefrigerantModel.getBubble();
                    if (bubble == 0) {
                        hasBubble = true;
                    } else if (1 == bubble) {
                        hasBubble = false;
                    }
                    tv_refrigerant.setText(lastPreferenceFluid);
                    tv_ref_color.setBackgroundColor(Color.parseColor(color));


                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid", lastPreferenceFluid);
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid_color", color);
                    PreferenceUtils.setPrefBoolean(mInstance, "preference_last_preferred_fluid_has_bubble", hasBubble);

                    queryData(lastPreferenceFluid);
                    resetQueryDatas();
                }

                dialog.dismiss();

            }
        });

        dialog.setContentView(contentView);
        // The layout params exist only after setContentView, and they stretch the content to the
        // full screen width and height before the dialog is shown at the bottom.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();

        //刷数据
        if (favorite) {
            queryData(lv_refrigerant, null);
        } else {
            //搜索
            queryData(lv_refrigerant, cet_search.getText().toString());
        }


    }


    /**
     * Refills refList from rows with isshow "0" (and favorite "1" in the favorites tab), sorted by
     * name with String.compareTo, so upper-case letters sort before lower-case ones. A non-empty
     * query keeps only matching names. It then scrolls to the committed fluid's position, or
     * passes -1 when that fluid is not in the list. On an SQL error refList is left as it was.
     */
    private void queryData(ListView listView, String query) {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("isshow", "0");  // 控制不显示
            if (favorite) {
                map.put("favorite", "1"); // 显示已收藏
            }
            List<RefrigerantModel> result = refsDao.query(map);
            refList.clear();
            if (result != null && result.size() > 0) {

                //排序
                Collections.sort(result, new Comparator<RefrigerantModel>() {
                    @Override
                    public int compare(RefrigerantModel refModel1, RefrigerantModel refModel2) {
                        return refModel1.getName().compareTo(refModel2.getName());
                    }
                });
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(query)) {
                    for (RefrigerantModel model : result) {
                        // Name and query are upper-cased and the query trimmed, so "r22" finds
                        // names containing "R22" and "r134a" finds "R134a".
                        if (model.getName().toUpperCase().contains(query.toUpperCase().trim())) {
                            refList.add(model);
                        }
                    }
                } else {
                    refList.addAll(result);
                }
                sb.append("result size :").append(result.size());
            }
            // notifyDataSetChanged runs even when the query returns nothing, so an emptied list is
            // redrawn.
            commonAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(lastPreferenceFluid) && !lastPreferenceFluid.equals(getString(R.string.refrigerant_select))) {
                int selection = -1;
                for (int i = 0; i < refList.size(); i++) {
                    String ref = refList.get(i).getName();
                    if (ref.equals(lastPreferenceFluid)) {
                        selection = i;
                        break;
                    }
                }
                //定位到选中的
                listView.setSelection(selection);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the flipped favorite flag and changes the list only when at least one row was
     * updated. In the favorites tab, a row that was just unfavorited is removed at its position,
     * so it leaves the list at once.
     */
    private void updateFavoriteData(RefrigerantModel model, int position) {
        boolean flag = false;
        try {
            int result = refsDao.update(model);
            if (result > 0) {
                flag = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (flag) {
                if (favorite && model.getFavorite() == 0) {
                    refList.remove(position);
                }
                commonAdapter.notifyDataSetChanged();
            }
        }

    }
}
