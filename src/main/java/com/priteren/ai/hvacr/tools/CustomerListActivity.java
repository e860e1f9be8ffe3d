/*
 * Lists the saved customers from the local database and serves one of two roles, chosen by the
 * "select" extra. In select mode a tapped customer is returned to the caller; otherwise it is
 * opened in AddCustomerActivity for editing. The adapter is built once over customerInfoList, and
 * every reload clears and refills that same list object before notifying the adapter, so the field
 * must not be reassigned. onResume reloads on each show, which picks up rows added or edited in
 * AddCustomerActivity. Swipe-to-delete also reloads after a successful delete.
 */
package com.priteren.ai.hvacr.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.CustomerInfoModel;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.utils.DensityUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.adapter.common.ViewHolder;

public class CustomerListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_no_data)
    public TextView tv_no_data;
    @BindView(R.id.smlv_saved_jobs)
    public SwipeMenuListView smlv_saved_jobs;

    private CommonAdapter<CustomerInfoModel> commonAdapter;
    private List<CustomerInfoModel> customerInfoList;
    private BaseDaoImpl customerInfoDao;
    /**
     * Read once in onCreate, and it stays false when the extra is absent.
     */
    private boolean select = false;//false 查看，不可选择；true，可选择

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_customer);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("select")) {
                select = intent.getBooleanExtra("select", false);
            }
        }
        initToolBar();
    }

    public void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.my_customers), true, tv_title);
        customerInfoDao = new BaseDaoImpl(this, CustomerInfoModel.class);
        // The list is created before initData so that the adapter is built over this exact list
        // object.
        customerInfoList = new ArrayList<>();
        initData();
    }

    private void initData() {
        // convert fills one row from its model; the note is stored but not shown in the list.
        commonAdapter = new CommonAdapter<CustomerInfoModel>(this, R.layout.item_saved_customer, customerInfoList) {
            @Override
            public void convert(ViewHolder holder, CustomerInfoModel customerInfoModel) {
                holder.setText(R.id.tv_name, customerInfoModel.getName());
                holder.setText(R.id.tv_address, customerInfoModel.getAddress());
                holder.setText(R.id.tv_phone, customerInfoModel.getPhone());
                holder.setText(R.id.tv_email, customerInfoModel.getEmail());
            }
        };
        smlv_saved_jobs.setAdapter(commonAdapter);

        // Each row gets a single red delete item 90dp wide, which is why onMenuItemClick only acts
        // when the index is 0.
        SwipeMenuCreator mCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mInstance);
                deleteItem.setBackground(R.color.red);
                deleteItem.setWidth(DensityUtil.dp2px(mInstance, 90));
                deleteItem.setTitle(R.string.file_delete);
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        smlv_saved_jobs.setMenuCreator(mCreator);
        smlv_saved_jobs.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    // cancelable(false) means the dialog can only be closed through its two
                    // buttons.
                    new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_delete_customer).positiveText(R.string.label_sure).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            try {
                                // The position is captured when the row is swiped; the list is
                                // reloaded right after a successful delete, so positions stay in
                                // step with the rows shown.
                                int num = customerInfoDao.delete(customerInfoList.get(position));
                                if (num > 0) {
                                    ToastUtil.showToast(mInstance, R.string.toast_delete_success);
                                    // The whole list is reloaded instead of one item being
                                    // removed, which keeps the order and the empty-state view in
                                    // line with the database.
                                    getCustomersFromDB();
                                } else {
                                    ToastUtil.showToast(mInstance, R.string.toast_delete_failed);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(mInstance, getString(R.string.toast_delete_failed) + e.getMessage());
                            }
                        }
                    }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).cancelable(false).show();
                }
                // Returning false lets the swipe list close the opened menu after the click.
                return false;
            }
        });

        smlv_saved_jobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In select mode the chosen row goes back under "customer" with RESULT_OK and the
                // screen closes; otherwise it opens in AddCustomerActivity, whose onCreate reads
                // the same key to enter edit mode.
                if (select) {//可选择
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("customer", (Serializable) customerInfoList.get(i));
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Map map = new HashMap<>();
                    map.put("customer", customerInfoList.get(i));
                    IntentUtil.startActivity(mInstance, AddCustomerActivity.class, map);
                }
            }
        });
        smlv_saved_jobs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long press, so it does not also fire the item click.
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_add) {
            // No extra is passed, so AddCustomerActivity opens in add mode.
            IntentUtil.startActivity(this, AddCustomerActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate loads nothing itself, so this also produces the first load.
        getCustomersFromDB();
    }

    /**
     * 获取数据库数据
     */
    private void getCustomersFromDB() {
        try {
            // The list is cleared first so that a reload never duplicates rows; if the query
            // fails, the list stays empty and the no-data view shows.
            customerInfoList.clear();
            List customers = customerInfoDao.queryAll();
            if (customers != null && customers.size() > 0) {
                customerInfoList.addAll(customers);
                // Reverses the order the DAO returned, e.g. rows A, B, C display as C, B, A.
                Collections.reverse(customerInfoList);
            }
            commonAdapter.notifyDataSetChanged();
            // The empty-state text is shown only when zero rows were loaded.
            if (customerInfoList.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
            } else {
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            commonAdapter.notifyDataSetChanged();
            tv_no_data.setVisibility(View.VISIBLE);
            ToastUtil.showToast(mInstance, String.valueOf(e.getLocalizedMessage()));
        }
    }

    @Override
    public void handleCallBack(Message msg) {

    }
}
