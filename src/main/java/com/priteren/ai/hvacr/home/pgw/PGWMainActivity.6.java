package com.priteren.ai.hvacr.home.pgw;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.util.SafetyHelpDialog;
import com.priteren.ai.hvacr.widget.ClearableEditText;
import java.util.List;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.adapter.common.ViewHolder;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;

public class PGWMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    @BindView(R.id.tv_right)
    public TextView tv_right;

    private String lastPreferenceFluid;
    private String color;
    private boolean hasBubble = false;//是否有气泡

    private boolean favorite = true;//是否查询已收藏

    private RefrigerantModel selectRefrigerantModel;
    private List<RefrigerantModel> refList;

    private CommonAdapter<RefrigerantModel> commonAdapter;

    private void showRefrigerant() {
        // Cleared on every open, so pressing finish without tapping a row keeps the saved
        // preference unchanged.
        selectRefrigerantModel = null;

        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_refrigerant_list, null);

        //弹框
        ImageView iv_tip = (ImageView) contentView.findViewById(R.id.iv_tip);
        iv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyHelpDialog.showDialog(mInstance);
            }
        });

        TextView tv_finish = (TextView) contentView.findViewById(R.id.tv_finish);
        final TextView tv_favorite = (TextView) contentView.findViewById(R.id.tv_favorite);
        final View tv_favorite_select = contentView.findViewById(R.id.tv_favorite_select);
        final TextView tv_all = (TextView) contentView.findViewById(R.id.tv_all);
        final View tv_all_select = contentView.findViewById(R.id.tv_all_select);
        final TextView tv_ref_color = (TextView) contentView.findViewById(R.id.tv_ref_color);
        final TextView tv_preferred_refrigerant = (TextView) contentView.findViewById(R.id.tv_preferred_refrigerant);
        final ListView lv_refrigerant = (ListView) contentView.findViewById(R.id.lv_refrigerant);

        final LinearLayout ll_search = (LinearLayout) contentView.findViewById(R.id.ll_search);
        final ClearableEditText cet_search = (ClearableEditText) contentView.findViewById(R.id.cet_search);
        cet_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Requeries on every edit with the current text, whichever tab is active.
                queryData(lv_refrigerant, s.toString());
            }
        });

        tv_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search box exists only in the All tab. The favorites query always passes
                // null text.
                ll_search.setVisibility(View.GONE);
                tv_favorite.setTextColor(getResources().getColor(R.color.main_text_blue));
                tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
                tv_all.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.white));
                // The list is requeried only when the tab actually changes. A second tap on the
                // active tab just repaints the styling.
                if (!favorite) {
                    favorite = true;
                    queryData(lv_refrigerant, null);
                }
            }
        });
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_search.setVisibility(View.VISIBLE);
                tv_all.setTextColor(getResources().getColor(R.color.main_text_blue));
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
                tv_favorite.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.white));
                // On switching to All, any text already typed in the search box is applied.
                if (favorite) {
                    favorite = false;
                    queryData(lv_refrigerant, cet_search.getText().toString());
                }
            }
        });
        if (TextUtils.isEmpty(lastPreferenceFluid)) {
            lastPreferenceFluid = getString(R.string.refrigerant_select);
        }
        tv_preferred_refrigerant.setText(lastPreferenceFluid);
        // The color field must already hold a string that Color.parseColor accepts before the
        // dialog opens. A null or malformed value throws here.
        tv_ref_color.setBackgroundColor(Color.parseColor(color));

        commonAdapter = new CommonAdapter<RefrigerantModel>(this, R.layout.item_pt_ref_libs, refList) {
            @Override
            public void convert(final ViewHolder holder, final RefrigerantModel refModel) {
                holder.setBackgroundColor(R.id.tv_ref_color, refModel.getColor());
                holder.setText(R.id.tv_ref_name, refModel.getName());
                String toxicity = refModel.getToxicity();
                holder.setText(R.id.tv_toxicity, TextUtils.isEmpty(toxicity) ? "" : refModel.getToxicity());
                if (TextUtils.isEmpty(toxicity)) {
                    holder.setVisibility(R.id.iv_toxin, View.INVISIBLE);
                    holder.setVisibility(R.id.iv_inflammability, View.INVISIBLE);
                } else {
                    holder.setVisibility(R.id.iv_toxin, View.VISIBLE);
                    holder.setVisibility(R.id.iv_inflammability, View.VISIBLE);
                    // Low toxicity only when the string starts with "L", so "L1" gives ic_tox_l
                    // and ic_flam_1. "1" is tested before "2", so a string holding both gets
                    // ic_flam_1. A string with neither, such as "H3", gets ic_flam_3.
                    if (toxicity.startsWith("L")) {
                        holder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_l);
                    } else {
                        holder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_h);
                    }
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
                        // Any value other than 0 becomes 0, so the row image at 153 shows favorite
                        // only when the value is exactly 1.
                        refModel.setFavorite(refModel.getFavorite() == 0 ? 1 : 0);
                        updateFavoriteData(refModel, holder.getPosition());
                    }
                });

                // The check mark follows the name shown in the header text, not
                // selectRefrigerantModel, so changing that text and calling notifyDataSetChanged
                // is what moves the mark. The placeholder text from R.string.refrigerant_select
                // marks no row unless a refrigerant has that exact name.
                holder.getView(R.id.iv_checked).setVisibility(refModel.getName().equals(tv_preferred_refrigerant.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
            }
        };
        lv_refrigerant.setAdapter(commonAdapter);
        lv_refrigerant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the current list are ignored, so a tap cannot index beyond
                // refList.
                if (position < refList.size()) {
                    selectRefrigerantModel = refList.get(position);
                    String name = selectRefrigerantModel.getName();
                    String color = selectRefrigerantModel.getColor();
                    tv_preferred_refrigerant.setText(name);
                    tv_ref_color.setBackgroundColor(Color.parseColor(color));
                    // Redraws the rows so the check mark moves to the new name.
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectRefrigerantModel != null) {
                    String name = selectRefrigerantModel.getName();
                    String color = selectRefrigerantModel.getColor();
                    int bubble = selectRefrigerantModel.getBubble();
                    // Only 0 and 1 are mapped. Any other bubble value leaves hasBubble as it was,
                    // and that old value is still saved below.
                    if (bubble == 0) {
                        hasBubble = true;
                    } else if (1 == bubble) {
                        hasBubble = false;
                    }
                    lastPreferenceFluid = name;
                    tv_right.setText(name);
                    // The name, color and bubble flag are saved together so the next screen state
                    // is consistent. lastPreferenceFluid is also updated so reopening shows the
                    // choice.
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid", name);
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid_color", color);
                    PreferenceUtils.setPrefBoolean(mInstance, "preference_last_preferred_fluid_has_bubble", hasBubble);
                }
                // The dialog closes even when nothing was picked.
                bottomDialog.dismiss();
            }
        });

        bottomDialog.setContentView(contentView);
        // Read after setContentView. The view was inflated with a null root, so it has no layout
        // params before being attached.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        // Takes 90% of screen height, e.g. 2000 px gives 1800 px.
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        // The first query runs after show and uses the tab remembered from the last opening, since
        // favorite is a field.
        if (favorite) {
            queryData(lv_refrigerant, null);
        } else {
            queryData(lv_refrigerant, cet_search.getText().toString());
        }
    }

}
