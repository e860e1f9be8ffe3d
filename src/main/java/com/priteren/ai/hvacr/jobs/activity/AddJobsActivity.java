/*
 * Screen for creating a job or editing an existing one. It fills the form from a serialized job in
 * the launching intent, and lets the user move saved records between a "current" list tied to the
 * job and an "available" list holding every other record. On the save menu item it checks the
 * name, copies the form into the model and stores it. Storage runs through three DAOs: first the
 * job row, then the job-to-record link rows, which are rebuilt from the current list. The address
 * field can be filled by reverse-geocoding the last known or next reported location on a worker
 * thread.
 */
package com.priteren.ai.hvacr.jobs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.CustomerInfoModel;
import com.priteren.ai.hvacr.common.model.JobAndRecordModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.jobs.adapter.JobRecordAvailableAdapter;
import com.priteren.ai.hvacr.jobs.adapter.JobRecordCurrentAdapter;
import com.priteren.ai.hvacr.tools.CustomerListActivity;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.priteren.common_module.utils.DateUtils;
import com.j256.ormlite.dao.Dao;
import com.priteren.common_module.utils.ToastUtil;

/**
 * Serves as its own click listener, so one switch in onClick handles the tab headers, the customer
 * picker, the add and delete buttons and the location icon.
 */
