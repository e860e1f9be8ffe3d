/*
 * Lets the user choose which refrigerants a connected Bluetooth instrument holds, pick a preferred
 * one, and push refrigerant names and pressure tables to the device. On creation it sends a read
 * command. The device's reply packets are reassembled in parseFromBytes into deviceRefList, and
 * queryData then loads the matching local rows into refList for the ListView. BLE notifications
 * and disconnects are handed to mHandler, so handleCallBack processes them on the handler's
 * thread. Syncing sends the name list in 128-byte packets. Each 0x5 reply naming a fluid makes
 * queryRefsData read that fluid's table on a worker thread, and prepareRefData sends it as a
 * header packet followed by data packets.
 */
package com.priteren.ai.hvacr.home;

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
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.util.BleUtil;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.adapter.common.ViewHolder;
import com.afollestad.materialdialogs.DialogAction;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;

@SuppressWarnings({
	"FieldCanBeLocal", "TryFinallyCanBeTryWithResources", "SpellCheckingInspection", "StringBufferMayBeStringBuilder"
})
public class RefrigerantSyncActivity extends BaseBluetoothActivity
	implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

	@BindView(R.id.toolbar)
	public Toolbar toolbar;
	@BindView(R.id.tv_title)
	public TextView tv_title;
	@BindView(R.id.tv_finish)
	public TextView tv_finish;
	@BindView(R.id.tv_favorite)
	public TextView tv_favorite;
	@BindView(R.id.tv_favorite_select)
	public View tv_favorite_select;
	@BindView(R.id.tv_all)
	public TextView tv_all;
	@BindView(R.id.tv_all_select)
	public View tv_all_select;
	@BindView(R.id.cet_search)
	public ClearableEditText cet_search;
	@BindView(R.id.ll_search)
	public LinearLayout ll_search;
	@BindView(R.id.tv_preferred_refrigerant)
	public TextView tv_preferred_refrigerant;
	@BindView(R.id.tv_ref_color)
	public TextView tv_ref_color;
	@BindView(R.id.iv_tip)
	public ImageView iv_tip;
	@BindView(R.id.iv_sync)
	public ImageView iv_sync;
	@BindView(R.id.lv_refrigerant)
	public ListView lv_refrigerant;

	// Address of the target device; every write goes to it, and incoming data and disconnect
	// events from any other address are ignored.
	private String mac;
	// Two-byte device type taken from the intent and passed to every command builder;
	// parseFromBytes overwrites both bytes from each reply, so the array must have at least two
	// elements.
	private byte[] deviceTypeByte;
	private ProgressDialog waitDialog;
	private CommonAdapter<RefrigerantModel> commonAdapter;
	// True while the favorite tab (the device's own list) is shown; it changes both how queryData
	// selects rows and what the per-row icon does.
	private boolean favorite = true;
	private RefsBaseDao<RefrigerantModel, Integer> refsDao;
	// Backing list of commonAdapter; queryData clears and refills this same instance so the
	// adapter keeps seeing it.
	private List<RefrigerantModel> refList;
	// Null until a row is tapped; while null, the finish button just closes the screen without
	// writing anything.
	private RefrigerantModel selectRefrigerantModel;
	// Names the device holds or will receive on sync; the row handlers keep it between 1 and 18
	// entries, and edits stay local until a sync is sent.
	private List<String> deviceRefList = new ArrayList<>();
	// Raw name bytes collected across name packets until the last packet arrives.
	private List<Byte> deviceRefByteList = new ArrayList<>();
	// Rows of the fluid currently being sent, in ascending psi order; filled by queryRefsData and
	// read by prepareRefData.
	private List<RefsValueModel> mRefsValueList = new ArrayList<>();
	// Name of the fluid whose data is being sent; a repeated request for the same name does not
	// start a second query.
	private String nowSyncRef = null;
	private static final int DEVICE_DISCONNECTED = 0xCA;
	private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
	private static final int DEVICE_RECEIVE_DATA = 0xCC;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refrigerant_sync);
		ButterKnife.bind(this);
		Intent intent = getIntent();
		mac = intent.getStringExtra("mac");
		deviceTypeByte = intent.getByteArrayExtra("deviceTypeByte");
		refsDao = new RefsBaseDaoImpl<>(this, RefrigerantModel.class);
		refList = new ArrayList<>();
		initToolBar();
		waitDialog = new ProgressDialog(mInstance);
		waitDialog.setMessage(getString(R.string.content_refrigerant_sync));
		waitDialog.setCancelable(false);
		waitDialog.setCanceledOnTouchOutside(false);
		// Subcommand 0x1 with an empty payload asks the device for its stored names; the 0x2
		// replies are handled in parseFromBytes, and queryData's removeLoad ends the load started
		// here.
		byte[] readByte = ComProtocolUtil.writeRefrigerantData(deviceTypeByte, 0x1, new byte[] {});
		sendData(mac, readByte);
		addLoad();
	}

	private String lastPreferenceFluid;

	private void initToolBar() {
		setToolBarAndTitle(toolbar, getString(R.string.refrigerant_manage), true, tv_title);
		lastPreferenceFluid = PreferenceUtils.getPrefString(mInstance, "preference_last_preferred_fluid", "");
		// With no saved preference the prompt string is shown instead, and queryData treats that
		// prompt as meaning no preference.
		lastPreferenceFluid = TextUtils.isEmpty(lastPreferenceFluid) ? getString(R.string.refrigerant_select) : lastPreferenceFluid;
		tv_preferred_refrigerant.setText(lastPreferenceFluid);
		cet_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit re-runs the query; in the favorite tab the text is ignored because
				// only deviceRefList is used.
				String s = editable.toString();
				queryData(s);
			}
		});
		commonAdapter = new CommonAdapter<RefrigerantModel>(RefrigerantSyncActivity.this, R.layout.item_pt_ref_libs, refList) {

			@Override
			public void convert(ViewHolder viewHolder, final RefrigerantModel refModel) {
				String color = refModel.getColor();
				// The stored color must be a string Color.parseColor accepts.
				viewHolder.setBackgroundColor(R.id.tv_ref_color, Color.parseColor(color));
				String name = refModel.getName();
				viewHolder.setText(R.id.tv_ref_name, name);
				String toxicity = refModel.getToxicity();
				viewHolder.setText(R.id.tv_toxicity, TextUtils.isEmpty(toxicity) ? "" : refModel.getToxicity());
				if (TextUtils.isEmpty(toxicity)) {
					viewHolder.setVisibility(R.id.iv_toxin, View.INVISIBLE);
					viewHolder.setVisibility(R.id.iv_inflammability, View.INVISIBLE);
				}
				else {
					viewHolder.setVisibility(R.id.iv_toxin, View.VISIBLE);
					viewHolder.setVisibility(R.id.iv_inflammability, View.VISIBLE);
					// A code starting with L shows the low-toxicity icon and anything else the
					// high one; a 1 anywhere in the code picks flammability class 1, otherwise a 2
					// picks class 2, and anything else class 3. For example, L1 gives the low and
					// class-1 icons, and H3 gives the high and class-3 icons.
					if (toxicity.startsWith("L")) {
						viewHolder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_l);
					}
					else {
						viewHolder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_h);
					}
					if (toxicity.contains("1")) {
						viewHolder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_1);
					}
					else if (toxicity.contains("2")) {
						viewHolder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_2);
					}
					else {
						viewHolder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_3);
					}
				}
				// In the favorite tab the icon acts as a delete button; in the all tab it shows
				// whether the row is on the device list.
				if (favorite) {
					viewHolder.setImageResource(R.id.iv_favorite, R.mipmap.ic_delete);
				}
				else {
					viewHolder.setImageResource(R.id.iv_favorite, refModel.getFavorite() == 1 ? R.mipmap.ic_favorite : R.mipmap.ic_unfavorite);
				}
				viewHolder.getView(R.id.iv_favorite).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Perform actions related to collection
						if (favorite) {
							// The device list must keep at least one refrigerant, so the last one
							// cannot be removed.
							if (deviceRefList.size() == 1) {
								ToastUtil.showToast(mInstance, getString(R.string.toast_must_least_one_ref));
								return;
							}
							// 删除这一项
							refList.remove(refModel);
							commonAdapter.notifyDataSetChanged();
							deviceRefList.remove(refModel.getName());
						}
						else {
							// Validate if maximum 18 refrigerants have been added
							if (refModel.getFavorite() == 0 && deviceRefList.size() >= 18) {
								ToastUtil.showToast(mInstance, String.format(getString(R.string.toast_most_18_ref), 18));
								return;
							}
							refModel.setFavorite(refModel.getFavorite() == 0 ? 1 : 0);
							if (refModel.getFavorite() == 1) {
								deviceRefList.add(refModel.getName());
							}
							else {
								deviceRefList.remove(refModel.getName());
							}
							commonAdapter.notifyDataSetChanged();
						}
					}
				});
				final String preferredRef = tv_preferred_refrigerant.getText().toString();
				// The check mark follows the toolbar text, so a row tap (which sets that text)
				// moves it on the next redraw.
				viewHolder.getView(R.id.iv_checked).setVisibility(name.equals(preferredRef) ? View.VISIBLE : View.INVISIBLE);
			}
		};
		lv_refrigerant.setAdapter(commonAdapter);
		lv_refrigerant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (i < refList.size()) {
					selectRefrigerantModel = refList.get(i);
					String name = selectRefrigerantModel.getName();
					String color = selectRefrigerantModel.getColor();
					tv_preferred_refrigerant.setText(name);
					// Tapping only changes what is shown; the choice is saved and sent to the
					// device only when the finish button is pressed.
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
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_tip: {
				SafetyHelpDialog.showDialog(mInstance);
				break;
			}
			case R.id.tv_favorite: {
				ll_search.setVisibility(View.GONE);
				tv_favorite.setTextColor(getResources().getColor(R.color.main_text_blue));
				tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
				tv_all.setTextColor(getResources().getColor(R.color.main_text_color));
				tv_all_select.setBackgroundColor(getResources().getColor(R.color.white));
				// The list is re-queried only on a real switch from the all tab, and only if the
				// device list has any names.
				if (!favorite) {
					favorite = true;
					if (deviceRefList.size() > 0) {
						queryData(null);
					}
				}
				break;
			}
			case R.id.tv_all: {
				ll_search.setVisibility(View.VISIBLE);
				tv_all.setTextColor(getResources().getColor(R.color.main_text_blue));
				tv_all_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
				tv_favorite.setTextColor(getResources().getColor(R.color.main_text_color));
				tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.white));
				if (favorite) {
					favorite = false;
					// Switching to the all tab applies whatever search text is already typed.
					queryData(cet_search.getText().toString());
				}
				break;
			}
			// Confirm Button
			case R.id.tv_finish: {
				if (selectRefrigerantModel == null) {
					finish();
					return;
				}
				String fluidName = selectRefrigerantModel.getName();
				String color = selectRefrigerantModel.getColor();
				boolean hasBubble = selectRefrigerantModel.getBubble() == 0;
				lastPreferenceFluid = fluidName;
				// The name, color and bubble flag are saved so the choice is restored as
				// lastPreferenceFluid on the next visit.
				PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid", fluidName);
				PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid_color", color);
				PreferenceUtils.setPrefBoolean(mInstance, "preference_last_preferred_fluid_has_bubble", hasBubble);
				byte[] fluidNameBytes = fluidName.getBytes();
				// The name is copied into a zero-filled 8-byte field; a longer name is cut to 8
				// bytes.
				byte[] data = new byte[8];
				for (int i = 0; i < Math.min(fluidNameBytes.length, data.length); i++) {
					data[i] = fluidNameBytes[i];
				}
				byte[] commandBytes = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 1000, 2, data);
				// The screen closes only when SmartBluetoothManager.write reports success;
				// otherwise it stays open so the user can retry.
				boolean sendResult = sendData(mac, commandBytes);
				if (sendResult) {
					finish();
				}
				break;
			}
			case R.id.iv_sync: {
				// An empty device list is rejected, because the device must keep at least one
				// refrigerant.
				if (deviceRefList.size() < 1) {
					ToastUtil.showToast(mInstance, getString(R.string.toast_must_least_one_ref));
					return;
				}
				MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
				builder.title(R.string.title_sync_ref)
					.content(R.string.content_sync_ref)
					.positiveText(R.string.label_sure)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							if (!waitDialog.isShowing()) {
								waitDialog.show();
							}
							// Cleared so the first 0x5 request starts a table query even if it
							// names the same fluid as the last sync.
							nowSyncRef = null;
							List<Byte> byteList = new ArrayList<>();
							for (String str : deviceRefList) {
								byte[] bytes = str.getBytes();
								for (byte b : bytes) {
									byteList.add(b);
								}
								// Each name fills at least 8 bytes; shorter names are padded with
								// zeros, so R22 becomes its three bytes followed by five zeros.
								if (bytes.length < 8) {
									for (int i = 0; i < 8 - bytes.length; i++) {
										byteList.add((byte) 0);
									}
								}
							}
							prepareRefNameData(byteList);
						}
					})
					.negativeText(R.string.label_cancel)
					.onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
						}
					})
					.show();
				break;
			}
			default:
				break;
		}
	}

	// Splits the padded name bytes into packets of up to 128 payload bytes, each with a 4-byte
	// header: packet count, 1-based index, zero, and payload length. For example, 18 names of 8
	// bytes each make 144 bytes, sent as two packets carrying 128 and 16 bytes.
	private void prepareRefNameData(List<Byte> byteList) {
		// Ceiling division: 144 bytes gives 144 / 128 + 1 = 2, while exactly 256 bytes gives 2.
		int packetCount = byteList.size() % 128 == 0 ? byteList.size() / 128 : byteList.size() / 128 + 1;
		byte[] writeData;
		for (int i = 1; i <= packetCount; i++) {
			if (i * 128 <= byteList.size()) {
				writeData = new byte[4 + 128];
				writeData[0] = TransUtil.intToByte(packetCount);
				writeData[1] = TransUtil.intToByte(i);
				writeData[2] = 0x0;
				writeData[3] = TransUtil.intToByte(128);
				for (int j = 0; j < 128; j++) {
					writeData[j + 4] = byteList.get((i - 1) * 128 + j);
				}
			}
			else {
				writeData = new byte[4 + byteList.size() - (i - 1) * 128];
				writeData[0] = TransUtil.intToByte(packetCount);
				writeData[1] = TransUtil.intToByte(i);
				writeData[2] = 0x0;
				writeData[3] = TransUtil.intToByte(byteList.size() - (i - 1) * 128);
				for (int j = 0; j < byteList.size() - (i - 1) * 128; j++) {
					writeData[j + 4] = byteList.get((i - 1) * 128 + j);
				}
			}
			try {
				// The 100 ms pause comes before every write, including the first, and blocks the
				// calling thread.
				Thread.sleep(100);
				byte[] commandBytes = ComProtocolUtil.writeRefrigerantData(deviceTypeByte, 0x3, writeData);
				sendData(mac, commandBytes);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// Sends one fluid's table. The first packet is a 26-byte header, followed by data packets of
	// up to 128 bytes numbered from 2. Each value takes 2 bytes, and the bubble values, when
	// present, double the payload. For example, 40 rows with bubble values give 160 bytes, which
	// is two data packets, so packetCount is 3.
	private void prepareRefData(String refName, boolean hasBubble) {
		int dataCount = mRefsValueList.size() * 2;
		if (hasBubble) {
			dataCount *= 2;
		}
		// One packet is added for the header, so data packet i (counting from 1) is sent with
		// index i + 1.
		int packetCount = dataCount % 128 == 0 ? dataCount / 128 : dataCount / 128 + 1;
		packetCount += 1;
		byte[] writeData = new byte[26];
		writeData[0] = TransUtil.intToByte(packetCount);
		writeData[1] = 0x1;
		writeData[2] = 0x0;
		// Header layout: the name in bytes 4 to 11, minimum psi in 12 to 13, maximum psi in 14 to
		// 15, the same pair repeated in 16 to 19, bytes 20 to 21 left zero, the value count in 22
		// to 23, and the CRC in 24 to 25.
		writeData[3] = 22;
		byte[] refNameBytes = refName.getBytes();
		for (int i = 0; i < refNameBytes.length; i++) {
			writeData[i + 4] = refNameBytes[i];
		}
		// Because queryRefsData orders rows by psi, the first row holds the minimum and the last
		// row the maximum.
		byte[] minPressureBytes = TransUtil.intToByteArray2New(mRefsValueList.get(0).getPsi());
		writeData[12] = minPressureBytes[0];
		writeData[13] = minPressureBytes[1];
		byte[] maxPressureBytes = TransUtil.intToByteArray2New(mRefsValueList.get(mRefsValueList.size() - 1).getPsi());
		writeData[14] = maxPressureBytes[0];
		writeData[15] = maxPressureBytes[1];
		writeData[16] = minPressureBytes[0];
		writeData[17] = minPressureBytes[1];
		writeData[18] = maxPressureBytes[0];
		writeData[19] = maxPressureBytes[1];
		if (hasBubble) {
			// With bubble values this is the total number of 2-byte values, both series together;
			// for 40 rows it is 160 / 2 = 80. Without bubble values it stays zero.
			byte[] dataLengthBytes = TransUtil.intToByteArray2New(dataCount / 2);
			writeData[22] = dataLengthBytes[0];
			writeData[23] = dataLengthBytes[1];
		}
		List<Byte> dataList = new ArrayList<>();
		if (hasBubble) {
			for (RefsValueModel model : mRefsValueList) {
				// Each value is scaled by 100 and rounded half up, so 12.345 becomes 1235. The two
				// bytes are added in the reverse order of the array, unlike the header pressures.
				byte[] bubbleBytes = TransUtil.intToByteArray2New(BigDecimal.valueOf(model.getBubble() * 100)
					.setScale(0, BigDecimal.ROUND_HALF_UP)
					.intValue());
				dataList.add(bubbleBytes[0x1]);
				dataList.add(bubbleBytes[0]);
			}
		}
		// All bubble values come first, then all dew values, in the same psi order.
		for (RefsValueModel model : mRefsValueList) {
			byte[] dewBytes = TransUtil.intToByteArray2New(BigDecimal.valueOf(model.getDew() * 100)
				.setScale(0, BigDecimal.ROUND_HALF_UP)
				.intValue());
			dataList.add(dewBytes[0x1]);
			dataList.add(dewBytes[0]);
		}
		// The CRC covers the whole payload before it is split into packets.
		byte[] crcBytes = BLEDataParse.getCRC(dataList);
		writeData[24] = crcBytes[0x0];
		writeData[25] = crcBytes[0x1];
		byte[] commandBytes = ComProtocolUtil.writeRefrigerantData(deviceTypeByte, 0x6, writeData);
		sendData(mac, commandBytes);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		for (int i = 1; i < packetCount; i++) {
			// Full 128-byte slices come first, and the last packet takes the remainder; with 160
			// bytes the slices are 128 and 32.
			if (i * 128 <= dataList.size()) {
				byte[] temp = new byte[4 + 128];
				temp[0] = TransUtil.intToByte(packetCount);
				temp[1] = TransUtil.intToByte(i + 1);
				temp[2] = 0x0;
				temp[3] = TransUtil.intToByte(128);
				for (int j = 0; j < 128; j++) {
					temp[j + 4] = dataList.get((i - 1) * 128 + j);
				}
				try {
					Thread.sleep(100);
					byte[] sendByte = ComProtocolUtil.writeRefrigerantData(deviceTypeByte, 0x6, temp);
					sendData(mac, sendByte);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else {
				byte[] temp = new byte[4 + dataList.size() - (i - 1) * 128];
				temp[0] = TransUtil.intToByte(packetCount);
				temp[1] = TransUtil.intToByte(i + 1);
				temp[2] = 0x0;
				temp[3] = TransUtil.intToByte(dataList.size() - (i - 1) * 128);
				for (int j = 0; j < dataList.size() - (i - 1) * 128; j++) {
					temp[j + 4] = dataList.get((i - 1) * 128 + j);
				}
				try {
					Thread.sleep(100);
					byte[] sendByte = ComProtocolUtil.writeRefrigerantData(deviceTypeByte, 0x6, temp);
					sendData(mac, sendByte);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Rebuilds refList from the local table, showing only rows whose isshow is 0. In the favorite
	// tab it runs one query per device name, reusing the map with its name entry overwritten each
	// time. In the all tab it keeps rows whose upper-cased name contains the trimmed, upper-cased
	// search text, and marks each row that is on the device list.
	private void queryData(String searchText) {
		List<RefrigerantModel> result_list = new ArrayList<>();
		Map<String, Object> whereMap = new HashMap<>();
		try {
			whereMap.put("isshow", "0");
			if (favorite) {
				for (String name : deviceRefList) {
					whereMap.put("name", name);
					List<RefrigerantModel> matchResultList = refsDao.query(whereMap);
					if (matchResultList != null) {
						for (RefrigerantModel refModel : matchResultList) {
							// Every row found from the device list is marked as on the device.
							refModel.setFavorite(1);
							result_list.add(refModel);
						}
					}
				}
			}
			else {
				List<RefrigerantModel> queryList = refsDao.query(whereMap);
				if (queryList != null) {
					for (RefrigerantModel refModel : queryList) {
						if (!TextUtils.isEmpty(searchText)) {
							if (refModel.getName().toUpperCase().contains(searchText.toUpperCase().trim())) {
								refModel.setFavorite(0);
								if (deviceRefList.size() > 0) {
									for (String ref : deviceRefList) {
										if (ref.equals(refModel.getName())) {
											refModel.setFavorite(1);
											break;
										}
									}
								}
								result_list.add(refModel);
							}
						}
						else {
							refModel.setFavorite(0);
							if (deviceRefList.size() > 0) {
								for (String ref : deviceRefList) {
									if (ref.equals(refModel.getName())) {
										refModel.setFavorite(1);
										break;
									}
								}
							}
							result_list.add(refModel);
						}
					}
				}
			}
			refList.clear();
			if (result_list.size() > 0) {
				// Sorted by String.compareTo, which compares character codes, so upper- and
				// lower-case names are ordered separately.
				Collections.sort(result_list, new Comparator<RefrigerantModel>() {
					@Override
					public int compare(RefrigerantModel lhs, RefrigerantModel rhs) {
						return lhs.getName().compareTo(rhs.getName());
					}
				});
				refList.addAll(result_list);
			}
			commonAdapter.notifyDataSetChanged();
			// The prompt string means no preference, so no scroll target is searched for.
			if (!TextUtils.isEmpty(lastPreferenceFluid) && !lastPreferenceFluid.equals(getString(R.string.refrigerant_select))) {
				int position = -1;
				// Scroll to last selected preferred fluid
				for (int i = 0; i < refList.size(); i++) {
					String refName = refList.get(i).getName();
					if (refName.equals(lastPreferenceFluid)) {
						position = i;
						break;
					}
				}
				lv_refrigerant.setSelection(position);
			}
			removeLoad();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothDevice device, int state) {
		// Handling is delayed by one second, and only disconnects are acted on here.
		if (state == android.bluetooth.BluetoothProfile.STATE_DISCONNECTED) {
			Message message = new Message();
			message.what = DEVICE_DISCONNECTED;
			message.obj = device.getAddress();
			mHandler.sendMessageDelayed(message, 1000);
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
	public void handleCallBack(Message msg) {
		switch (msg.what) {
			case DEVICE_DISCONNECTED:
				if (!BleUtil.isBluetoothEnabled(mInstance)) {
					ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
					if (waitDialog.isShowing()) {
						waitDialog.dismiss();
					}
					finish();
					return;
				}
				if (msg.obj != null) {
					if (((String) msg.obj).equals(mac)) {
						ToastUtil.showToast(mInstance, getString(R.string.device_disconnected));
						if (waitDialog.isShowing()) {
							waitDialog.dismiss();
						}
						finish();
					}
				}
				break;
			case DEVICE_RECEIVE_DATA:
				if (msg.obj != null) {
					if (((String) msg.obj).equals(mac)) {
						Bundle data = msg.getData();
						if (data == null) {
							return;
						}
						byte[] receiveBytes = data.getByteArray(MSG_EXTRA_RECEIVE_DATA);
						parseFromBytes(receiveBytes);
					}
				}
				break;
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothDevice device, int status) {

	}

	@Override
	public void onCharacteristicChanged(final String mac, final byte[] receiveBytes) {
		if (mac.equals(this.mac)) {
			Message message = new Message();
			message.what = DEVICE_RECEIVE_DATA;
			message.obj = mac;
			Bundle bundle = new Bundle();
			bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, receiveBytes);
			message.setData(bundle);
			mHandler.sendMessage(message);
		}
	}

	// Reads fixed offsets: bytes 4 to 5 hold the device type, which must lie in 256 to 511; byte 8
	// must be 0x10; and byte 9 selects the reply kind, where 0x2 is a name packet, 0x5 a data
	// request naming a fluid, and 0x7 the sync result.
	public void parseFromBytes(byte[] receiveBytes) {
		deviceTypeByte[0] = receiveBytes[4];
		deviceTypeByte[1] = receiveBytes[5];
		int deviceType = TransUtil.bytesToInt(deviceTypeByte);
		if (deviceType < 256 || deviceType > 511) {
			return;
		}
		if (receiveBytes[8] == 0x10) {
			// Read Fluid Name and Fluid Data
			if (receiveBytes[9] == 0x2) {
				// Fluid Name
				if (receiveBytes[11] == 0x1) {// first packet: start a new name list
					deviceRefList.clear();
					deviceRefByteList.clear();
				}
				// The name payload starts at byte 14, and the last four bytes of the packet are
				// skipped. Byte 10 holds the packet count and byte 11 the packet index.
				for (int i = 14; i < receiveBytes.length - 4; i++) {
					deviceRefByteList.add(receiveBytes[i]);
				}
				// On the last packet the buffer is cut into 8-byte names with padding trimmed, so
				// a buffer of 144 bytes yields 18 names. The loop needs the buffer length to be a
				// multiple of 8.
				if (receiveBytes[10] == receiveBytes[11]) {
					for (int i = 0; i < deviceRefByteList.size(); i += 8) {
						byte[] nameBytes = new byte[8];
						nameBytes[0] = deviceRefByteList.get(i);
						nameBytes[1] = deviceRefByteList.get(i + 1);
						nameBytes[2] = deviceRefByteList.get(i + 2);
						nameBytes[3] = deviceRefByteList.get(i + 3);
						nameBytes[4] = deviceRefByteList.get(i + 4);
						nameBytes[5] = deviceRefByteList.get(i + 5);
						nameBytes[6] = deviceRefByteList.get(i + 6);
						nameBytes[7] = deviceRefByteList.get(i + 7);
						String refName = TransUtil.bytesToString(nameBytes).trim();
						deviceRefList.add(refName);
					}
					queryData(null);
				}
			}
			else if (receiveBytes[9] == 0x5) {
				// Read Ref Data
				byte[] nameBytes = new byte[8];
				nameBytes[0] = receiveBytes[10];
				nameBytes[1] = receiveBytes[11];
				nameBytes[2] = receiveBytes[12];
				nameBytes[3] = receiveBytes[13];
				nameBytes[4] = receiveBytes[14];
				nameBytes[5] = receiveBytes[15];
				nameBytes[6] = receiveBytes[16];
				nameBytes[7] = receiveBytes[17];
				String refName = TransUtil.bytesToString(nameBytes).trim();
				// A worker thread is started only when the requested name differs from the one
				// being sent, so repeated requests for the same fluid are ignored.
				if (TextUtils.isEmpty(nowSyncRef)) {
					nowSyncRef = refName;
					new Thread(new Runnable() {

						@Override
						public void run() {
							queryRefsData(nowSyncRef);
						}
					}).start();
				}
				else {
					if (!nowSyncRef.equals(refName)) {
						nowSyncRef = refName;
						new Thread(new Runnable() {

							@Override
							public void run() {
								queryRefsData(nowSyncRef);
							}
						}).start();
					}
				}
			}
			else if (receiveBytes[9] == 0x7) {
				nowSyncRef = null;
				if (waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
				// Byte 11 equal to zero is reported as success, and any other value as failure; in
				// both cases nowSyncRef is cleared for the next sync.
				if (receiveBytes[11] == 0) {
					ToastUtil.showToast(mInstance, getString(R.string.sync_success));
				}
				else {
					ToastUtil.showToast(mInstance, getString(R.string.sync_failed));
				}
			}
		}
	}

	// Runs on a worker thread. It reads psi, dew and bubble rows with psi of at least -10 from the
	// table named after the fluid, builds mRefsValueList, and passes it to prepareRefData. An
	// empty result, a SQLException or an unparsable number ends the call without sending anything.
	private void queryRefsData(final String refName) {
		if (TextUtils.isEmpty(refName)) {
			return;
		}
		try {
			if (!refsDao.isTableExists()) {
				return;
			}
			// The table name comes from the device, so it is quoted as an identifier
			String countQuery = "SELECT psi, dew,bubble from \"" + refName.replace("\"", "\"\"") + "\" where psi >= -10 order by psi";
			List<String[]> results = refsDao.queryRaw(countQuery).getResults();
			if (results.size() <= 0) {
				return;
			}
			mRefsValueList.clear();
			boolean hasBubble = false;
			for (int i = 0; i < results.size(); i++) {
				String[] result = results.get(i);
				// A row with fewer than three columns is added as an empty model, so the row count
				// still matches the query.
				if (result.length < 3) {
					RefsValueModel model = new RefsValueModel();
					mRefsValueList.add(model);
				}
				else {
					String psi = result[0];
					String dew = result[1];
					String bubble = result[2];
					int mPsi = Integer.parseInt(psi);
					// An empty dew or bubble value is read as 0.0.
					dew = TextUtils.isEmpty(dew) ? "0.0" : dew;
					float mDew = Float.parseFloat(dew);
					float mBubble = Float.parseFloat(TextUtils.isEmpty(bubble) ? "0.0" : bubble);
					RefsValueModel model = new RefsValueModel(mPsi, mDew, mBubble);
					mRefsValueList.add(model);
					// Overwritten on each row, so the last full row decides whether bubble values
					// are sent.
					hasBubble = !TextUtils.isEmpty(bubble);
				}
			}
			prepareRefData(refName, hasBubble);
		} catch (SQLException sqlException) {
			sqlException.printStackTrace();
		} catch (NumberFormatException exception){
			exception.getLocalizedMessage();
		}
	}

	// Writes to the primary service's write characteristic and returns whatever
	// SmartBluetoothManager.write reports.
	private boolean sendData(String mac, byte[] sendBytes) {
		return SmartBluetoothManager.write(mac, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), sendBytes);
	}
}
