/*
 * Creates or edits one customer record. onCreate picks the mode from an optional serialized
 * "customer" extra; when the extra is present it fills the fields and switches the title. The save
 * menu action validates the form, copies the fields into the held model and passes that model to
 * saveCustomer. In add mode the model is a fresh object, and in edit mode it is the object passed
 * in, which lets the DAO report an update instead of a create. The DAO is created in initToolBar,
 * which onCreate calls last, so no save can run before it exists.
 */
package com.priteren.ai.hvacr.tools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.CustomerInfoModel;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.sql.SQLException;
import java.util.List;

import com.j256.ormlite.dao.Dao;
import com.priteren.common_module.utils.ToastUtil;

public class AddCustomerActivity extends BaseActivity {

    private BaseDaoImpl customerInfoDao;
    private CustomerInfoModel customerInfoModel = new CustomerInfoModel();
    /**
     * Set to 1 only when a "customer" extra arrives, and it decides whether onOptionsItemSelected
     * runs the duplicate-name check.
     */
    private int type = 0;//0 新增，1 编辑

    private String title;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.et_name)
    public MaterialEditText et_name;
    @BindView(R.id.et_address)
    public MaterialEditText et_address;
    @BindView(R.id.et_phone)
    public MaterialEditText et_phone;
    @BindView(R.id.et_email)
    public MaterialEditText et_email;
    @BindView(R.id.et_note)
    public MaterialEditText et_note;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        // Binding has to happen before the extra is read, because the edit branch writes straight
        // into the bound fields.
        ButterKnife.bind(this);
        title = getString(R.string.add_customer);
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("customer")) {
                // The key matches the one CustomerListActivity puts in its map and bundle, so a
                // row opened from that list lands here in edit mode.
                customerInfoModel = (CustomerInfoModel) intent.getSerializableExtra("customer");
                title = getString(R.string.edit_customer);
                et_name.setText(customerInfoModel.getName());
                et_address.setText(customerInfoModel.getAddress());
                et_phone.setText(customerInfoModel.getPhone());
                et_email.setText(customerInfoModel.getEmail());
                et_note.setText(customerInfoModel.getNote());
                type = 1;
            }
        }
        initToolBar();
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, title, true, tv_title);
        customerInfoDao = new BaseDaoImpl(this, CustomerInfoModel.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_save) {
            // The text is trimmed, so a name of only spaces counts as empty and the save stops
            // with a toast.
            String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(mInstance, getString(R.string.toast_customer_name_empty));
                return true;
            }
            // Only new customers are checked against stored names; an edit saves without this
            // lookup.
            if (type == 0) {
                try {
                    List infoList = customerInfoDao.query("name", name);
                    // Any stored row with the same name, e.g. a second "Smith", blocks the save,
                    // and a failed query also stops it and shows the error text.
                    if (infoList != null && infoList.size() > 0) {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_customer_name_exist));
                        return true;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mInstance, String.valueOf(e.getLocalizedMessage()));
                    return true;
                }
            }
            String address = et_address.getText().toString().trim();
            String phone = et_phone.getText().toString().trim();
            String email = et_email.getText().toString().trim();
            String note = et_note.getText().toString().trim();
            // All five fields are written onto the model just before saving, so whatever is in the
            // form replaces the values that were loaded.
            customerInfoModel.setName(name);
            customerInfoModel.setAddress(address);
            customerInfoModel.setPhone(phone);
            customerInfoModel.setEmail(email);
            customerInfoModel.setNote(note);
            saveCustomer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    //往数据库同步保存或编辑
    private void saveCustomer() {
        try {
            // ORMLite's status reports whether a row was inserted or updated and how many lines
            // changed.
            Dao.CreateOrUpdateStatus state = customerInfoDao.saveOrUpdate(customerInfoModel);
            // With zero changed lines the screen stays open and shows nothing; otherwise it shows
            // the toast for a create or an update and closes.
            if (state.getNumLinesChanged() > 0) {
                String string = "";
                if (state.isCreated()) {
                    string = getString(R.string.toast_save_success);
                } else if (state.isUpdated()) {
                    string = getString(R.string.toast_edit_success);
                }
                ToastUtil.showToast(mInstance, string);
                finish();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            ToastUtil.showToast(mInstance, String.valueOf(e.getLocalizedMessage()));
        }
    }
}
