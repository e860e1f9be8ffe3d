package com.priteren.ai.hvacr.home.pgw;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.model.BlueToothDataModel;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.refs.model.RefsValueModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.DeviceInfoUtil;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.github.mikephil.charting.charts.LineChart;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.BleCharacteristicCallback;
import unnamed.HexUtil;
import unnamed.LeScanListener;
import unnamed.BleUuids;
import unnamed.BleDataListener;
import unnamed.AppDialog;
import unnamed.BleConnectionCallback;
import unnamed.ToastUtil;
import unnamed.ResUtil;
import unnamed.CommonAdapter;

public class PGWMainActivity extends BaseBluetoothActivity
		implements View.OnClickListener, LeScanListener, BleConnectionCallback, BleDataListener, BleCharacteristicCallback {
	private AppDialog alarmDialog;

	private String alarmPressureUnit;

	@BindView(R.id.dbv_high)
	public DashboardView dbv_high;

	@BindView(R.id.dbv_low)
	public DashboardView dbv_low;

	private String deviceName;

	private String highDeviceInfo;

	private String highDeviceName;

	private String highMac;

	@BindView(R.id.iv_add_high)
	public ImageView iv_add_high;

	@BindView(R.id.iv_high_temp_jia)
	public ImageView iv_high_temp_jia;

	@BindView(R.id.iv_high_temp_modify)
	public ImageView iv_high_temp_modify;

	@BindView(R.id.iv_high_temp_modify_2)
	public ImageView iv_high_temp_modify_2;

	@BindView(R.id.lc_press)
	public LineChart lc_press;

	@BindView(R.id.lc_temp)
	public LineChart lc_temp;

	private String lastPreferenceFluid;

	private String mac;

	private String pressUnitHigh;

	private int pressUnitIntHigh;

	private AppDialog readingDataDialog;

	private String temperUnitHigh;

	private int temperUnitIntHigh;

	@BindView(R.id.tv_high_avg)
	public TextView tv_high_avg;

	@BindView(R.id.tv_high_bubble_temp)
	public TextView tv_high_bubble_temp;

	@BindView(R.id.tv_high_bubble_temp_2)
	public TextView tv_high_bubble_temp_2;

	@BindView(R.id.tv_high_calc)
	public TextView tv_high_calc;

	@BindView(R.id.tv_high_calc_2)
	public TextView tv_high_calc_2;

	@BindView(R.id.tv_high_max)
	public TextView tv_high_max;

	@BindView(R.id.tv_high_min)
	public TextView tv_high_min;

	@BindView(R.id.tv_high_press)
	public TextView tv_high_press;

	@BindView(R.id.tv_high_press_2)
	public TextView tv_high_press_2;

	@BindView(R.id.tv_high_temp)
	public TextView tv_high_temp;

	@BindView(R.id.tv_high_temp_2)
	public TextView tv_high_temp_2;

	@BindView(R.id.tv_high_unit)
	public TextView tv_high_unit;

	private boolean favorite = true;
	private CommonAdapter<RefrigerantModel> commonAdapter;
	private RefsBaseDao<RefrigerantModel, Integer> refsDao;
	private List<RefrigerantModel> refList;
	private BaseDao<BlueToothModel, Integer> deviceDao;
	/**
	 * 65535 means no pressure reading yet.
	 */
	private float currentLowPress = 65535.0F;
	private float currentHighPress = 65535.0F;
	/**
	 * 9999 means no line temperature yet.
	 */
	private float currentHighTemper = 9999.0F;
	/**
	 * 32767 means no saturation or subcooling value.
	 */
	private float lsat = 32767.0F;
	private float sc = 32767.0F;
	private boolean hasBubble = false;
	private int deviceType;
	private float sumHighPress = 0f;
	private int sumHighPressCount = 0;
	/**
	 * True until the first data frame has saved the device.
	 */
	private boolean haveDataHigh = true;
	private int deviceRecordIntervalHigh = 0;
	private List<String> names1 = new ArrayList<>();
	private List<Integer> colors = new ArrayList<>();

	private DynamicLineChartManager dynamicLineChartManager1;

	private boolean setHighPressureLow;// 是否开启高压压力低压报警

	private float highPressureLow;// 高压压力低压报警值
	private boolean setHighPressureHigh;// 是否开启高压压力高压报警

	private float highPressureHigh;// 高压压力高压报警值

	/**
	 * 计算温度
	 */
	private float queryCalcTemperatureDatas(float pressure, int pressUnitInt, String refsName, boolean isHasBubble,
			boolean isHigh) {
		float tempTemper = 0;
		try {
			if (!refsDao.isTableExists()) {
				return tempTemper;
			}
			// Table lookups use unit code 48, so the reading is converted to it first, whatever
			// the device's display unit.
			float pressCurrent = PressureChangeUnitUtil.getPressureByChangeUnit(pressure, pressUnitInt, 48);
			// 获取选中制冷剂表的参考psi最小值psiMin
			String sql = "SELECT psi from " + refsName + " where psi >= -10 order by psi";
			List<String[]> refsPsiList = refsDao.queryRaw(sql).getResults();
			float psiMin = Float.parseFloat(refsPsiList.get(0)[0]);
			float psiMax = Float.parseFloat(refsPsiList.get(refsPsiList.size() - 1)[0]);
			float queryPsi;
			// The reading is clamped to the table's psi range, so pressures beyond the table give
			// the end values instead of extrapolating.
			if (pressCurrent < psiMin) {
				queryPsi = psiMin;
			} else if (pressCurrent > psiMax) {
				queryPsi = psiMax;
			} else {
				queryPsi = pressCurrent;
			}
			float psiBefore = 0.0f;
			float psiAfter = 0.0f;

			float dewBefore = 0.0f;
			float dewAfter = 0.0f;

			String sql2 = "SELECT psi, dew, bubble from " + refsName + " where psi >= -10"
					+ " order by abs(psi - " + queryPsi + ") asc limit 2 ";
			List<String[]> refsDatasList = refsDao.queryRaw(sql2).getResults();
			if (refsDatasList.size() <= 0) {
				return tempTemper;
			}

			List<RefsValueModel> result = new ArrayList<>();
			for (int i = 0; i < refsDatasList.size(); i++) {
				String[] refsData = refsDatasList.get(i);
				if (refsData.length < 3) {
					result.add(new RefsValueModel());
					continue;
				}

				String psiString = refsData[0];
				String dewString = refsData[1];
				String bubbleString = refsData[2];

				// psi must parse as a whole number; otherwise the NumberFormatException is caught
				// and 0 is returned.
				int psi = Integer.parseInt(psiString);

				if (TextUtils.isEmpty(dewString)) {
					dewString = "0.0";
				}
				float temperDew = Float.parseFloat(dewString);

				if (TextUtils.isEmpty(bubbleString)) {
					bubbleString = "0.0";
				}
				float temperBubble = Float.parseFloat(bubbleString);

				result.add(new RefsValueModel(psi, temperDew, temperBubble));
			}

			if (result.size() >= 2) {
				RefsValueModel resultBefore = result.get(0);
				RefsValueModel resultAfter = result.get(1);

				if (resultBefore != null && resultAfter != null) {
					psiBefore = resultBefore.getPsi();
					dewBefore = resultBefore.getDew();

					psiAfter = resultAfter.getPsi();
					dewAfter = resultAfter.getDew();

					// The bubble column is used only for the high side when the refrigerant has
					// one; every other case uses dew.
					if (isHasBubble && isHigh) {// 高压
						dewBefore = resultBefore.getBubble();
						dewAfter = resultAfter.getBubble();
					}

					// Table temperatures are rounded to two decimals before interpolating.
					BigDecimal bdBefore = BigDecimal.valueOf(dewBefore).setScale(2, BigDecimal.ROUND_HALF_UP);
					dewBefore = bdBefore.floatValue();

					BigDecimal bdAfter = BigDecimal.valueOf(dewAfter).setScale(2, BigDecimal.ROUND_HALF_UP);
					dewAfter = bdAfter.floatValue();

					if (queryPsi == psiBefore) {
						tempTemper = dewBefore;
					} else if (queryPsi == psiAfter) {
						tempTemper = dewAfter;
					} else if (psiBefore != psiAfter) {
						// Linear interpolation through the two nearest table rows, e.g. rows 100 →
						// 10.0 and 110 → 14.0 with queryPsi 104 give 10.0 + 4.0 / 10 × 4 = 11.6.
						// Rows with equal psi leave the result at 0.
						tempTemper = dewBefore + (dewAfter - dewBefore) / (psiAfter - psiBefore) * (queryPsi - psiBefore);
					}
				}
			}

		} catch (SQLException e) {
			e.getLocalizedMessage();
		} catch (NumberFormatException e) {
			e.getLocalizedMessage();
		}
		BigDecimal bd = new BigDecimal(tempTemper);
		return bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 查询制表
	 */
	private void queryData(final ListView listView, String matchStr) {

		Map<String, Object> map = new HashMap<>();

		try {
			map.put("isshow", "0");

			if (favorite) {
				map.put("favorite", "1");
			}

			List<RefrigerantModel> result = refsDao.query(map);
			refList.clear();

			if (result != null && result.size() > 0) {
				Collections.sort(result, new Comparator<RefrigerantModel>() {
					@Override
					public int compare(RefrigerantModel o1, RefrigerantModel o2) {
						return o1.getName().compareTo(o2.getName());
					}
				});

				if (!TextUtils.isEmpty(matchStr)) {
					for (RefrigerantModel entity : result) {
						if (entity.getName().contains(matchStr.toUpperCase().trim())) {
							refList.add(entity);
						}
					}
				} else {
					refList.addAll(result);
				}
				new StringBuilder().append("result size :").append(result.size());
			}

			commonAdapter.notifyDataSetChanged();

			if (!TextUtils.isEmpty(lastPreferenceFluid)
					&& !lastPreferenceFluid.equals(getString(R.string.refrigerant_select))) {
				int position = -1;
				for (int i = 0; i < refList.size(); i++) {
					RefrigerantModel bean = refList.get(i);
					if (bean.getName().equals(lastPreferenceFluid)) {
						position = i;
						break;
					}
				}
				listView.setSelection(position);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存设备
	 */
	private void saveDevice(String mac, String deviceName, String deviceInfo) {
		BlueToothModel deviceBean = new BlueToothModel();
		try {
			List<BlueToothModel> entities = deviceDao.query("mac", mac);
			// Inserts only when no row has this mac; existing rows are never updated.
			if (entities == null || entities.size() == 0) {
				deviceBean.setMac(mac);
				deviceBean.setName(deviceName);
				deviceBean.setDeviceInfo(deviceInfo);

				int saveRows = deviceDao.save(deviceBean);
				new StringBuilder().append("saveRows count:").append(saveRows);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			e.getLocalizedMessage();
		}
	}

	/**
	 * 发送数据
	 */
	private void sendData(String mac, byte[] value) {
		boolean connected = false;
		List<String> connectedAddresses = new ArrayList<>();
		connectedAddresses = SmartBluetoothManager.getConnectAddresses();
		if (connectedAddresses != null && connectedAddresses.contains(mac)) {
			connected = true;
		}

		if (!connected) {
			ToastUtil.show(mInstance, getString(R.string.connect_failed));
		} else {
			// A null payload is dropped silently after the connection check.
			if (value == null) {
				return;
			}

			String serviceUUID = BleUuids.SERVICE.getUuid().toString();
			String writeCharacteristicUUID = BleUuids.WRITE_CHARACTERISTIC.getUuid().toString();
			boolean sendResult = SmartBluetoothManager.write(mac, serviceUUID, writeCharacteristicUUID, value);
			if (!sendResult) {
				String warning = getString(R.string.toast_send_failed);
				ToastUtil.show(mInstance, warning);

				// The reading dialog is closed on a failed write so it does not wait for a reply
				// that will not come.
				if (readingDataDialog != null && readingDataDialog.isShowing()) {
					readingDataDialog.dismiss();
				}

				new StringBuilder().append("mac ->").append(mac).append("\n").append("value -> ")
						.append(HexUtil.toHexString(value));
			}
		}
	}

	/**
	 * 高压
	 */
	private void setHighDashboardPercent(int finalUnit) {
		int percent = 0;
		// 各压力单位对应的量程
		switch (finalUnit) {
		case 48:
			// Full scale is five times the divisor, e.g. 800 in unit 48: 400 × 20 / 160 = 50
			// percent.
			percent = (int) (((currentHighPress * 20) / 160.0f));
			break;
		case 49:
			percent = (int) (((currentHighPress * 20) / 326.0f));
			break;
		case 50:
		case 52:
			percent = (int) (((currentHighPress * 20) / 12.0f));
			break;
		case 51:
			percent = (int) (((currentHighPress * 20) / 840.0f));
			break;
		case 53:
			percent = (int) (((currentHighPress * 20) / 1104.0f));
			break;
		case 54:
			percent = (int) (((currentHighPress * 20) / 1.2));
			break;
		default:
			break;
		}
		// Anything past full scale, including the 65535 no-reading value, pins the needle at 105
		// just beyond the end. An unknown unit leaves it at 0.
		if (percent <= 100) {
			dbv_high.setPercent(percent);
		} else {
			dbv_high.setPercent(105);
		}
	}

	/**
	 * 处理设备信息
	 */
	private void setHighDevice(BlueToothDataModel dataModel) {

		int atType = dataModel.getmAtType();
		// Type 51 carries readings; type 52 carries only the record interval.
		if (atType == 51) {
			deviceType = dataModel.getmDevinfo();
			highDeviceInfo = DeviceInfoUtil.getDeviceInfo(deviceType);

			iv_add_high.setVisibility(View.GONE);

			highMac = dataModel.getMac();
			currentHighPress = dataModel.getPressure();

			pressUnitIntHigh = dataModel.getmPressureUnit();
			String unit = PressureUnitUtil.getPresUnit(deviceType, pressUnitIntHigh, mInstance);
			// On a unit change the shown values are converted from the old unit, then the range is
			// reset and the chart rebuilt. The first frame has no old unit, so conversion is
			// skipped.
			if (TextUtils.isEmpty(pressUnitHigh) || !pressUnitHigh.equals(unit)) {
				if (!TextUtils.isEmpty(pressUnitHigh)) {
					updatePressureByUnitHigh(pressUnitHigh, unit);
				}
				pressUnitHigh = unit;

				setPressureRangeHigh();

				lc_press.clear();
				dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_press, names1, colors);
			}
			tv_high_unit.setText(pressUnitHigh);
			currentHighPress = dataModel.getPressure();
			// 65535 marks a reading the device could not give and is shown as "-OL-".
			if (currentHighPress < 65535.0f) {
				String pGWPressureStr = PressureChangeUnitUtil.getPGWPressureStr(currentHighPress, pressUnitHigh);
				tv_high_press.setText(pGWPressureStr);
				tv_high_press_2.setText(pGWPressureStr + pressUnitHigh);

				// Min and max are kept only as view text, so getPGWPressureStr output must stay
				// parseable by Float.parseFloat. "---" means no value yet.
				if (tv_high_min.getText().toString().equals("---")) {
					tv_high_min.setText(pGWPressureStr);
				} else {
					String minPre = tv_high_min.getText().toString();
					if (currentHighPress < Float.parseFloat(minPre)) {
						tv_high_min.setText(pGWPressureStr);
					}
				}
				sumHighPress += currentHighPress;
				sumHighPressCount++;
				// Running average over every valid reading since the screen opened.
				float avg = sumHighPress / sumHighPressCount;
				String strAvg = PressureChangeUnitUtil.getPGWPressureStr(avg, pressUnitHigh);
				tv_high_avg.setText(strAvg);

				if (tv_high_max.getText().toString().equals("---")) {
					tv_high_max.setText(pGWPressureStr);
				} else {
					String maxPre = tv_high_max.getText().toString();
					if (currentHighPress > Float.parseFloat(maxPre)) {
						tv_high_max.setText(pGWPressureStr);
					}
				}

				if (setHighPressureLow) {
					// The alarm threshold is stored in alarmPressureUnit and converted to the
					// current display unit before comparing.
					float lowPre = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureLow, alarmPressureUnit,
							pressUnitHigh);
					if (currentHighPress != 65535.0f && currentHighPress < lowPre) {
						// A notification is raised only while alarmDialog exists and is not
						// showing.
						if (alarmDialog != null && !alarmDialog.isShowing()) {
							String message = getString(R.string.alarm_high_press);
							makeNotifications(message);
						}
					}
				}
			} else {
				tv_high_press.setText("-OL-");
				tv_high_press_2.setText("-OL-");
			}
			setHighDashboardPercent(pressUnitIntHigh);
			if (setHighPressureHigh) {
				float higthPre = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureHigh, alarmPressureUnit,
						pressUnitHigh);
				if (currentHighPress != 65535.0f && currentHighPress > higthPre) {
					if (alarmDialog != null && !alarmDialog.isShowing()) {
						String message = getString(R.string.alarm_high_press);
						makeNotifications(message);
					}
				}
			}

			// Only PT-800 and PT-500 send a line temperature; other devices show the modify icons
			// instead.
			if (highDeviceInfo.equals("PT-800") || highDeviceInfo.equals("PT-500")) {
				temperUnitIntHigh = dataModel.getmTemperUnit();
				temperUnitHigh = TemperatureUnitUtil.getTemperatureUnit(temperUnitIntHigh, mInstance);
				currentHighTemper = dataModel.getTemperature();
				if (currentHighTemper > -9999.0F && currentHighTemper < 9999.0F) {
					tv_high_temp.setText(currentHighTemper + temperUnitHigh);
					tv_high_temp_2.setText(currentHighTemper + temperUnitHigh);

					iv_high_temp_jia.setVisibility(View.VISIBLE);
					iv_high_temp_modify.setVisibility(View.GONE);
					iv_high_temp_modify_2.setVisibility(View.GONE);
				} else {
					tv_high_temp.setText("---");
					tv_high_temp_2.setText("---");
					iv_high_temp_jia.setVisibility(View.GONE);
				}
			} else {
				iv_high_temp_jia.setVisibility(View.GONE);
				iv_high_temp_modify.setVisibility(View.VISIBLE);
				iv_high_temp_modify_2.setVisibility(View.VISIBLE);
			}

			if (currentHighPress >= 65535.0F) {
				tv_high_bubble_temp.setText("---");
				tv_high_bubble_temp_2.setText("---");
			} else {
				// Out of the table's range the saturation and subcooling are cleared and reset to
				// 32767.
				if (isOutRange(currentHighPress, pressUnitHigh, lastPreferenceFluid)) {
					tv_high_bubble_temp.setText("---");
					tv_high_bubble_temp_2.setText("---");
					tv_high_calc.setText("---");
					tv_high_calc_2.setText("---");
					lsat = 32767f;
					sc = 32767f;
				} else {
					float tempTemper = queryCalcTemperatureDatas(currentHighPress, pressUnitIntHigh,
							lastPreferenceFluid, hasBubble, true);
					String temperUnitC = ResUtil.getString(mInstance, R.string.temperature_unit_c);
					// The table gives °C, so the value is converted to the display temperature
					// unit.
					tempTemper = TempUnitUtil.getTempValue(mInstance, tempTemper, temperUnitC, temperUnitHigh);
					tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", tempTemper) + temperUnitHigh);
					tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", tempTemper) + temperUnitHigh);

					if (currentHighTemper >= 9999f) {
						tv_high_calc.setText("---");
						tv_high_calc_2.setText("---");
					} else {
						// Subcooling is saturation minus measured, e.g. 40.0 − 35.5 = 4.5.
						float scRes = tempTemper - currentHighTemper;
						lsat = tempTemper;
						sc = scRes;
						tv_high_calc.setText(String.format(Locale.CHINA, "%.1f", scRes) + temperUnitHigh);
						tv_high_calc_2.setText(String.format(Locale.CHINA, "%.1f", scRes) + temperUnitHigh);
					}
				}
			}
			if (TextUtils.isEmpty(highDeviceName) && mac.equals(highMac)) {
				highDeviceName = deviceName;
			}
			// The device is saved once, on the first data frame.
			if (haveDataHigh) {
				haveDataHigh = false;
				saveDevice(highMac, highDeviceName, highDeviceInfo);
			}
			if (highDeviceInfo.contains("PT")) {
				lc_temp.setVisibility(View.VISIBLE);
			}
		} else if (atType == 52) {
			deviceRecordIntervalHigh = dataModel.getmIntervalTime();
		}
	}

	/**
	 * 低压
	 */
	private void setLowDashboardPercent(int finalUnit) {
		int percent = 0;
		// 各压力单位对应的量程
		switch (finalUnit) {
		case 48:
			// Full scale here is also five times the divisor, e.g. 500 in unit 48.
			percent = (int) (((currentLowPress * 20) / 100.0f));
			break;
		case 49:
			percent = (int) (((currentLowPress * 20) / 204.0f));
			break;
		case 50:
		case 52:
			percent = (int) (((currentLowPress * 20) / 8.0f));
			break;
		case 51:
			percent = (int) (((currentLowPress * 20) / 520.0f));
			break;
		case 53:
			percent = (int) (((currentLowPress * 20) / 690.0f));
			break;
		case 54:
			percent = (int) (((currentLowPress * 20) / 0.8));
			break;
		default:
			break;
		}
		if (percent <= 100) {
			dbv_low.setPercent(percent);
		} else {
			dbv_low.setPercent(105);
		}
	}
}
