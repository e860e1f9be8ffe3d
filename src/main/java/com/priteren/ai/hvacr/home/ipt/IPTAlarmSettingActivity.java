/*
 * Lets the user edit alarm thresholds for one scene: an ambient temperature pair, an ambient
 * humidity pair and a probe temperature pair, each a lower and an upper limit. onCreate reads the
 * starting values from intent extras in tenths and loads the per-scene thresholds from a JSON list
 * in preferences, seeding seven defaults the first time. initData turns the tenths into display
 * values and sets the allowed ranges for the current unit. Picking a scene from the title popup
 * reloads the boxes from that scene. The save, use and bulk config actions each run the same
 * validation on the six boxes before writing the scene back, returning the values to the caller,
 * or forwarding them with the device mac to BatchConfigurationActivity.
 */
package com.priteren.ai.hvacr.home.ipt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.network.model.IPTScenesBean;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.QMUIDialogUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.priteren.common_module.utils.DensityUtil;
import com.priteren.ai.hvacr.widget.SpinnerPopWindow;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.StringUtil;

/**
 * @description 报警设置
 **/

public class IPTAlarmSettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.btn_save)
    public Button btn_save;
    /**
     * The six boxes hold display values, not tenths: temperatures in the unit named by temperUnit
     * and humidity in percent, each with one decimal once initData has run.
     */
    @BindView(R.id.et_temp1_low)
    public EditText et_temp1_low;
    @BindView(R.id.et_temp1_high)
    public EditText et_temp1_high;
    @BindView(R.id.et_humidity1_low)
    public EditText et_humidity1_low;
    @BindView(R.id.et_humidity1_high)
    public EditText et_humidity1_high;
    @BindView(R.id.et_temp2_low)
    public EditText et_temp2_low;
    @BindView(R.id.et_temp2_high)
    public EditText et_temp2_high;
    /**
     * Only the four temperature titles are bound, and onCreate appends temperUnit to each; the
     * humidity titles stay as laid out.
     */
    @BindView(R.id.tv_temp1_high_title)
    public TextView tv_temp1_high_title;
    @BindView(R.id.tv_temp1_low_title)
    public TextView tv_temp1_low_title;
    @BindView(R.id.tv_temp2_high_title)
    public TextView tv_temp2_high_title;
    @BindView(R.id.tv_temp2_low_title)
    public TextView tv_temp2_low_title;
    @BindView(R.id.btn_use)
    public Button btn_use;
    @BindView(R.id.btn_bulk_config)
    public Button btn_bulk_config;//批量配置
    /**
     * Built in initView, so it is null until then; onClick relies on onCreate having called
     * initView before any title click.
     */
    private SpinnerPopWindow popWindow;
    /**
     * Only an exact "℉" selects the Fahrenheit branch in initData, and any other value takes the ℃
     * branch. initData calls equals on it, so the extra must be supplied.
     */
    private String temperUnit;
    //传入值为℃的10倍，initData之后为显示值（保留一位小数）
    private float temper1Down;
    private float temper1Up;
    /**
     * The humidity fields follow the same tenths-then-display rule as the temperatures, but are
     * never converted between units.
     */
    private float humidity1Down;
    private float humidity1Up;
    private float temper2Down;
    private float temper2Up;
    /**
     * Per-scene thresholds, index-aligned with scenesNameList. onCreate replaces this list with
     * the stored one when preferences hold it, and each edit changes an element here before the
     * whole list is written back.
     */
    private List<IPTScenesBean> scenesList = new ArrayList<>();
    /**
     * Scene names from the select_scenes array. Arrays.asList gives a fixed-size list, so names
     * can be read but not added.
     */
    private List<CharSequence> scenesNameList = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Index into both scene lists. It starts from the intent, or 0 when the extra is absent, and
     * changes when a scene is picked, so later saves go to that scene.
     */
    private int scenesMode;//场景模式
    /**
     * Read once and used only when the bulk config action forwards the values.
     */
    private String mac;//设备mac地址

    /**
     * An equal or reversed temperature pair is rejected only while both values stay below this
     * bound; the humidity pair has no such exception.
     */
    public static final long DEFAULT_VALUE=2147483637L;
    /**
     * Inclusive bounds for the ambient temperature boxes, set by initData for the current unit.
     * range is the matching text placed in the over-range dialog.
     */
    private float lowerLimit;
    private float upperLimit;
    private String range;

    /**
     * The same, for the probe temperature boxes, which allow a wider span than the ambient ones in
     * both units.
     */
    private float lowerLimit2;
    private float upperLimit2;
    private String range2;
    /**
     * The humidity checks use fixed 0 and 100, so only this label needs to be a field.
     */
    private String rangeHum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting_ipt);
        // Binding must happen before anything touches the views; every @BindView field is null
        // until this call.
        ButterKnife.bind(this);

        // Missing int extras fall back to 0 through getIntExtra. The values stay in tenths until
        // initData converts them.
        Intent intent = getIntent();
        temperUnit = intent.getStringExtra("temperUnit");
        temper1Down = intent.getIntExtra("temper1Down", 0);
        temper1Up = intent.getIntExtra("temper1Up", 0);
        humidity1Down = intent.getIntExtra("humidity1Down", 0);
        humidity1Up = intent.getIntExtra("humidity1Up", 0);
        temper2Down = intent.getIntExtra("temper2Down", 0);
        temper2Up = intent.getIntExtra("temper2Up", 0);
        scenesMode = intent.getIntExtra("scenesMode", 0);
        mac = intent.getStringExtra("mac");
        rangeHum="(0~100)%";

        // The names must be loaded first, because both initScenesList and initView index into them
        // by position.
        scenesNameList = Arrays.asList(getResources().getTextArray(R.array.select_scenes));

        // An empty string means no thresholds were saved yet. In that case the defaults are built
        // and stored at once, so later openings take the first branch.
        String kitchenScenes = PreferenceUtils.getPrefString(mInstance, "preference_scenes_list", "");
        if (!TextUtils.isEmpty(kitchenScenes)) {
            scenesList = gson.fromJson(kitchenScenes, new TypeToken<List<IPTScenesBean>>() {
            }.getType());
        } else {
            initScenesList();
        }

        initView();
        // The unit text is appended after binding and after initView has set the title.
        tv_temp1_high_title.append(temperUnit);
        tv_temp1_low_title.append(temperUnit);
        tv_temp2_high_title.append(temperUnit);
        tv_temp2_low_title.append(temperUnit);
        // Runs last because it fills the boxes and sets the limits and range labels that every
        // validation reads.
        initData();
    }

    /**
     * Overrides the base callback with an empty body, so any message delivered here is dropped.
     */
    @Override
    public void handleCallBack(Message msg) {

    }

    /**
     * Returns the text of the box, or an empty string when it does not parse as a number.
     */
    private String getNumberText(EditText editText) {
        // parseFloat throws for empty text, so an empty box also becomes "". It trims surrounding
        // whitespace and accepts forms such as "1e1", and the raw text is returned, so callers
        // parse the same string again later.
        String text = editText.getText().toString();
        try {
            Float.parseFloat(text);
            return text;
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Divides the fields in place, so they must hold tenths every time this runs. onCreate and the
     * scene picker both set tenths just before calling it, and a second call on display values
     * would divide them again.
     */
    private void initData() {
        // The ℉ limits are the ℃ limits of the other branch converted: -10 to 50 ℃ is 14 to 122 ℉,
        // and -20 to 70 ℃ is -4 to 158 ℉. The conversion of the fields is left to
        // TemperatureUnitUtil with factor 10.
        if (temperUnit.equals("℉")) {
            temper1Down = TemperatureUnitUtil.getFTemperature(temper1Down, 10);
            temper1Up = TemperatureUnitUtil.getFTemperature(temper1Up, 10);
            temper2Down = TemperatureUnitUtil.getFTemperature(temper2Down, 10);
            temper2Up = TemperatureUnitUtil.getFTemperature(temper2Up, 10);

            lowerLimit=14.0f;
            upperLimit=122.0f;
            range="(14~122)"+temperUnit;

            lowerLimit2=-4f;
            upperLimit2=158.0f;
            range2="(-4~158)"+temperUnit;


        } else {
            //转为整数，保留小数位数，RoundingMode.HALF_UP：四舍五入
            temper1Down = BigDecimal.valueOf(temper1Down / 10).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            // Rounding to one place strips float noise. For example, 231 / 10 gives a float just
            // above 23.1, valueOf widens it to a double with extra digits, and setScale(1) brings
            // it back to 23.1.
            temper1Up = BigDecimal.valueOf(temper1Up / 10).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            temper2Down = BigDecimal.valueOf(temper2Down / 10).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            temper2Up = BigDecimal.valueOf(temper2Up / 10).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

            // These bounds are inclusive in every check: in ℃, exactly -10 and 50 pass, while
            // -10.1 fails.
            lowerLimit=-10.0f;
            upperLimit=50.0f;
            range="(-10~50)"+temperUnit;

            lowerLimit2=-20.0f;
            upperLimit2=70.0f;
            range2="(-20~70)"+temperUnit;
        }
        // Humidity has no unit conversion, so it is divided in both branches. For example, 555
        // shows as 55.5.
        humidity1Down = BigDecimal.valueOf(humidity1Down / 10).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        humidity1Up = BigDecimal.valueOf(humidity1Up / 10).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

        // String.valueOf on a float keeps at least one decimal, so a whole 20 shows as 20.0.
        et_temp1_low.setText(String.valueOf(temper1Down));
        et_temp1_high.setText(String.valueOf(temper1Up));
        et_humidity1_low.setText(String.valueOf(humidity1Down));
        et_humidity1_high.setText(String.valueOf(humidity1Up));
        et_temp2_low.setText(String.valueOf(temper2Down));
        et_temp2_high.setText(String.valueOf(temper2Up));
    }

    /**
     * Builds one default scene for each of the names in positions 0 to 6, so the name array needs
     * at least seven entries. The list is written to preferences immediately so that it is reused
     * on later openings.
     */
    private void initScenesList() {
        scenesList.add(new IPTScenesBean(scenesNameList.get(0).toString(), 20, 24, 30, 60, 20, 24));
        scenesList.add(new IPTScenesBean(scenesNameList.get(1).toString(), 18, 24, 30, 60, 18, 24));
        scenesList.add(new IPTScenesBean(scenesNameList.get(2).toString(), 15, 27, 30, 60, 15, 27));
        scenesList.add(new IPTScenesBean(scenesNameList.get(3).toString(), 2, 8, 30, 60, 2, 8));
        scenesList.add(new IPTScenesBean(scenesNameList.get(4).toString(), 18, 24, 30, 60, 18, 24));
        scenesList.add(new IPTScenesBean(scenesNameList.get(5).toString(), 20, 25, 30, 60, 20, 25));
        scenesList.add(new IPTScenesBean(scenesNameList.get(6).toString(), 20, 24, 30, 60, 20, 24));
        PreferenceUtils.setPrefString(mInstance, "preference_scenes_list", gson.toJson(scenesList));
    }

    /**
     * The title shows the current scene name and also opens the scene popup. The title and the
     * three buttons all share this activity's onClick.
     */
    private void initView() {
        //设置Toolbar
        setToolBarAndTitle(toolbar, scenesNameList.get(scenesMode).toString(), true, tv_title);
        tv_title.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_use.setOnClickListener(this);
        btn_bulk_config.setOnClickListener(this);

        // The popup lists the same names as scenesNameList, so a clicked position indexes both
        // lists directly.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(mInstance, R.layout.simple_spinner_item_pop, scenesNameList);
        // The popup is sized from 150 and 400 dp, converted to pixels by DensityUtil.
        popWindow = SpinnerPopWindow.create(mInstance, DensityUtil.dp2px(mInstance, 150),
                DensityUtil.dp2px(mInstance, 400), adapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_title.setText(scenesNameList.get(position));
                        popWindow.dismiss();
                        // Changing scenesMode here sends later saves to the picked scene. Whatever
                        // was typed in the boxes is replaced by that scene's values.
                        scenesMode = position;
                        //将标准的场景模式转成页面上显示的温度
                        IPTScenesBean scenesBean = scenesList.get(position);
                        // Scene values are whole ℃ and percent. Multiplying by 10 puts them in the
                        // same tenths form as the intent extras, because initData divides by 10
                        // again. For example, 20 becomes 200 here and shows as 20.0 in ℃.
                        temper1Down = BigDecimal.valueOf(scenesBean.getTemper1Down() * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        // setScale(0) rounds half up to whole tenths, so a stored value with more
                        // than one decimal, such as 23.46, becomes 235 and shows as 23.5 in ℃.
                        temper1Up = BigDecimal.valueOf(scenesBean.getTemper1Up() * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        humidity1Down = BigDecimal.valueOf(scenesBean.getHumidity1Down() * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        humidity1Up = BigDecimal.valueOf(scenesBean.getHumidity1Up() * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        temper2Down = BigDecimal.valueOf(scenesBean.getTemper2Down() * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        temper2Up = BigDecimal.valueOf(scenesBean.getTemper2Up() * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        // The tenths go through the same unit branch as the starting values, which
                        // also resets the limits for the unit.
                        initData();
                    }
                });
        popWindow.setAnimStyle(3);
        popWindow.setMode(1);
    }

    /**
     * Validates the six boxes, writes them into the current scene and persists the scene list, but
     * stays on screen. The result is RESULT_OK with no data.
     */
    private void save() {
        // A box that does not parse as a number becomes empty here and is then reported as
        // missing.
        String sTemper1Low = getNumberText(et_temp1_low);
        String sTemper1height = getNumberText(et_temp1_high);
        String sHumidity1Low = getNumberText(et_humidity1_low);
        String sHumidity1height = getNumberText(et_humidity1_high);
        String sTemper2Low = getNumberText(et_temp2_low);
        String sTemper2height = getNumberText(et_temp2_high);

        // The boxes are checked in screen order, and the method returns at the first failure, so
        // one call shows at most one dialog.
        if (!StringUtil.isNotEmpty(sTemper1Low)) {
            QMUIDialogUtil.showTipDialog(mInstance, "请输入环境温度下限！", tv_title);
            return;
        } else {
            float temper1Low = Float.parseFloat(sTemper1Low);
            // In ℃, a lower ambient limit of 50 passes here but never passes the ordering check
            // below, because the upper limit is capped at 50 too.
            if (lowerLimit>temper1Low||temper1Low>upperLimit) {
                QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"环境温度下限",
                        range), tv_title);
                return;
            }
        }

        if (!StringUtil.isNotEmpty(sTemper1height)) {
            QMUIDialogUtil.showTipDialog(mInstance, "请输入环境温度上限！", tv_title);
            return;
        } else {
            float temper1height = Float.parseFloat(sTemper1height);
            if (lowerLimit>temper1height||temper1height>upperLimit) {
                QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"环境温度上限",
                        range), tv_title);
                return;
            }
        }

        if (!StringUtil.isNotEmpty(sHumidity1Low)) {
            QMUIDialogUtil.showTipDialog(mInstance, "请输入环境湿度下限！", tv_title);
            return;
        } else {
            float humidity1Low = Float.parseFloat(sHumidity1Low);
            // The humidity bounds are the same for both units.
            if (0f>humidity1Low||humidity1Low>100f) {
                QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"环境湿度下限",
                        rangeHum), tv_title);
                return;
            }
        }

        if (!StringUtil.isNotEmpty(sHumidity1height)) {
            QMUIDialogUtil.showTipDialog(mInstance, "请输入环境湿度上限！", tv_title);
            return;
        } else {
            float humidity1height = Float.parseFloat(sHumidity1height);
            if (0f>humidity1height||humidity1height>100f) {
                QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"环境湿度上限",
                        rangeHum), tv_title);
                return;
            }
        }

        if (!StringUtil.isNotEmpty(sTemper2Low)) {
            QMUIDialogUtil.showTipDialog(mInstance, "请输入探头温度下限！", tv_title);
            return;
        } else {
            float temper2Low = Float.parseFloat(sTemper2Low);
            // The probe pair is checked against lowerLimit2 and upperLimit2, not the ambient
            // limits.
            if (lowerLimit2>temper2Low||temper2Low>upperLimit2) {
                QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"探头温度下限",
                        range2), tv_title);
                return;
            }
        }

        if (!StringUtil.isNotEmpty(sTemper2height)) {
            QMUIDialogUtil.showTipDialog(mInstance, "请输入探头温度上限！", tv_title);
            return;
        } else {
            float temper2height = Float.parseFloat(sTemper2height);
            if (lowerLimit2>temper2height||temper2height>upperLimit2) {
                QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"探头温度上限",
                        range2), tv_title);
                return;
            }
        }

        // These parses cannot throw, since each string was already checked above as non-empty and
        // numeric.
        float temper1Static = Float.parseFloat(sTemper1Low);
        float temper1Limit = Float.parseFloat(sTemper1height);
        float humidity1Static = Float.parseFloat(sHumidity1Low);
        float humidity1Limit = Float.parseFloat(sHumidity1height);
        float temper2Static = Float.parseFloat(sTemper2Low);
        float temper2Limit = Float.parseFloat(sTemper2height);
        // Equal limits count as invalid, so 20 and 20 is rejected. The three pairs are checked in
        // turn, and only the first failure is reported.
        if (temper1Static >= temper1Limit&&temper1Static<DEFAULT_VALUE&&temper1Limit<DEFAULT_VALUE) {
            QMUIDialogUtil.showTipDialog(mInstance, "环境温度上限必须大于环境温度下限！", tv_title);
            return;
        } else if (humidity1Static >= humidity1Limit) {
            QMUIDialogUtil.showTipDialog(mInstance, "环境湿度上限必须大于环境湿度下限！", tv_title);
            return;
        } else if (temper2Static >= temper2Limit&&temper2Static<DEFAULT_VALUE&&temper2Limit<DEFAULT_VALUE) {
            QMUIDialogUtil.showTipDialog(mInstance, "探头温度上限必须大于探头温度下限！", tv_title);
            return;
        }
        // The element is changed in place, so the in-memory list and the JSON written below match
        // afterwards.
        IPTScenesBean scenesBean = scenesList.get(scenesMode);
        // Temperatures pass through getCTemperature with the screen unit before storage, while
        // humidity is stored exactly as parsed.
        scenesBean.setTemper1Down(TemperatureUnitUtil.getCTemperature(temper1Static, temperUnit));
        scenesBean.setTemper1Up(TemperatureUnitUtil.getCTemperature(temper1Limit, temperUnit));
        scenesBean.setTemper2Down(TemperatureUnitUtil.getCTemperature(temper2Static, temperUnit));
        scenesBean.setTemper2Up(TemperatureUnitUtil.getCTemperature(temper2Limit, temperUnit));
        scenesBean.setHumidity1Down(humidity1Static);
        scenesBean.setHumidity1Up(humidity1Limit);
        PreferenceUtils.setPrefString(mInstance, "preference_scenes_list", gson.toJson(scenesList));
        // No data is attached, so the caller learns only that a save happened.
        setResult(RESULT_OK);
        QMUIDialogUtil.showTipDialog(mInstance, R.string.toast_save_success, tv_title);
    }

    /**
     * 保存并应用
     */
    private void useAndBack() {
        // The rules match save exactly. They are repeated here and in the bulk config branch, so a
        // change to any rule must be made in all three places.
        String sTemper1Low = getNumberText(et_temp1_low);
        String sTemper1height = getNumberText(et_temp1_high);
        String sHumidity1Low = getNumberText(et_humidity1_low);
        String sHumidity1height = getNumberText(et_humidity1_high);
        String sTemper2Low = getNumberText(et_temp2_low);
        String sTemper2height = getNumberText(et_temp2_high);

        if (!StringUtil.isNotEmpty(sTemper1Low)) {
            QMUIDialogUtil.showTipDialog(mInstance, "请输入环境温度下限！", tv_title);
            return;
        } else {
            float temper1Low = Float.parseFloat(sTemper1Low);
            if (lowerLimit>temper1Low||temper1Low>upperLimit) {
                QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"环境温度下限",
                        range), tv_title);
                return;
            }
        }

        if (!StringUtil.isNotEmpty(sTemper1height)) {
            QMUIDialogUtil.showTipDialog(mInstance, "请输入环境温度上限！", tv_title);
            return;
        } else {
            float temper1height = Float.parseFloat(sTemper1height);
            if (lowerLimit>temper1height||temper1height>upperLimit) {
                QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"环境温度上限",
                        range), tv_title);
                return;
            }
        }

        if (!StringUtil.isNotEmpty(sHumidity1Low)) {
            QMUIDialogUtil.showTipDialog(mInstance, "请输入环境湿度下限！", tv_title);
            return;
        } else {
            float humidity1Low = Float.parseFloat(sHumidity1Low);
            if (0f>humidity1Low||humidity1Low>100f) {
                QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"环境湿度下限",
                        rangeHum), tv_title);
                return;
            }
        }

        if (!StringUtil.isNotEmpty(sHumidity1height)) {
            QMUIDialogUtil.showTipDialog(mInstance, "请输入环境湿度上限！", tv_title);
            return;
        } else {
            float humidity1height = Float.parseFloat(sHumidity1height);
            if (0f>humidity1height||humidity1height>100f) {
                QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"环境湿度上限",
                        rangeHum), tv_title);
                return;
            }
        }

        if (!StringUtil.isNotEmpty(sTemper2Low)) {
            QMUIDialogUtil.showTipDialog(mInstance, "请输入探头温度下限！", tv_title);
            return;
        } else {
            float temper2Low = Float.parseFloat(sTemper2Low);
            if (lowerLimit2>temper2Low||temper2Low>upperLimit2) {
                QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"探头温度下限",
                        range2), tv_title);
                return;
            }
        }

        if (!StringUtil.isNotEmpty(sTemper2height)) {
            QMUIDialogUtil.showTipDialog(mInstance, "请输入探头温度上限！", tv_title);
            return;
        } else {
            float temper2height = Float.parseFloat(sTemper2height);
            if (lowerLimit2>temper2height||temper2height>upperLimit2) {
                QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"探头温度上限",
                        range2), tv_title);
                return;
            }
        }

        float temper1Static = Float.parseFloat(sTemper1Low);
        float temper1Limit = Float.parseFloat(sTemper1height);
        float humidity1Static = Float.parseFloat(sHumidity1Low);
        float humidity1Limit = Float.parseFloat(sHumidity1height);
        float temper2Static = Float.parseFloat(sTemper2Low);
        float temper2Limit = Float.parseFloat(sTemper2height);
        // Same ordering rule as save: equal or reversed pairs are rejected, with the DEFAULT_VALUE
        // exception for temperatures only.
        if (temper1Static >= temper1Limit&&temper1Static<DEFAULT_VALUE&&temper1Limit<DEFAULT_VALUE) {
            QMUIDialogUtil.showTipDialog(mInstance, "环境温度上限必须大于环境温度下限！", tv_title);
            return;
        } else if (humidity1Static >= humidity1Limit) {
            QMUIDialogUtil.showTipDialog(mInstance, "环境湿度上限必须大于环境湿度下限！", tv_title);
            return;
        } else if (temper2Static >= temper2Limit&&temper2Static<DEFAULT_VALUE&&temper2Limit<DEFAULT_VALUE) {
            QMUIDialogUtil.showTipDialog(mInstance, "探头温度上限必须大于探头温度下限！", tv_title);
            return;
        }
        // The scene is stored exactly as save does it before the values are returned.
        IPTScenesBean scenesBean = scenesList.get(scenesMode);
        scenesBean.setTemper1Down(TemperatureUnitUtil.getCTemperature(temper1Static, temperUnit));
        scenesBean.setTemper1Up(TemperatureUnitUtil.getCTemperature(temper1Limit, temperUnit));
        scenesBean.setTemper2Down(TemperatureUnitUtil.getCTemperature(temper2Static, temperUnit));
        scenesBean.setTemper2Up(TemperatureUnitUtil.getCTemperature(temper2Limit, temperUnit));
        scenesBean.setHumidity1Down(humidity1Static);
        scenesBean.setHumidity1Up(humidity1Limit);
        PreferenceUtils.setPrefString(mInstance, "preference_scenes_list", gson.toJson(scenesList));

        Intent intent = new Intent();
        //转为℃，乘以10保留1位小数，Int类型
        int temperDown = TemperatureUnitUtil.getCTemperature(temper1Static, temperUnit, 10);
        int temperUp = TemperatureUnitUtil.getCTemperature(temper1Limit, temperUnit, 10);
        // Humidity is scaled the same way by hand. For example, 55.5 times 10 is 555.0, which
        // stays 555 after rounding half up.
        int humDown = BigDecimal.valueOf(humidity1Static * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        int humUp = BigDecimal.valueOf(humidity1Limit * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        int temperDown2 = TemperatureUnitUtil.getCTemperature(temper2Static, temperUnit, 10);
        int temperUp2 = TemperatureUnitUtil.getCTemperature(temper2Limit, temperUnit, 10);
        intent.putExtra("temper1Down", temperDown);
        intent.putExtra("temper1Up", temperUp);
        intent.putExtra("humidity1Down", humDown);
        intent.putExtra("humidity1Up", humUp);
        intent.putExtra("temper2Down", temperDown2);
        intent.putExtra("temper2Up", temperUp2);
        intent.putExtra("scenesMode", scenesMode);
        setResult(RESULT_OK, intent);
        // Reached only after every check passed; any failure returned earlier and left the screen
        // open.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. The title anchors the scene popup below itself.
        switch (v.getId()) {
            case R.id.tv_title:
                popWindow.showAsDropDown(v);
                break;
            case R.id.btn_save:
                save();
                break;
            case R.id.btn_use:
                useAndBack();
                break;
            case R.id.btn_bulk_config:
                // Bulk config validates like save, but it writes nothing to preferences and sets
                // no result; it only forwards the checked values.
                String sTemper1Low = getNumberText(et_temp1_low);
                String sTemper1height = getNumberText(et_temp1_high);
                String sHumidity1Low = getNumberText(et_humidity1_low);
                String sHumidity1height = getNumberText(et_humidity1_high);
                String sTemper2Low = getNumberText(et_temp2_low);
                String sTemper2height = getNumberText(et_temp2_high);

                if (!StringUtil.isNotEmpty(sTemper1Low)) {
                    QMUIDialogUtil.showTipDialog(mInstance, "请输入环境温度下限！", tv_title);
                    return;
                } else {
                    float temper1Low = Float.parseFloat(sTemper1Low);
                    if (lowerLimit>temper1Low||temper1Low>upperLimit) {
                        QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"环境温度下限",
                                range), tv_title);
                        return;
                    }
                }

                if (!StringUtil.isNotEmpty(sTemper1height)) {
                    QMUIDialogUtil.showTipDialog(mInstance, "请输入环境温度上限！", tv_title);
                    return;
                } else {

                    float temper1height = Float.parseFloat(sTemper1height);
                    if (lowerLimit>temper1height||temper1height>upperLimit) {
                        QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"环境温度上限",
                                range), tv_title);
                        return;
                    }
                }

                if (!StringUtil.isNotEmpty(sHumidity1Low)) {
                    QMUIDialogUtil.showTipDialog(mInstance, "请输入环境湿度下限！", tv_title);
                    return;
                } else {
                    float humidity1Low = Float.parseFloat(sHumidity1Low);
                    if (0f>humidity1Low||humidity1Low>100f) {
                        QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"环境湿度下限",
                                rangeHum), tv_title);
                        return;
                    }
                }

                if (!StringUtil.isNotEmpty(sHumidity1height)) {
                    QMUIDialogUtil.showTipDialog(mInstance, "请输入环境湿度上限！", tv_title);
                    return;
                } else {
                    float humidity1height = Float.parseFloat(sHumidity1height);
                    if (0f>humidity1height||humidity1height>100f) {
                        QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"环境湿度上限",
                                rangeHum), tv_title);
                        return;
                    }
                }

                if (!StringUtil.isNotEmpty(sTemper2Low)) {
                    QMUIDialogUtil.showTipDialog(mInstance, "请输入探头温度下限！", tv_title);
                    return;
                } else {
                    float temper2Low = Float.parseFloat(sTemper2Low);
                    if (lowerLimit2>temper2Low||temper2Low>upperLimit2) {
                        QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"探头温度下限",
                                range2), tv_title);
                        return;
                    }
                }

                if (!StringUtil.isNotEmpty(sTemper2height)) {
                    QMUIDialogUtil.showTipDialog(mInstance, "请输入探头温度上限！", tv_title);
                    return;
                } else {
                    float temper2height = Float.parseFloat(sTemper2height);

                    if (lowerLimit2>temper2height||temper2height>upperLimit2) {
                        QMUIDialogUtil.showTipDialog(mInstance, String.format(getString(R.string.over_range),"探头温度上限",
                                range2), tv_title);
                        return;
                    }
                }

                float temper1Static = Float.parseFloat(sTemper1Low);
                float temper1Limit = Float.parseFloat(sTemper1height);
                float humidity1Static = Float.parseFloat(sHumidity1Low);
                float humidity1Limit = Float.parseFloat(sHumidity1height);
                float temper2Static = Float.parseFloat(sTemper2Low);
                float temper2Limit = Float.parseFloat(sTemper2height);
                if (temper1Static >= temper1Limit&&temper1Static<DEFAULT_VALUE&&temper1Limit<DEFAULT_VALUE) {
                    QMUIDialogUtil.showTipDialog(mInstance, "环境温度上限必须大于环境温度下限！", tv_title);
                    return;
                } else if (humidity1Static >= humidity1Limit) {
                    QMUIDialogUtil.showTipDialog(mInstance, "环境湿度上限必须大于环境湿度下限！", tv_title);
                    return;
                } else if (temper2Static >= temper2Limit&&temper2Static<DEFAULT_VALUE&&temper2Limit<DEFAULT_VALUE) {
                    QMUIDialogUtil.showTipDialog(mInstance, "探头温度上限必须大于探头温度下限！", tv_title);
                    return;
                }

                // The map carries the same ℃ tenths under the same keys as the use action, plus
                // scenesMode and the device mac.
                Map<String, Object> map = new HashMap<>();
                //转为℃，乘以10保留1位小数
                int temperDown = TemperatureUnitUtil.getCTemperature(temper1Static, temperUnit, 10);
                int temperUp = TemperatureUnitUtil.getCTemperature(temper1Limit, temperUnit, 10);
                int temperDown2 = TemperatureUnitUtil.getCTemperature(temper2Static, temperUnit, 10);
                int temperUp2 = TemperatureUnitUtil.getCTemperature(temper2Limit, temperUnit, 10);
                int humDown = BigDecimal.valueOf(humidity1Static * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                int humUp = BigDecimal.valueOf(humidity1Limit * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                map.put("temper1Down", temperDown);
                map.put("temper1Up", temperUp);
                map.put("humidity1Down", humDown);
                map.put("humidity1Up", humUp);
                map.put("temper2Down", temperDown2);
                map.put("temper2Up", temperUp2);
                map.put("scenesMode", scenesMode);
                map.put("mac", mac);
                IntentUtil.startActivity(mInstance, BatchConfigurationActivity.class, map);
                break;
        }
    }
}