public class AddJobsActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.et_job_name)
    public EditText et_job_name;
    @BindView(R.id.tv_customer)
    public TextView tv_customer;
    @BindView(R.id.et_dispatch)
    public EditText et_dispatch;
    @BindView(R.id.et_purchase_order)
    public EditText et_purchase_order;
    @BindView(R.id.et_notes)
    public EditText et_notes;

    @BindView(R.id.tv_job_info)
    public TextView tv_job_info;
    @BindView(R.id.v_job_info_select)
    public View v_job_info_select;
    @BindView(R.id.tv_job_sessions)
    public TextView tv_job_sessions;
    @BindView(R.id.v_job_sessions_select)
    public View v_job_sessions_select;

    @BindView(R.id.ll_job_info_content)
    public LinearLayout ll_job_info_content;
    @BindView(R.id.ll_job_sessions_content)
    public LinearLayout ll_job_sessions_content;
    @BindView(R.id.lv_current_sessions)
    public ListView lv_current_sessions;
    @BindView(R.id.lv_available_sessions)
    public ListView lv_available_sessions;

    @BindView(R.id.tv_current_delete)
    public TextView tv_current_delete;
    @BindView(R.id.tv_available_add)
    public TextView tv_available_add;

    @BindView(R.id.iv_location)
    public ImageView iv_location;
    @BindView(R.id.et_address)
    public EditText et_address;

    /**
     * Starts as an empty model in add mode. onCreate replaces it with the intent's "job" extra in
     * edit mode, and saveJobSettings replaces it again with the stored row so that the generated
     * id is known.
     */
    private JobsModel jobsModel = new JobsModel();

    private BaseDaoImpl<JobsModel, Integer> jobsDao;
    private BaseDaoImpl<JobAndRecordModel, Integer> jobAndRecordDao;
    private BaseDaoImpl<RecordInfoModel, Integer> recordInfoDao;

    /**
     * The current list holds records linked to the job and the available list holds all the
     * others. getAvailableRecordList and the add handler keep the two lists disjoint.
     */
    private List<RecordInfoModel> currentRecordList = new ArrayList<>();
    private List<RecordInfoModel> availableRecordList = new ArrayList<>();
    /**
     * Checkbox state per list position, handed to the adapters at construction. onClick reassigns
     * these fields from adapter.getIsSelected(), keyed by row index.
     */
    private HashMap<Integer, Boolean> isSelectedCurrent = new HashMap<>();
    private HashMap<Integer, Boolean> isSelectedAvailable = new HashMap<>();
    private JobRecordCurrentAdapter currentAdapter;
    private JobRecordAvailableAdapter availableAdapter;

    private LocationManager m_locationManager;
    /**
     * 0 for a new job and 1 when editing. Only onCreate sets it. Save validation and link writing
     * branch on it.
     */
    private int type = 0;
    private String title;

    /**
     * Sent when launching CustomerListActivity and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_TO_SELECT_CUSTOMER = 0xc9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_job);
        ButterKnife.bind(this);

        title = getString(R.string.add_job);

        Intent intent = getIntent();
        // Edit mode depends on the "job" key itself, not just on extras being present.
        if (intent.getExtras() != null && intent.getExtras().containsKey("job")) {
            jobsModel = (JobsModel) intent.getSerializableExtra("job");
            title = getString(R.string.edit_job);
            et_job_name.setText(jobsModel.getJobName());
            tv_customer.setText(jobsModel.getCustomerName());
            et_dispatch.setText(jobsModel.getDispatch());
            et_purchase_order.setText(jobsModel.getPurchaseOrder());
            et_notes.setText(jobsModel.getNotes());
            et_address.setText(jobsModel.getAddress());
            type = 1;
        }

        // Must run after the edit-mode model is loaded, because initToolBar queries the linked
        // records using jobsModel's id.
        initToolBar();

        m_locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so no location callback reaches a destroyed activity, then
        // clears the field so removal happens at most once.
        if (locationListener != null) {
            m_locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    /**
     * Besides the toolbar, this creates the DAOs, wires the listeners and adapters, and loads both
     * record lists. The DAOs must exist before getCurrentRecordList runs at the end.
     */
    private void initToolBar() {
        setToolBarAndTitle(toolbar, title, true, tv_title);
        String deleteText = tv_current_delete.getText().toString();
        // Labels longer than three characters get 8sp text so they fit the button. A three-letter
        // label keeps its size, while a six-letter one shrinks.
        if (!TextUtils.isEmpty(deleteText) && deleteText.length() > 3) {
            tv_current_delete.setTextSize(8f);
        }
        String addText = tv_available_add.getText().toString();
        if (!TextUtils.isEmpty(addText) && addText.length() > 3) {
            tv_available_add.setTextSize(8f);
        }


        jobsDao = new BaseDaoImpl<JobsModel, Integer>(this, JobsModel.class);
        jobAndRecordDao = new BaseDaoImpl<JobAndRecordModel, Integer>(this, JobAndRecordModel.class);
        recordInfoDao = new BaseDaoImpl<RecordInfoModel, Integer>(this, RecordInfoModel.class);

        tv_job_info.setOnClickListener(this);
        tv_job_sessions.setOnClickListener(this);
        tv_customer.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        tv_available_add.setOnClickListener(this);
        tv_current_delete.setOnClickListener(this);

        // The adapters get the same list and map instances, so later in-place edits to the lists
        // appear after notifyDataSetChanged.
        currentAdapter = new JobRecordCurrentAdapter(AddJobsActivity.this, currentRecordList, isSelectedCurrent);
        lv_current_sessions.setAdapter(currentAdapter);
        availableAdapter = new JobRecordAvailableAdapter(AddJobsActivity.this, availableRecordList, isSelectedAvailable);
        lv_available_sessions.setAdapter(availableAdapter);

        getCurrentRecordList();
    }

    /**
     * Rebuilds the current list from the link rows by looking up each link's recordInfoId in the
     * record table and appending the matches. Because of the finally block, the available list is
     * always recomputed afterwards, even when a query throws.
     */
    private void getCurrentRecordList() {
        currentRecordList.clear();
        try {
            List<JobAndRecordModel> jobAndRecordList;
            // Costs one query for the links plus one per link, so a job with 5 links runs 6
            // queries.
            jobAndRecordList = jobAndRecordDao.query("jobId", jobsModel.getId());
            if (jobAndRecordList != null && jobAndRecordList.size() > 0) {
                for (JobAndRecordModel model : jobAndRecordList) {
                    List<RecordInfoModel> tempList;
                    tempList = recordInfoDao.query("id", model.getRecordInfoId());
                    if (tempList != null && tempList.size() > 0) {
                        currentRecordList.addAll(tempList);
                    }
                }
            }
            currentAdapter.initDate();
            currentAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
            String message = e.getLocalizedMessage();
        } finally {
            getAvailableRecordList();
        }
    }

    /**
     * Available records are all records minus those in the current list. The test uses
     * List.contains and so relies on RecordInfoModel.equals: 4 records with 1 current leaves 3
     * available.
     */
    private void getAvailableRecordList() {
        availableRecordList.clear();
        try {
            List<RecordInfoModel> recordList;
            recordList = recordInfoDao.queryAll();
            RecordInfoModel model;
            for (int i = 0; i < recordList.size(); i++) {
                model = recordList.get(i);
                if (!currentRecordList.contains(model)) {
                    availableRecordList.add(model);
                }
            }
            availableAdapter.initDate();
            availableAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure the adapter is still refreshed over the emptied list. String.valueOf
            // turns a null message into the text "null" instead of throwing.
            availableAdapter.initDate();
            availableAdapter.notifyDataSetChanged();
            ToastUtil.showToast(mInstance, String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * Saves the job row, then writes its link rows, but only if the save changed at least one
     * line. In add mode the row is re-read to get its id before links are built. In edit mode the
     * old links are deleted first. The activity finishes after any save that does not throw, while
     * an SQLException shows a failure toast and keeps the screen open.
     */
    private void saveJobSettings() {
        try {
            Dao.CreateOrUpdateStatus status = jobsDao.saveOrUpdate(jobsModel);
            if (status.getNumLinesChanged() > 0) {
                if (type == 0) {
                    if (currentRecordList.size() > 0) {
                        Map<String, Object> keyValues = new HashMap<>();
                        keyValues.put("jobName", jobsModel.getJobName());
                        keyValues.put("createTime", jobsModel.getCreateTime());
                        // Name plus create time picks out the new row. onOptionsItemSelected has
                        // already rejected duplicate names in add mode.
                        List<JobsModel> jobList = jobsDao.query(keyValues);
                        jobsModel = jobList.get(0);
                        List<JobAndRecordModel> jobAndRecordList = new ArrayList<>();
                        for (RecordInfoModel model : currentRecordList) {
                            JobAndRecordModel jobAndRecordModel = new JobAndRecordModel();
                            jobAndRecordModel.setJobId(jobsModel.getId());
                            jobAndRecordModel.setRecordInfoId(model.getId());
                            jobAndRecordList.add(jobAndRecordModel);
                        }
                        jobAndRecordDao.save(jobAndRecordList);
                    }
                } else {
                    String[] keyNames = {"jobId"};
                    Integer[] keyValue = {jobsModel.getId()};
                    // Deleting every link before reinserting makes the stored set match the
                    // current list: links {1,2} with current {2,3} end as {2,3}.
                    jobAndRecordDao.delete(keyNames, keyValue);
                    if (currentRecordList.size() > 0) {
                        List<JobAndRecordModel> jobAndRecordList = new ArrayList<>();
                        for (int i = 0; i < currentRecordList.size(); i++) {
                            JobAndRecordModel jobAndRecordModel = new JobAndRecordModel();
                            RecordInfoModel model = currentRecordList.get(i);
                            jobAndRecordModel.setJobId(jobsModel.getId());
                            jobAndRecordModel.setRecordInfoId(model.getId());
                            jobAndRecordList.add(jobAndRecordModel);
                        }
                        jobAndRecordDao.save(jobAndRecordList);
                    }
                }
            }

            // The toast text follows the create/update status. If neither flag is set, the toast
            // shows an empty string.
            String message = "";
            if (status.isCreated()) {
                message = getString(R.string.toast_save_success);
            } else if (status.isUpdated()) {
                message = getString(R.string.toast_edit_success);
            }
            ToastUtil.showToast(mInstance, message);
            finish();
        } catch (SQLException e) {
            e.printStackTrace();
            String message = e.getLocalizedMessage();
            ToastUtil.showToast(mInstance, getString(R.string.toast_action_failed));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Job info tab: colours its label and bar blue, resets the sessions tab and swaps
            // which content panel is visible.
            case R.id.tv_job_info:
                tv_job_info.setTextColor(getResources().getColor(R.color.main_text_blue));
                v_job_info_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));

                tv_job_sessions.setTextColor(getResources().getColor(R.color.main_text_color));
                v_job_sessions_select.setBackgroundColor(getResources().getColor(R.color.transparent));

                ll_job_info_content.setVisibility(View.VISIBLE);
                ll_job_sessions_content.setVisibility(View.GONE);
                break;
            case R.id.tv_job_sessions:
                // Hides the keyboard before showing the session lists, since the text fields it
                // served are about to be hidden.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ll_job_sessions_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                tv_job_sessions.setTextColor(getResources().getColor(R.color.main_text_blue));
                v_job_sessions_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));

                tv_job_info.setTextColor(getResources().getColor(R.color.main_text_color));
                v_job_info_select.setBackgroundColor(getResources().getColor(R.color.transparent));

                ll_job_sessions_content.setVisibility(View.VISIBLE);
                ll_job_info_content.setVisibility(View.GONE);
                break;
            case R.id.tv_customer:
                Map<String, Object> valueMap = new HashMap<>();
                valueMap.put("select", true);
                // Opens the customer list in selection mode and waits for a result. The chosen
                // customer comes back through onActivityResult.
                IntentUtil.startActivity(mInstance, CustomerListActivity.class, valueMap, true, REQUEST_CODE_TO_SELECT_CUSTOMER);
                break;
            case R.id.tv_available_add:
                // Reads the checked positions from the adapter, assuming keys 0..size-1 that match
                // indices in availableRecordList. Each checked record is appended to the current
                // list and unchecked.
                isSelectedAvailable = availableAdapter.getIsSelected();
                if (isSelectedAvailable.size() > 0) {
                    for (int i = 0; i < isSelectedAvailable.size(); i++) {
                        if (isSelectedAvailable.get(i).equals(true)) {
                            RecordInfoModel model = availableRecordList.get(i);
                            currentRecordList.add(model);
                            isSelectedAvailable.put(i, false);
                        }
                    }
                    currentAdapter.initDate();
                    currentAdapter.notifyDataSetChanged();

                    // Removing the moved records in a second pass keeps availableRecordList
                    // indices aligned with the selection map while the first loop reads them.
                    for (int i = 0; i < currentRecordList.size(); i++) {
                        RecordInfoModel tempModel = currentRecordList.get(i);
                        if (availableRecordList.contains(tempModel)) {
                            availableRecordList.remove(tempModel);
                        }
                    }

                    availableAdapter.initDate();
                    availableAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_current_delete:
                // Checked rows are gathered first and removed afterwards, because removing inside
                // the index loop would shift later positions. Checking 0 and 1 of [A,B,C] leaves
                // [C].
                isSelectedCurrent = currentAdapter.getIsSelected();
                if (isSelectedCurrent.size() > 0) {
                    List<RecordInfoModel> tempList = new ArrayList<>();
                    for (int i = 0; i < isSelectedCurrent.size(); i++) {
                        if (isSelectedCurrent.get(i).equals(true)) {
                            tempList.add(currentRecordList.get(i));
                        }
                    }
                    for (int i = 0; i < tempList.size(); i++) {
                        currentRecordList.remove(tempList.get(i));
                    }
                    currentAdapter.initDate();
                    currentAdapter.notifyDataSetChanged();

                    // Instead of moving records back directly, the available list is recomputed as
                    // database contents minus the current list, so the removed records reappear
                    // there.
                    getAvailableRecordList();
                }
                break;
            case R.id.iv_location:
                startLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty, so this screen ignores callback messages.
     */
    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The trimmed job name is required and is then checked for duplicates by exact match.
        if (id == R.id.menu_save) {
            String jobName = et_job_name.getText().toString().trim();
            if (TextUtils.isEmpty(jobName)) {
                ToastUtil.showToast(mInstance, getString(R.string.job_name_empty));
                return true;
            }
            List<JobsModel> jobList = new ArrayList<>();
            try {
                // If the query throws, jobList stays empty and the duplicate check passes.
                jobList = jobsDao.query("jobName", jobName);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // In add mode, any row with this name blocks the save, and the create time is stamped
            // with today's date. In edit mode, only a row with a different id blocks it, so the
            // job may keep its own name.
            if (type == 0) {
                if (jobList != null && jobList.size() > 0) {
                    ToastUtil.showToast(mInstance, getString(R.string.job_name_exist));
                    return true;
                }
                String currentTime = DateUtils.getTodayDate();
                jobsModel.setCreateTime(currentTime);
            } else {
                if (jobList != null && jobList.size() > 0) {
                    JobsModel tempModel = jobList.get(0);
                    if (tempModel.getId() != jobsModel.getId()) {
                        ToastUtil.showToast(mInstance, getString(R.string.job_name_exist));
                        return true;
                    }
                }
            }
            // The customer comes from the label filled by the picker, not from an editable field.
            String customerName = tv_customer.getText().toString().trim();
            String dispatch = et_dispatch.getText().toString().trim();
            String purchaseOrder = et_purchase_order.getText().toString().trim();
            String notes = et_notes.getText().toString().trim();
            String address = et_address.getText().toString().trim();

            jobsModel.setJobName(jobName);
            jobsModel.setCustomerName(customerName);
            jobsModel.setDispatch(dispatch);
            jobsModel.setPurchaseOrder(purchaseOrder);
            jobsModel.setNotes(notes);
            jobsModel.setAddress(address);

            // Validation has passed and the model now holds the form values. saveJobSettings
            // persists them and closes the screen.
            saveJobSettings();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        List<String> providerList = m_locationManager.getProviders(true);
        String provider;
        // GPS first, else the network provider
        if (providerList.contains(LocationManager.GPS_PROVIDER))
            provider = LocationManager.GPS_PROVIDER;
        else if (providerList.contains(LocationManager.NETWORK_PROVIDER))
            provider = LocationManager.NETWORK_PROVIDER;
        else
            provider = null;

        if (provider != null) {
            Location location = m_locationManager.getLastKnownLocation(provider);
            if (location != null) {
                String digit = "纬度为：" + location.getLatitude() + ",经度为：" + location.getLongitude();
                String string = "string" + digit;
                // Geocoder lookups block on I/O, so they run off the main thread. The result is
                // posted back with runOnUiThread because only the UI thread may touch et_address.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String address = getAddress(location);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                et_address.setText(address);
                            }
                        });
                    }
                });
                thread.start();
                if (locationListener != null) {
                    m_locationManager.removeUpdates(locationListener);
                }

            } else {
                // With no cached fix, updates are requested at most every 3000 ms or 1 m of
                // movement. The listener fills the address from the first fix.
                m_locationManager.requestLocationUpdates(provider, 3000, 1, locationListener);
            }

        }

    }


    /**
     * Reverse-geocodes to at most one Address and joins its first two lines. A null second line
     * concatenates as "null", which the replace removes: "Main St" + null gives "Main Stnull" and
     * then "Main St". Any exception returns whatever was built so far, which is "" at worst.
     */
    private String getAddress(Location location) {
        List<Address> mAddresses = new ArrayList<>();
        String result = "";
        try {
            if (location != null) {
                Geocoder gc = new Geocoder(AddJobsActivity.this);
                mAddresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (mAddresses.size() > 0) {
                    try {
                        result = mAddresses.get(0).getAddressLine(0) + mAddresses.get(0).getAddressLine(1);
                    } catch (Exception e) {
                        result = mAddresses.get(0).getAddressLine(0);
                    }

                }
            }
            result = result.replace("null", "");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

    }

    /**
     * On the first non-null fix it unregisters itself, so each request runs one lookup. It then
     * geocodes on a worker thread, the same way startLocation does.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                m_locationManager.removeUpdates(this);
                String digit = "纬度为：" + location.getLatitude() + ",经度为：" + location.getLongitude();
                String string = "string" + digit;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String address = getAddress(location);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                et_address.setText(address);
                            }

                        });
                    }
                });
                thread.start();
            }

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the customer request is used. The returned customer's name
        // fills tv_customer and reaches the model only when the job is saved.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TO_SELECT_CUSTOMER) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("customer")) {
                CustomerInfoModel model = (CustomerInfoModel) bundle.getSerializable("customer");
                tv_customer.setText(model.getName());
            }
        }
    }
}
