/*
 * Lists the files that ExportFileListLoader finds under "/SavedReports/Screenshot". The user can
 * open a file by tapping it, or rename or delete it from a swipe menu. onCreate binds views and
 * calls initToolBar, which builds the adapter over appModelList, sets up the swipe menu and its
 * handler, and finally starts loader 0 with this activity as callbacks. onLoadFinished and
 * onLoaderReset refill or empty appModelList in place and notify the adapter, so the adapter must
 * exist before the loader starts. Rename and delete change the file on disk, then patch the
 * matching FileModel or list entry directly.
 */
package com.priteren.ai.hvacr.screenshot.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.observer.ExportFileListLoader;
import com.priteren.ai.hvacr.observer.FileModel;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.common_module.widget.ContainsEmojiEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.utils.DensityUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.common_module.utils.FileUtil;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.priteren.common_module.adapter.common.ViewHolder;

public class ScreenshotActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<List<FileModel>> {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.smlv_file)
    public SwipeMenuListView smlv_file;

    /**
     * Shared with the adapter and only ever cleared and refilled, never reassigned, so the adapter
     * always sees the current contents.
     */
    private List<FileModel> appModelList = new ArrayList<>();
    private CommonAdapter<FileModel> commonAdapter;

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot);
        ButterKnife.bind(this);
        initToolBar();
    }

    @Override
    public Loader<List<FileModel>> onCreateLoader(int id, Bundle args) {
        // The id is ignored and every call builds the same loader; only id 0 is started, at the
        // end of initToolBar.
        return new ExportFileListLoader(mInstance, "/SavedReports/Screenshot");
    }

    @Override
    public void onLoaderReset(Loader<List<FileModel>> loader) {
        // When the loader's data is discarded, the list is emptied so that no row keeps showing
        // entries from that data.
        appModelList.clear();
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished(Loader<List<FileModel>> loader, List<FileModel> data) {
        // Copies into the existing list rather than assigning data, because the adapter holds the
        // appModelList reference.
        appModelList.clear();
        appModelList.addAll(data);
        commonAdapter.notifyDataSetChanged();
    }

    //初始化Toolbar
    public void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.title_screen_save), true, tv_title);

        //初始化adapter
        commonAdapter = new CommonAdapter<FileModel>(this, R.layout.item_export, appModelList) {
            @Override
            public void convert(ViewHolder holder, final FileModel appModel) {
                String path = appModel.getPath();
                // The suffix from the last dot picks the icon: any suffix containing "pdf" shows
                // the PDF icon, and every other suffix shows the spreadsheet icon.
                String pathEnd = path.substring(path.lastIndexOf("."));
                if (pathEnd.contains("pdf")) {
                    holder.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_pdf);
                } else {
                    holder.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_excel);
                }

                // Names longer than 25 characters get text size 14, others 16, so long names fit
                // the row; an empty name takes the larger size.
                if (!TextUtils.isEmpty(appModel.getName()) && appModel.getName().length() > 25) {
                    holder.setTextSize(R.id.tv_file_name, 14);
                } else {
                    holder.setTextSize(R.id.tv_file_name, 16);
                }
                holder.setText(R.id.tv_file_name, appModel.getName());
                // The last-modified timestamp is formatted with the given pattern and shown after
                // the localized label.
                String createTime = DateUtils.getDate("yyyy-MM-dd HH:mm:ss", appModel.getLastModified());

                holder.setText(R.id.tv_file_createTime, getString(R.string.file_create_time) + " " + createTime);
            }
        };

        smlv_file.setAdapter(commonAdapter);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "rename" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        mInstance);
                openItem.setBackground(R.color.gray);
                // 90 dp is converted to pixels for the current screen density, so both buttons
                // keep the same physical width on any device.
                openItem.setWidth(DensityUtil.dp2px(mInstance, 90));
                openItem.setTitle(getString(R.string.file_rename));

                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mInstance);
                deleteItem.setBackground(R.color.red);

                deleteItem.setWidth(DensityUtil.dp2px(mInstance, 90));
                deleteItem.setTitle(getString(R.string.file_delete));
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        smlv_file.setMenuCreator(creator);
        // step 2. listener item click event
        smlv_file.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The position indexes appModelList directly, which works because the adapter
                // shows that list in the same order.
                final FileModel appModel = appModelList.get(position);
                final File file = new File(appModel.getPath());
                switch (index) {
                    case 0:
                        // Rename runs only while the file is still on disk; otherwise the file
                        // error toast is shown and no dialog opens.
                        if (appModel.getPath() != null && FileUtil.exists(file)) {
                            // The dialog accepts 1 to 30 characters and prefills both hint and
                            // text with the current name minus its last four characters, e.g.
                            // "chart.pdf" becomes "chart". Because it is not cancelable, it can be
                            // closed only through its buttons.
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.dialog_title_file_rename)
                                    .content(R.string.dialog_content_file_rename)
                                    .inputType(InputType.TYPE_CLASS_TEXT)
                                    .inputRange(1, 30)
                                    .input(appModel.getName().substring(0, appModel.getName().length() - 4), appModel.getName().substring(0, appModel.getName().length() - 4), new MaterialDialog.InputCallback() {
                                        @Override
                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                            // Input is trimmed before checking; a name containing
                                            // emoji is rejected with a toast, and the file is left
                                            // alone.
                                            String logFileName = input.toString().trim();
                                            if (!ContainsEmojiEditText.containsEmoji(logFileName)) {
                                                dialog.dismiss();
                                                if (!appModel.getName().equals(logFileName)) {
                                                    // The new path keeps the old directory up to and
                                                    // including the last separator and appends ".pdf" to
                                                    // the typed name, e.g. "dir/a.pdf" renamed to "b"
                                                    // becomes "dir/b.pdf".
                                                    String newPath = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf(File.separatorChar) + 1) + logFileName + ".pdf";
                                                    FileUtil.rename(file.getAbsolutePath(), newPath);
                                                    // The model is updated in place instead of
                                                    // reloading, so after notifyDataSetChanged the row
                                                    // shows the new name and later taps use the new
                                                    // path.
                                                    appModel.setName(logFileName + ".pdf");
                                                    appModel.setPath(newPath);
                                                    commonAdapter.notifyDataSetChanged();
                                                }
                                            } else {
                                                Toast.makeText(mInstance, R.string.toast_unsupport_emoji, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .cancelable(false)
                                    .show();
                        } else {
                            Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 1:
                        if (appModel.getPath() != null && FileUtil.exists(file)) {
                            // Deletion asks for confirmation first; like rename, the dialog can
                            // only be closed with its buttons.
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.dialog_title_file_delete)
                                    .content(R.string.dialog_content_file_delete)
                                    .positiveText(R.string.label_sure)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            // Existence is checked again because time passes
                                            // between opening the dialog and confirming it.
                                            if (appModel.getPath() != null && FileUtil.exists(file)) {
                                                FileUtil.delete(file);
                                                // The entry is removed from the shared list and the
                                                // adapter is refreshed directly, without going back
                                                // through the loader.
                                                appModelList.remove(position);
                                                commonAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .negativeText(R.string.label_cancel)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .cancelable(false)
                                    .show();
                        } else {
                            Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                        }

                        break;
                }
                // Returning false lets the swipe menu close after either action.
                return false;
            }
        });

        smlv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row opens the file through IntentUtil if the file still exists;
                // otherwise the same file error toast as the menu actions is shown.
                FileModel appModel = appModelList.get(position);
                File file = new File(appModel.getPath());
                if (appModel.getPath() != null && FileUtil.exists(file)) {
                    IntentUtil.toFileActivity(mInstance, appModel.getPath());
                } else {
                    Toast.makeText(mInstance, R.string.logger_file_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // initLoader reuses a running loader with id 0 if one exists; otherwise it creates one
        // through onCreateLoader. Its results arrive in onLoadFinished, which needs commonAdapter,
        // so this call comes last.
        LoaderManager loaderManager = getSupportLoaderManager();
        loaderManager.initLoader(0, null, this);
    }
}
