/*
 * Lists refrigerants from the database, either only the favorites or the whole library, and lets
 * the user pick one as the preferred refrigerant. onCreate binds the views and calls initToolBar,
 * which restores the last choice from preferences, builds the row adapter and runs queryData.
 * queryData refills refList sorted by name and scrolls to the stored choice. The favorite flag,
 * switched by the two tab buttons, sets the query filter. Row clicks write name, color and bubble
 * flag to the same preference keys that onResume reads back, and star taps persist a row's
 * favorite value through updateFavoriteData.
 */
package com.priteren.ai.hvacr.refs.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDaoImpl;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.util.SafetyHelpDialog;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.adapter.common.ViewHolder;
import com.priteren.common_module.utils.PreferenceUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for both tab buttons and the tip icon; onClick tells them apart by
 * view id.
 */
public class RefrigerantSelectActivity extends BaseActivity implements  View.OnClickListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.btn_favorite)
    Button btn_favorite;
    @BindView(R.id.btn_library)
    Button btn_library;

    @BindView(R.id.tv_preferred_refrigerant)
    TextView tv_preferred_refrigerant;
    @BindView(R.id.tv_ref_color)
    TextView tv_ref_color;

    @BindView(R.id.lv_refrigerant)
    ListView lv_refrigerant;
    @BindView(R.id.linear_empty)
    LinearLayout linear_empty;

    @BindView(R.id.iv_tip)
    ImageView iv_tip;
    /**
     * Created in initToolBar, so queryData and updateFavoriteData only work once initToolBar has
     * run.
     */
    private RefsBaseDao<RefrigerantModel, Integer> refsDao;
    /**
     * The adapter's row list; queryData clears and refills it in place and updateFavoriteData
     * removes from it by row position, so list indexes must match row indexes.
     */
    private List<RefrigerantModel> refList;

    /**
     * Holds the stored name or the placeholder text; queryData looks for a row with this name to
     * scroll to.
     */
    private String lastPreferredFluid;
    private String color;
    /**
     * Set from the clicked row's bubble value and saved with the choice; any bubble value other
     * than 0 or 1 leaves the previous value in place.
     */
    private boolean hasBubble = false;

    private CommonAdapter<RefrigerantModel> commonAdapter;

    /**
     * Starts true, so the favorites tab is shown first; while true, queryData adds a favorite =
     * "1" condition.
     */
    private boolean favorite = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refrigerant_select);
        // Views must be bound before the listener calls below and initToolBar touch them.
        ButterKnife.bind(this);
        btn_favorite.setOnClickListener(this);
        btn_library.setOnClickListener(this);
        iv_tip.setOnClickListener(this);

        initToolBar();
    }

    void initToolBar(){
        //设置可点击，返回箭头
        setToolBarAndTitle(toolbar, getString(R.string.refrigerant_select), true, tv_title);
        // With nothing saved yet, the label shows "R12" on a white swatch.
        lastPreferredFluid = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid","R12");
        color = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid_color","#FFFFFF");
        if(TextUtils.isEmpty(lastPreferredFluid)){
            lastPreferredFluid = getString(R.string.please_select);
        }

        tv_preferred_refrigerant.setText(lastPreferredFluid);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // saved color must be a form such as "#FFFFFF".
        tv_ref_color.setBackgroundColor(Color.parseColor(color));


        //查询数据
        refsDao = new RefsBaseDaoImpl<>(this, RefrigerantModel.class);
        refList = new ArrayList<>();
        commonAdapter = new CommonAdapter<RefrigerantModel>(this, R.layout.item_pt_ref_libs, refList) {
            @Override
            public void convert(final ViewHolder holder, final RefrigerantModel refModel) {
                // Each row's color string goes through Color.parseColor too, so a malformed value
                // in the database fails while the row is drawn.
                holder.setBackgroundColor(R.id.tv_ref_color, Color.parseColor(refModel.getColor()));
                holder.setText(R.id.tv_ref_name, refModel.getName());
                String toxicity = refModel.getToxicity();
                holder.setText(R.id.tv_toxicity, TextUtils.isEmpty(toxicity) ? "" : refModel.getToxicity());

                // With no toxicity text both safety icons are hidden but keep their space
                // (INVISIBLE, not GONE), so row layout stays aligned.
                if(TextUtils.isEmpty(toxicity)){
                    holder.setVisibility(R.id.iv_toxin, View.INVISIBLE);
                    holder.setVisibility(R.id.iv_inflammability, View.INVISIBLE);
                }
                else{
                    holder.setVisibility(R.id.iv_toxin, View.VISIBLE);
                    holder.setVisibility(R.id.iv_inflammability, View.VISIBLE);

                    // Traced: "L1" gives ic_tox_l and ic_flam_1, while "B2" gives ic_tox_h and
                    // ic_flam_2; a text with neither digit gets ic_flam_3.
                    if(toxicity.startsWith("L")) {
                        holder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_l);
                    }
                    else{
                        holder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_h);
                    }

                    if(toxicity.contains("1")) {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_1);
                    }
                    else if(toxicity.contains("2")) {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_2);
                    }
                    else{
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_3);
                    }
                }
                //favorite icon
                holder.setImageResource(R.id.iv_favorite, refModel.getFavorite() == 1 ? R.mipmap.ic_favorite : R.mipmap.ic_unfavorite);
                holder.getView(R.id.iv_favorite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The model is flipped in memory before it is saved; updateFavoriteData
                        // flips it back if the write throws.
                        refModel.setFavorite(refModel.getFavorite()==0 ? 1:0);
                        updateFavoriteData(refModel, holder.getPosition());
                    }
                });

                // Rows are checked by comparing against the label text, which row clicks,
                // initToolBar and onResume keep equal to the chosen name.
                boolean checked = refModel.getName().equals(tv_preferred_refrigerant.getText().toString());
                holder.getView(R.id.iv_checked).setVisibility(checked ? View.VISIBLE:View.INVISIBLE);
            }
        };
        lv_refrigerant.setAdapter(commonAdapter);
        // The empty view is hidden until the first query; later notifyDataSetChanged calls let the
        // ListView show it whenever refList is empty.
        lv_refrigerant.setEmptyView(linear_empty);
        linear_empty.setVisibility(View.GONE);
        lv_refrigerant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //select one
                if(i< refList.size()) {
                    RefrigerantModel model = refList.get(i);
                    String name = model.getName();
                    String color = model.getColor();
                    int bubble = model.getBubble();
                    // Traced: bubble 0 stores hasBubble true and bubble 1 stores false.
                    if(0==bubble) {
                        hasBubble = true;
                    }
                    else if(1==bubble){
                        hasBubble = false;
                    }

                    //存储到本地数据，默认当前选择的冷媒剂
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid", name);
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid_color", color);
                    PreferenceUtils.setPrefBoolean(mInstance, "preference_last_preferred_fluid_has_bubble", hasBubble);

                    tv_preferred_refrigerant.setText(name);
                    lastPreferredFluid = name;
                    tv_ref_color.setBackgroundColor(Color.parseColor(color));
                    // Redraws rows so the check icon moves to the newly selected name.
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });
        //查询数据
        queryData();
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the initToolBar restore on every resume, so a change to the stored keys while
        // paused reaches the label and swatch.
        lastPreferredFluid = PreferenceUtils.getPrefString(this,"preference_last_preferred_fluid","R12");
        color = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid_color","#FFFFFF");
        if(TextUtils.isEmpty(lastPreferredFluid)){
            lastPreferredFluid = getString(R.string.please_select);
        }

        tv_preferred_refrigerant.setText(lastPreferredFluid);
        tv_ref_color.setBackgroundColor(Color.parseColor(color));

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_favorite:
                //显示收藏的冷媒剂
                btn_library.setTextColor(getResources().getColor(R.color.colorPrimary));
                // Tab styling is applied on every tap, even when that tab is already active.
                btn_library.setBackgroundResource(0);
                btn_favorite.setBackgroundResource(R.drawable.selector_round_theme);
                btn_favorite.setTextColor(getResources().getColor(R.color.white));
                // Skips a new query when the favorites tab is already active.
                if(!favorite){
                    favorite = true;
                    //查询数据
                    queryData();
                }
                break;
            case R.id.btn_library:
                //显示全部冷媒剂
                btn_favorite.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn_favorite.setBackgroundResource(0);
                btn_library.setBackgroundResource(R.drawable.selector_round_theme);
                btn_library.setTextColor(getResources().getColor(R.color.white));
                // Likewise, the full library is queried only when switching away from favorites.
                if(favorite){
                    favorite = false;
                    //查询数据
                    queryData();
                }
                break;
            case R.id.iv_tip:
                SafetyHelpDialog.showDialog(mInstance);
                break;
        }
    }

    private void queryData(){
        Map<String, Object> condition = new HashMap<>();
        try {
            // Both condition values are strings ("0" and "1") and go to refsDao.query as given.
            condition.put("isshow","0");
            if(favorite) {
                condition.put("favorite", "1");
            }
            List<RefrigerantModel> result = refsDao.query(condition);
            refList.clear();
            if(result != null && result.size() > 0){
                //sort
                Collections.sort(result , new Comparator<RefrigerantModel>() {
                    @Override
                    public int compare(RefrigerantModel o1, RefrigerantModel o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                refList.addAll(result);

                Log.i(LOG_TAG, "result size :" + result.size());
            }
            else{
                Log.i(LOG_TAG, "result is null");
            }

            // Runs on the empty branch too, so rows from the previous query are dropped and the
            // empty view can appear.
            commonAdapter.notifyDataSetChanged();

            // Scrolling is skipped when the stored name is empty or equals the placeholder text.
            if(!TextUtils.isEmpty(lastPreferredFluid) && !lastPreferredFluid.equals(getString(R.string.please_select))){
                //select
                int select = -1;
                // Stops at the first row whose name matches; if none matches, select stays -1 and
                // is passed to setSelection unchanged.
                for(int i = 0; i< refList.size(); i++){
                    RefrigerantModel model = refList.get(i);
                    if(model.getName().equals(lastPreferredFluid)){
                        select = i;
                        break;
                    }
                }
                lv_refrigerant.setSelection(select);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存冷媒的收藏状态并刷新列表
     * @param data 冷媒
     * @param position 列表位置
     */
    private void updateFavoriteData(RefrigerantModel data, int position){
        try {
            // Rows are changed only when refsDao.update returns a positive result; otherwise the
            // toggled model is left as is.
            long result = refsDao.update(data);
            if(result > 0){
                //收藏列表中取消收藏的冷媒则移除
                if(favorite && data.getFavorite() == 0){
                    refList.remove(position);
                }
                commonAdapter.notifyDataSetChanged();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // Undoes the toggle made in the row's click listener so the icon shows the value from
            // before the tap.
            data.setFavorite(data.getFavorite()==0 ? 1:0);
            commonAdapter.notifyDataSetChanged();
        }
    }
}
