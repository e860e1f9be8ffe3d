/*
 * Lets the user manage which refrigerants a connected Bluetooth device holds, pick a preferred
 * one, and push pressure tables to the device. On creation it writes a request over BLE. Replies
 * arrive in onCharacteristicChanged, are posted as messages to handleCallBack and decoded by
 * parseFromBytes, which rebuilds deviceRefList from the device's name frames and refreshes the
 * list through queryData. The list shows either those device names or every visible database
 * refrigerant under a search filter, and the row icon edits deviceRefList in place. Sync sends all
 * names in 8-byte slots; the device then asks for each table by name, queryRefsData and
 * prepareRefData answer, and a result frame closes the wait dialog.
 */
package com.priteren.ai.hvacr.refs.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDaoImpl;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.refs.model.RefsValueModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.ComProtocolUtil;
import com.priteren.ai.hvacr.util.SafetyHelpDialog;
import com.priteren.ai.hvacr.widget.ClearableEditText;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.util.BleUtil;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.adapter.common.ViewHolder;
import com.afollestad.materialdialogs.DialogAction;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;

public class RefrigerantSyncActivityNew extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener,
        OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * Message codes shared by the BLE callbacks that post them and handleCallBack, which consumes
     * them.
     */
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_RECEIVE_DATA = 204;

    /**
     * Bundle key under which onCharacteristicChanged stores the raw bytes and handleCallBack reads
     * them back.
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";

    /**
     * Address of the connected device from the launching intent; every write targets it, and
     * incoming data or disconnects for other addresses are ignored.
     */
    private String mac;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    /**
     * True while the device tab is shown; it decides what queryData loads and whether the row icon
     * deletes a name or toggles a favorite.
     */
    private boolean favorite = true;

    /**
     * Names held for the device, in device order; rebuilt from a complete name list in
     * parseFromBytes, edited by the row icon, and serialized by the sync dialog.
     */
    private List<String> deviceRefList = new ArrayList<>();
    /**
     * Collects the name bytes of a multi-frame list across parseFromBytes calls; cleared when byte
     * 11 of a frame is 1.
     */
    private List<Byte> deviceRefByteList = new ArrayList<>();

    /**
     * Pressure rows of the refrigerant being synced, filled by queryRefsData and encoded by
     * prepareRefData; the first and last rows give the pressure range.
     */
    private List<RefsValueModel> mRefsValueList = new ArrayList<>();

    /**
     * Device type passed to every ComProtocolUtil call; parseFromBytes overwrites its first two
     * bytes with bytes 4 and 5 of each frame, so it must hold at least two bytes.
     */
    private byte[] deviceTypeByte;

    /**
     * Backing list of the adapter; queryData clears and refills this same instance, so it must
     * stay the one bound to the adapter.
     */
    private List<RefrigerantModel> refList;
    private RefsBaseDao<RefrigerantModel, Integer> refsDao;

    /**
     * Non-cancellable dialog shown from sync confirmation until a 0x07 frame or a disconnect
     * dismisses it.
     */
    private ProgressDialog waitDialog;
    /**
     * Preferred refrigerant name from preferences, or the "select" placeholder when none is
     * stored; queryData scrolls to it unless it is the placeholder.
     */
    private String lastPreferenceFluid;
    /**
     * Row last tapped; tv_finish saves and sends it, or simply closes the screen when it is null.
     */
    private RefrigerantModel selectRefrigerantModel;

    @BindView(R.id.tv_preferred_refrigerant)
    public TextView tv_preferred_refrigerant;


    @BindView(R.id.tv_ref_color)
    public TextView tv_ref_color;

    @BindView(R.id.tv_all_select)
    public View tv_all_select;

    @BindView(R.id.tv_favorite_select)
    public View tv_favorite_select;

    @BindView(R.id.lv_refrigerant)
    public ListView lv_refrigerant;

    @BindView(R.id.tv_favorite)
    public TextView tv_favorite;

    @BindView(R.id.tv_all)
    public TextView tv_all;

    @BindView(R.id.ll_search)
    public LinearLayout ll_search;

    @BindView(R.id.cet_search)
    public ClearableEditText cet_search;

    @BindView(R.id.tv_finish)
    public TextView tv_finish;

    @BindView(R.id.iv_sync)
    public ImageView iv_sync;

    @BindView(R.id.iv_tip)
    public ImageView iv_tip;
    private CommonAdapter<RefrigerantModel> commonAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refrigerant_sync);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Both extras are needed by every send, so the launching intent must supply mac and
        // deviceTypeByte.
        mac = intent.getStringExtra("mac");
        deviceTypeByte = intent.getByteArrayExtra("deviceTypeByte");

        refsDao = new RefsBaseDaoImpl<>(RefrigerantSyncActivityNew.this, RefrigerantModel.class);
        refList = new ArrayList<>();

        initToolBar();

        waitDialog = new ProgressDialog(mInstance);
        waitDialog.setMessage(getString(R.string.content_refrigerant_sync));
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);

        // A request of kind 1 with an empty payload; the device answers with 0x02 name frames that
        // parseFromBytes assembles into deviceRefList.
        byte[] fluidNameBytes = new byte[0];
        byte[] b60Byte = ComProtocolUtil.writeRefrigerantData(deviceTypeByte, 1, fluidNameBytes);
        sendData(mac, b60Byte);

        // The loading state started here is ended by removeLoad at the end of a queryData run that
        // throws no SQLException.
        addLoad();
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.refrigerant_manage), true, tv_title);
        // With nothing stored, the placeholder string is shown instead, and queryData treats that
        // text as "no preference".
        lastPreferenceFluid = PreferenceUtils.getPrefString(mInstance, "preference_last_preferred_fluid", "");
        if (TextUtils.isEmpty(lastPreferenceFluid)) {
            lastPreferenceFluid = getString(R.string.refrigerant_select);
        }
        tv_preferred_refrigerant.setText(lastPreferenceFluid);

        cet_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs queryData; in device mode the text is ignored, so search only
                // affects the all tab.
                queryData(s.toString());
            }
        });

        commonAdapter = new CommonAdapter<RefrigerantModel>(this, R.layout.item_pt_ref_libs, refList) {
            @Override
            public void convert(ViewHolder holder, final RefrigerantModel refModel) {

                // The stored color must be a string Color.parseColor accepts, or it throws while
                // the row is bound.
                holder.setBackgroundColor(R.id.tv_ref_color, Color.parseColor(refModel.getColor()));

                holder.setText(R.id.tv_ref_name, refModel.getName());
                String toxicityStr = refModel.getToxicity();
                holder.setText(R.id.tv_toxicity, TextUtils.isEmpty(toxicityStr) ? "" : refModel.getToxicity());

                // Toxicity drives two icons: a leading "L" picks the low icon, anything else the
                // high one; a "1" or "2" anywhere picks that flammability icon, otherwise the
                // third. For example "A2L" gives ic_tox_h and ic_flam_2. An empty value hides both
                // but keeps their space.
                if (TextUtils.isEmpty(toxicityStr)) {
                    holder.setVisibility(R.id.iv_toxin, View.INVISIBLE);
                    holder.setVisibility(R.id.iv_inflammability, View.INVISIBLE);
                } else {
                    holder.setVisibility(R.id.iv_toxin, View.VISIBLE);
                    holder.setVisibility(R.id.iv_inflammability, View.VISIBLE);
                    if (toxicityStr.startsWith("L")) {
                        holder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_l);
                    } else {
                        holder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_h);
                    }
                    if (toxicityStr.contains("1")) {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_1);
                    } else if (toxicityStr.contains("2")) {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_2);
                    } else {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_3);
                    }
                }
                // In device mode the icon acts as a delete button; in all mode it reflects the
                // favorite flag that queryData set.
                if (favorite) {
                    holder.setImageResource(R.id.iv_favorite, R.mipmap.ic_delete);
                } else {
                    holder.setImageResource(R.id.iv_favorite, refModel.getFavorite() == 1 ? R.mipmap.ic_favorite : R.mipmap.ic_unfavorite);
                }

                holder.getView(R.id.iv_favorite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (favorite) {
                            // At least one name must remain on the device, so removing the last
                            // one is refused.
                            if (deviceRefList.size() == 1) {
                                ToastUtil.showToast(mInstance, getString(R.string.toast_must_least_one_ref));
                                return;
                            }
                            //从收藏中删除
                            refList.remove(refModel);
                            // refList loses the row object while deviceRefList loses the first
                            // entry equal to its name.
                            commonAdapter.notifyDataSetChanged();

                            deviceRefList.remove(refModel.getName());
                        } else {
                            // Adding is capped at 20 names; unmarking is still allowed at the cap
                            // because only rows with favorite 0 are checked.
                            if (refModel.getFavorite() == 0 && deviceRefList.size() >= 20) {
                                ToastUtil.showToast(mInstance, String.format(getString(R.string.toast_most_18_ref), 20));
                                return;
                            }

                            // The flag changes only on this model; queryData recomputes it from
                            // deviceRefList on the next reload.
                            refModel.setFavorite(refModel.getFavorite() == 0 ? 1 : 0);

                            if (refModel.getFavorite() == 1) {
                                deviceRefList.add(refModel.getName());
                            } else {
                                deviceRefList.remove(refModel.getName());
                            }
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });

                // The check mark follows the header text, so tapping a row and notifying the
                // adapter moves it; the placeholder text matches no row.
                boolean isSelected = refModel.getName().equals(tv_preferred_refrigerant.getText().toString());
                holder.getView(R.id.iv_checked).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            }
        };
        lv_refrigerant.setAdapter(commonAdapter);
        lv_refrigerant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions beyond the data rows, such as header or footer views.
                if (position < refList.size()) {
                    selectRefrigerantModel = refList.get(position);
                    String name = selectRefrigerantModel.getName();
                    String color = selectRefrigerantModel.getColor();

                    tv_preferred_refrigerant.setText(name);

                    tv_ref_color.setBackgroundColor(Color.parseColor(color));

                    commonAdapter.notifyDataSetChanged();
                }
            }
        });

        iv_sync.setVisibility(View.VISIBLE);
        iv_sync.setOnClickListener(this);
        iv_tip.setOnClickListener(this);

        tv_favorite.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                // Switching to all shows the search box and reloads with the current search text,
                // but only when the mode actually changes.
                ll_search.setVisibility(View.VISIBLE);
                tv_all.setTextColor(getResources().getColor(R.color.main_text_blue));
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
                tv_favorite.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.white));

                if (favorite) {
                    favorite = false;
                    String searchText = cet_search.getText().toString();
                    queryData(searchText);
                }
                break;
            case R.id.tv_favorite:
                ll_search.setVisibility(View.GONE);
                tv_favorite.setTextColor(getResources().getColor(R.color.main_text_blue));
                tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
                tv_all.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.white));

                // Switching back reloads from deviceRefList without a filter, and only when that
                // list has names.
                if (!favorite) {
                    favorite = true;
                    if (deviceRefList.size() > 0) {
                        queryData(null);
                    }
                }
                break;

            case R.id.iv_tip:
                SafetyHelpDialog.showDialog(mInstance);
                break;
            case R.id.tv_finish:
                // Without a selected row the screen closes and nothing is written.
                if (selectRefrigerantModel != null) {
                    String fluidName = selectRefrigerantModel.getName();
                    String toxInfo = selectRefrigerantModel.getColor();
                    boolean hasBubbleData = selectRefrigerantModel.getBubble() != 0;
                    lastPreferenceFluid = fluidName;
                    // The name is read back by initToolBar the next time this screen opens.
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid", lastPreferenceFluid);
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid_color", toxInfo);
                    PreferenceUtils.setPrefBoolean(mInstance, "preference_last_preferred_fluid_has_bubble", !hasBubbleData);

                    // The name is copied into a fixed 8-byte field, cut or zero-padded: "R410A"
                    // fills 5 bytes and leaves 3 zeros. getBytes uses the platform default
                    // charset.
                    byte[] allFuildNameBytes = fluidName.getBytes();
                    byte[] fluidByts = new byte[8];
                    for (int i = 0; i < Math.min(allFuildNameBytes.length, fluidByts.length); i++) {
                        fluidByts[i] = allFuildNameBytes[i];
                    }

                    byte[] fStatusByte = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 1000, 2, fluidByts);
                    boolean sendSuccess = sendData(mac, fStatusByte);
                    // The screen closes only when sendData reports a successful write.
                    if (sendSuccess) finish();
                } else {
                    finish();
                }
                break;
            case R.id.iv_sync:
                // Sync needs at least one name, matching the rule that the last one cannot be
                // deleted.
                if (deviceRefList.size() < 1) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_must_least_one_ref));
                    return;
                }
                new MaterialDialog.Builder(mContext)
                        .title(R.string.title_sync_ref)
                        .content(R.string.content_sync_ref)
                        .positiveText(R.string.label_sure)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (!waitDialog.isShowing()) {
                                    waitDialog.show();
                                }
                                // Clearing nowSyncRef lets the first table request of this sync be
                                // answered even if it names the refrigerant sent last time.
                                nowSyncRef = null;
                                List<Byte> refByteList = new ArrayList<>();

                                // each name is sent as 8 bytes, padded with zeros
                                for (String refName : deviceRefList) {
                                    byte[] refBytes = refName.getBytes();
                                    for (byte refByte : refBytes) {
                                        refByteList.add(refByte);
                                    }
                                    // Names of 8 bytes or more get no padding. "R22" gives 3 bytes
                                    // plus 5 zeros, so three such names make 24 bytes.
                                    if (refBytes.length < 8) {
                                        for (int j = 0; j < 8 - refBytes.length; j++) {
                                            refByteList.add((byte) 0);
                                        }
                                    }
                                }

                                // After this name list, the device asks for each table with 0x05
                                // frames handled in parseFromBytes.
                                prepareRefNameData(refByteList);
                            }
                        }).negativeText(R.string.label_cancel)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Name whose table was last sent in the current sync; parseFromBytes answers each requested
     * name once, and a new sync or a 0x07 frame resets it.
     */
    private String nowSyncRef = null;

    /**
     * Loads the pressure table of one refrigerant from the database table named after it and hands
     * it to prepareRefData; an empty name, a missing table or no rows send nothing.
     */
    private void queryRefsData(String refName) {
        if (TextUtils.isEmpty(refName)) return;
        try {
            if (refsDao.isTableExists()) {
                // Doubling quotes keeps a name containing a double quote inside the quoted
                // identifier. Only rows with psi of -10 or more are read, in ascending psi order,
                // so the first and last rows are the range ends.
                String sql = "SELECT psi, dew,bubble from \"" + refName.replace("\"", "\"\"") + "\" where psi >= -10 order by psi";
                List<String[]> resultList = refsDao.queryRaw(sql).getResults();
                if (resultList.size() > 0) {
                    // The list is cleared only once rows exist, so an empty result leaves the
                    // previous table in place and sends nothing.
                    mRefsValueList.clear();
                    String[] resultArray;
                    boolean hasBubbleData = false;
                    for (int i = 0; i < resultList.size(); i++) {
                        resultArray = resultList.get(i);

                        // A row with fewer than three columns still takes a slot as a default
                        // model, so the row count equals the result count.
                        if (resultArray.length < 3) {
                            RefsValueModel itemModel = new RefsValueModel();
                            mRefsValueList.add(itemModel);
                            continue;
                        }

                        String psi = resultArray[0];
                        String dew = resultArray[1];
                        String bubble = resultArray[2];

                        // psi must be an integer string; a parse failure jumps to the
                        // NumberFormatException handler and nothing is sent. An empty dew or
                        // bubble counts as 0.0.
                        int iPsi = Integer.parseInt(psi);
                        float fDew = Float.parseFloat(TextUtils.isEmpty(dew) ? "0.0" : dew);
                        float fBubble = Float.parseFloat(TextUtils.isEmpty(bubble) ? "0.0" : bubble);

                        RefsValueModel itemModel = new RefsValueModel(iPsi, fDew, fBubble);
                        mRefsValueList.add(itemModel);
                        // Reassigned on every row, so after the loop it reflects the last row
                        // read.
                        hasBubbleData = !TextUtils.isEmpty(bubble);
                    }

                    prepareRefData(refName, hasBubbleData);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Builds the table payload: bytes 0..3 are 1, 1 and a two-byte length; name from offset 4;
     * pressure range twice at 12..19; value byte count at 22..23 when bubble data exists; CRC at
     * 24..25; values from offset 26. The length counts everything after the first four bytes.
     */
    private void prepareRefData(String refName, boolean hasBubbleData) {
        // Two bytes per row, doubled when a bubble series comes first: 50 rows give 100, or 200
        // with bubble, making a 226-byte array with length field 222.
        int psiLength = mRefsValueList.size() * 2;
        if (hasBubbleData) {
            psiLength *= 2;
        }
        byte[] refDataByte = new byte[psiLength + 22 + 4];

        refDataByte[0] = TransUtil.intToByte(1);
        refDataByte[1] = (byte) 1;
        refDataByte[2] = TransUtil.intToByteArray2New(psiLength + 22)[0];
        refDataByte[3] = TransUtil.intToByteArray2New(psiLength + 22)[1];

        // For names of up to 8 bytes the name stays within offsets 4..11.
        byte[] fluidByts = refName.getBytes();
        for (int i = 0; i < fluidByts.length; i++) {
            refDataByte[4 + i] = fluidByts[i];
        }
        // Thanks to the ascending ORDER BY, the first and last rows hold the lowest and highest
        // pressure; the list is non-empty because queryRefsData only calls here with rows.
        byte[] psiLowBytes = TransUtil.intToByteArray2New(mRefsValueList.get(0).getPsi());

        refDataByte[12] = psiLowBytes[0];
        refDataByte[13] = psiLowBytes[1];

        byte[] psiHighBytes = TransUtil.intToByteArray2New(mRefsValueList.get(mRefsValueList.size() - 1).getPsi());
        refDataByte[14] = psiHighBytes[0];
        refDataByte[15] = psiHighBytes[1];

        refDataByte[16] = psiLowBytes[0];
        refDataByte[17] = psiLowBytes[1];

        refDataByte[18] = psiHighBytes[0];
        refDataByte[19] = psiHighBytes[1];

        if (hasBubbleData) {
            // psiLength / 2 equals the byte size of one series: 50 rows give 100. Without bubble
            // data offsets 22..23 stay zero.
            byte[] psiNumBytes = TransUtil.intToByteArray2New(psiLength / 2);
            refDataByte[22] = psiNumBytes[0];
            refDataByte[23] = psiNumBytes[1];
        }

        List<Byte> psiDataList = new ArrayList<>();
        if (hasBubbleData) {
            for (RefsValueModel model : mRefsValueList) {
                // Each value is scaled by 100 and rounded half up, away from zero on ties: 5.678
                // gives 568 and -3.125 gives -313. Its two bytes are added index 1 first, the
                // reverse of the header fields.
                BigDecimal refValueDec = BigDecimal.valueOf(model.getBubble() * 100);
                BigDecimal bubbleValueDec = refValueDec.setScale(0, BigDecimal.ROUND_HALF_UP);
                byte[] dewValueBytes = TransUtil.intToByteArray2New(bubbleValueDec.intValue());
                psiDataList.add(dewValueBytes[1]);
                psiDataList.add(dewValueBytes[0]);
            }
        }

        // The dew series is always written, after the bubble series when one is present.
        for (RefsValueModel model : mRefsValueList) {
            BigDecimal refValueDec = BigDecimal.valueOf(model.getDew() * 100);
            BigDecimal dewValueDec = refValueDec.setScale(0, BigDecimal.ROUND_HALF_UP);
            byte[] dewValueBytes = TransUtil.intToByteArray2New(dewValueDec.intValue());
            psiDataList.add(dewValueBytes[1]);
            psiDataList.add(dewValueBytes[0]);
        }
        for (int i = 0; i < psiDataList.size(); i++) {
            refDataByte[i + 26] = psiDataList.get(i);
        }

        // The CRC covers only the value bytes, not the header or name block.
        byte[] crcByte = BLEDataParse.getCRC(psiDataList);
        refDataByte[24] = crcByte[0];
        refDataByte[25] = crcByte[1];

        // Kind 8 carries the table; when the framed data is over 160 bytes sendData splits it into
        // packets.
        byte[] refDataByte2 = ComProtocolUtil.writeRefrigerantData(deviceTypeByte, 8, refDataByte);
        sendData(mac, refDataByte2);
    }

    /**
     * Wraps the concatenated 8-byte name slots in a four-byte header of 1, 1 and a two-byte byte
     * count, then sends it as kind 3: three names give a 28-byte array with count 24.
     */
    private void prepareRefNameData(List<Byte> refByteList) {
        byte[] refNameByte = new byte[refByteList.size() + 4];
        refNameByte[0] = TransUtil.intToByte(1);
        refNameByte[1] = TransUtil.intToByte(1);

        refNameByte[2] = TransUtil.intToByteArray2New(refByteList.size())[0];
        refNameByte[3] = TransUtil.intToByteArray2New(refByteList.size())[1];

        for (int i = 0; i < refByteList.size(); i++) {
            refNameByte[4 + i] = refByteList.get(i);
        }

        byte[] refNameByte2 = ComProtocolUtil.writeRefrigerantData(deviceTypeByte, 3, refNameByte);
        sendData(mac, refNameByte2);
    }

    /**
     * Rebuilds refList from the database. In device mode it looks up each deviceRefList name among
     * rows with isshow "0" and marks them favorite; in all mode it takes every such row, keeps
     * those whose name contains the trimmed search text ignoring case, and marks those in
     * deviceRefList. Both modes end sorted by name.
     */
    private void queryData(final String content) {
        final List<RefrigerantModel> searchList = new ArrayList<>();
        Map<String, Object> whereArgs = new HashMap<>();
        try {
            whereArgs.put("isshow", "0");
            if (favorite) {
                for (String e : deviceRefList) {
                    // The same map is reused, so each pass replaces the name key and keeps isshow;
                    // a name with no matching row adds nothing.
                    whereArgs.put("name", e);
                    List<RefrigerantModel> dataModels = refsDao.query(whereArgs);
                    if (dataModels != null) {
                        for (RefrigerantModel model : dataModels) {
                            model.setFavorite(1);
                            searchList.add(model);
                        }
                    }
                }
            } else {
                List<RefrigerantModel> allRefList = refsDao.query(whereArgs);
                if (allRefList != null) {
                    for (RefrigerantModel model : allRefList) {
                        if (!TextUtils.isEmpty(content)) {
                            // The search text and the name are upper-cased, the text trimmed.
                            if (!model.getName().toUpperCase().contains(content.toUpperCase().trim())) {
                                continue;
                            }
                        }
                        model.setFavorite(0);
                        if (deviceRefList.size() > 0) {
                            for (String refName : deviceRefList) {
                                if (refName.equals(model.getName())) {
                                    model.setFavorite(1);
                                    break;
                                }
                            }
                        }
                        searchList.add(model);
                    }
                }
            }

            refList.clear();
            if (searchList.size() > 0) {
                // String.compareTo is case-sensitive, so upper-case names sort before lower-case
                // ones.
                Collections.sort(searchList, new Comparator<RefrigerantModel>() {
                    @Override
                    public int compare(RefrigerantModel o1, RefrigerantModel o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                refList.addAll(searchList);
                new StringBuilder().append("result size :").append(searchList.size());
            }
            commonAdapter.notifyDataSetChanged();
            // Scrolls to the stored preferred fluid; the index stays -1 when that name is not in
            // the list.
            if (!TextUtils.isEmpty(lastPreferenceFluid) && !lastPreferenceFluid.equals(getString(R.string.refrigerant_select))) {
                int selection = -1;
                for (int i = 0; i < refList.size(); i++) {
                    if (refList.get(i).getName().equals(lastPreferenceFluid)) {
                        selection = i;
                        break;
                    }
                }
                lv_refrigerant.setSelection(selection);
            }

            removeLoad();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Decodes one received frame. Frames under 12 bytes are dropped; bytes 4..5 give the device
     * type, handled only in 0x100..0x1FF; byte 8 must be 0x10 and byte 9 selects the message: 0x02
     * name list, 0x05 request for one table, 0x07 sync result.
     */
    public void parseFromBytes(byte[] resultBytes) {
        if (resultBytes == null || resultBytes.length < 12) {
            return;
        }
        deviceTypeByte[0] = resultBytes[4];
        deviceTypeByte[1] = resultBytes[5];
        int deviceType = TransUtil.bytesToInt(deviceTypeByte);
        if ((deviceType >= 0x100) && (deviceType <= 0x1ff)) {
            //解析收到的数据
            if (resultBytes[8] == 0x10) {
                if (resultBytes[9] == 0x02) {
                    if (resultBytes[11] == 1) {
                        deviceRefList.clear();
                        deviceRefByteList.clear();
                    }
                    // Payload runs from offset 14 up to the last four bytes: a 38-byte frame
                    // contributes bytes 14 to 33, which is 20 bytes.
                    for (int i = 14; i < resultBytes.length - 4; i++) {
                        deviceRefByteList.add(resultBytes[i]);
                    }
                    // When byte 10 equals byte 11 the collected bytes are cut into trimmed 8-byte
                    // names; a leftover of fewer than 8 bytes is dropped. The list is then
                    // reloaded.
                    if (resultBytes[10] == resultBytes[11]) {
                        String itemRefName;
                        for (int i = 0; i + 8 <= deviceRefByteList.size(); i += 8) {
                            byte[] itemBytes = new byte[]{deviceRefByteList.get(i), deviceRefByteList.get(i + 1),
                                    deviceRefByteList.get(i + 2), deviceRefByteList.get(i + 3), deviceRefByteList.get(i + 4),
                                    deviceRefByteList.get(i + 5), deviceRefByteList.get(i + 6), deviceRefByteList.get(i + 7)};
                            itemRefName = TransUtil.bytesToString(itemBytes).trim();
                            deviceRefList.add(itemRefName);
                        }
                        queryData(null);
                    }
                } else if (resultBytes[9] == 0x05) {
                    // The name sits at bytes 10..17, so shorter frames are ignored.
                    if (resultBytes.length < 18) {
                        return;
                    }
                    String refName = TransUtil.bytesToString(new byte[]{resultBytes[10], resultBytes[11], resultBytes[12],
                            resultBytes[13], resultBytes[14], resultBytes[15], resultBytes[16], resultBytes[17]}).trim();
                    // A name equal to nowSyncRef is not answered again, so repeated requests for
                    // the same table do not resend it.
                    if (TextUtils.isEmpty(nowSyncRef)) {
                        nowSyncRef = refName;
                        queryRefsData(refName);
                    } else {
                        if (!nowSyncRef.equals(refName)) {
                            nowSyncRef = refName;
                            queryRefsData(refName);
                        }
                    }
                } else if (resultBytes[9] == 0x07) {
                    nowSyncRef = null;
                    if (waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    // Byte 11 zero shows the success toast; any other value shows the failure
                    // toast.
                    if (resultBytes[11] == 0) {
                        ToastUtil.showToast(mInstance, getString(R.string.sync_success));
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.sync_failed));
                    }
                }
            }
        }
    }

    /**
     * Writes to the primary write characteristic. Up to 160 bytes go out in one write whose result
     * is returned; longer data is cut into 160-byte packets with a shorter last one, each sent
     * through bleSendData, and false is returned.
     */
    private boolean sendData(String item, byte[] itemV) {
        new StringBuilder().append("send data -> ").append(TransUtil.byteArray2String(itemV));
        if (itemV.length > 160) {
            // split into packets of at most 160 bytes
            int packageCount = (itemV.length + 160 - 1) / 160;
            int packageIndex = 0;
            byte[] tempByte;
            while (packageIndex < packageCount) {
                int nowItemPackageIndex = packageIndex + 1;
                if (nowItemPackageIndex != packageCount) {
                    tempByte = new byte[160];
                } else {
                    tempByte = new byte[itemV.length - packageIndex * 160];
                }
                for (int i = 0; i < tempByte.length; i++) {
                    tempByte[i] = itemV[packageIndex * 160 + i];
                }
                packageIndex = nowItemPackageIndex;
                bleSendData(item, tempByte);
            }
            return false;
        } else {
            return SmartBluetoothManager.write(item, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), itemV);
        }
    }

    /**
     * Retries a failed write up to 50 times with a 1 ms pause, blocking the calling thread
     * meanwhile; an interrupt during the pause is caught and does not use up an attempt.
     */
    private void bleSendData(String item, byte[] itemV) {
        int retrySendCount = 50;
        while (retrySendCount > 0) {
            try {
                if (!SmartBluetoothManager.write(item, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), itemV)) {
                    new StringBuilder().append("bleSendData fail -> ").append(TransUtil.byteArray2String(itemV));
                    Thread.sleep(1);
                    retrySendCount--;
                } else {
                    new StringBuilder().append("bleSendData success -> ").append(TransUtil.byteArray2String(itemV));
                    break;
                }
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Runs the messages posted by the BLE callbacks: a disconnect closes the screen when Bluetooth
     * is off or the lost device is this one, and received data for this device goes to
     * parseFromBytes.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case DEVICE_DISCONNECTED:
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    waitDialog.dismiss();
                    finish();
                } else if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                    ToastUtil.showToast(mInstance, getString(R.string.device_disconnected));
                    waitDialog.dismiss();
                    finish();
                }
                break;
            case DEVICE_RECEIVE_DATA:
                if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return;
                    }
                    // A missing array arrives as null, which the length guard in parseFromBytes
                    // drops.
                    byte[] resultBytes = bundle.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                    parseFromBytes(resultBytes);
                }
                break;
        }
    }

    @Override
    public void retrieveConnectedDevices() {

    }

    @Override
    public void onLeScanStarted() {

    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    @Override
    public void onLeScanStoped() {

    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int newState) {
        // 0 is BluetoothProfile.STATE_DISCONNECTED; the message waits one second and carries the
        // address so handleCallBack can compare it with mac.
        if (newState == 0) {
            Message message = new Message();
            message.what = DEVICE_DISCONNECTED;
            message.obj = device.getAddress();
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {

    }

    @Override
    public void onCharacteristicChanged(String item, byte[] itemV) {
        // Data from other devices is dropped; matching bytes are packed into a message so decoding
        // happens in handleCallBack rather than in this callback.
        if (item.equals(mac)) {
            new StringBuilder().append("receive data -> ").append(TransUtil.byteArray2String(itemV));
            Message message = new Message();
            message.what = DEVICE_RECEIVE_DATA;
            message.obj = item;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, itemV);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }
}
