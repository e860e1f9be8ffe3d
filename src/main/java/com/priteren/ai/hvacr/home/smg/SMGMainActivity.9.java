package com.priteren.ai.hvacr.home.smg;

import android.bluetooth.BluetoothDevice;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnLeScanListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.priteren.common_module.utils.DateUtils;

public class SMGMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener,
        OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener{
    private String mac;
    private String deviceName;

    private BaseDao<SMGRecordDataModel, Integer> smgRecordDataDao;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private List<SMGRecordDataModel> smgRecordDataList = new ArrayList<>();
    private String deviceInfo;

    @Override
    public void onLeScanStarted() {
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    @Override
    public void onLeScanStoped() {
    }

    /**
     * 获取已连接设备
     */
    @Override
    public void retrieveConnectedDevices() {
        List<String> addresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac))
            return;
        // With no connections the device is connected; if other devices are connected but not this
        // mac, nothing happens.
        if (addresses == null || addresses.size() <= 0) {
            SmartBluetoothManager.connect(mac);
        } else if (addresses.contains(mac)) {
            Message msg = new Message();
            msg.what = 201;
            msg.obj = mac;
            // The mac is passed to message 201 after a one-second delay.
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Saves the buffered records off the UI thread and reports the outcome through mHandler.
     */
    public class SaveRecordDataThread extends Thread {
        @Override
        public void run() {
            Map<String, Object> fieldValues;
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(0);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(createTime);
            // The list must be non-empty, or get(0) throws before anything is saved; the first
            // entry gives the start time and the last gives the end time.
            recordInfoModel.setStartTime(smgRecordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(smgRecordDataList.get(smgRecordDataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                fieldValues = new HashMap<>();
                fieldValues.put("mac", mac);
                fieldValues.put("createTime", createTime);
                // The saved row is fetched back by mac plus createTime so its id can be attached
                // to every data row; if nothing matches, the unsaved local object's id is used.
                List<RecordInfoModel> list = recordInfoDao.query(fieldValues);
                if(list != null && list.size() > 0){
                    recordInfoModel = list.get(0);
                }
                for (SMGRecordDataModel smgRecordDataModel : smgRecordDataList) {
                    smgRecordDataModel.setRecordInfoId(recordInfoModel.getId());
                }

                int count = smgRecordDataDao.save(smgRecordDataList);
                if(count > 0){
                    // The list is cleared only when the save reports rows written; on failure or
                    // SQLException the data stays and 402 is sent.
                    smgRecordDataList.clear();
                    mHandler.sendEmptyMessage(401);
                }else {
                    mHandler.sendEmptyMessage(402);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(402);
            }

        }
    }
}
