/*
 * Shows the files found under one directory in a swipeable list, with rename and delete on each
 * row's swipe menu and open or share on a tap. onCreateView reads the directory from the
 * arguments, binds the views and calls initView2, which builds the adapter, menus and listeners,
 * starts the loader and marks the fragment prepared. The loader (an ExportFileListLoader for that
 * directory) hands its list to onLoadFinished, which refills appModelList. The adapter and every
 * click handler index into that same list by row position. initData, reached from initView2 and
 * from lazyLoad, restarts the loader only when the view is prepared and the fragment is visible.
 */
package com.priteren.ai.hvacr.reporting.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.LazyBaseFragment;
import com.priteren.ai.hvacr.observer.ExportFileListLoader;
import com.priteren.ai.hvacr.observer.FileModel;
import com.priteren.ai.hvacr.util.FileShareUtil;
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
import com.afollestad.materialdialogs.GravityEnum;
import com.priteren.common_module.utils.FileUtil;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.priteren.common_module.adapter.common.ViewHolder;

public class FileListFragment extends LazyBaseFragment implements LoaderManager.LoaderCallbacks<List<FileModel>> {

    /**
     * Backing list shared with the adapter and all click handlers. It is changed in place (clear,
     * addAll, remove) and never replaced, so the adapter keeps showing the current contents.
     */
    private List<FileModel> appModelList = new ArrayList<FileModel>();
    private CommonAdapter<FileModel> commonAdapter;
    private SwipeMenuListView smlv_file;
    private TextView tv_no_data;
    /**
     * Directory handed to the loader. It is read from the arguments in onCreateView before
     * initView2 starts the loader, so onCreateLoader sees it set.
     */
    private String path;

    /**
     * While true, initData does not restart the loader.
     */
    private boolean mHasLoadedOnce;

    /**
     * Set true at the end of initView2 and false in onDestroyView, so initData only touches the
     * loader while views and adapter exist.
     */
    private boolean isPrepared;

    /**
     * Puts the directory under the "path" key that onCreateView reads back. Passing it through the
     * arguments Bundle lets the value come back when the system re-creates the fragment.
     */
    public static FileListFragment getInstance(String path) {
        FileListFragment sf = new FileListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        sf.setArguments(bundle);
        return sf;
    }

    /**
     * Wires the list in a fixed order. The adapter is set first, because onLoadFinished calls
     * commonAdapter.notifyDataSetChanged. Then come the swipe menu and click listeners. The loader
     * is started last, followed by the prepared flag and the first initData check.
     */
    private void initView2() {
        commonAdapter = new CommonAdapter<FileModel>(getActivity(), R.layout.item_export, appModelList) {
            @Override
            public void convert(ViewHolder holder, FileModel appExport) {
                // The extension is everything from the last dot. For example "/x/report.pdf" gives
                // ".pdf" and the PDF icon. Any other extension, such as ".xlsx" or ".png", gets
                // the Excel icon.
                String fileName = appExport.getPath();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (extension.contains("pdf")) {
                    holder.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_pdf);
                } else {
                    holder.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_excel);
                }
                // Long names get a smaller font. A 30-character name is shown at 14sp, while a
                // 25-character or shorter name, or an empty one, is shown at 16sp.
                if (!TextUtils.isEmpty(appExport.getName()) && appExport.getName().length() > 25) {
                    holder.setTextSize(R.id.tv_file_name, 14.0F);
                } else {
                    holder.setTextSize(R.id.tv_file_name, 16.0F);
                }
                holder.setText(R.id.tv_file_name, appExport.getName());
                // The last-modified time is first formatted to a fixed pattern.
                // DateUtils.getNewFormatTime then converts that string to the display pattern.
                String createTime = DateUtils.getDate("yyyy-MM-dd HH:mm:ss", appExport.getLastModified());
                String dateTimeStr = DateUtils.getNewFormatTime(context, createTime, "MM/dd/yyy HH:mm:ss");
                holder.setText(R.id.tv_file_createTime, getString(R.string.file_create_time) + " " + dateTimeStr);
            }
        };
        smlv_file.setAdapter(commonAdapter);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // The order of addMenuItem calls fixes the index passed to onMenuItemClick: 0 is
            // rename and 1 is delete. Each item is 90dp wide, converted to pixels for the current
            // screen density.
            @Override
            public void create(SwipeMenu menu) {
                // create "rename" item
                SwipeMenuItem renameItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                renameItem.setBackground(R.color.gray);
                // set item width
                renameItem.setWidth(DensityUtil.dp2px(getActivity(), 90));
                // set item title
                renameItem.setTitle(getString(R.string.file_rename));
                // set item title fontsize
                renameItem.setTitleSize(14);
                // set item title font color
                renameItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(renameItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(R.color.red);
                // set item width
                deleteItem.setWidth(DensityUtil.dp2px(getActivity(), 90));
                // set item title
                deleteItem.setTitle(getString(R.string.file_delete));
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        // set creator
        smlv_file.setMenuCreator(creator);

        // step 2. listener item click event
        smlv_file.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The row's model and File are captured as finals, so the dialog callbacks below
                // act on the row that was swiped, even after the menu closes.
                final FileModel appModel = appModelList.get(position);
                final File file = new File(appModel.getPath());
                switch (index) {
                    case 0:
                        // rename
                        if (appModel.getPath() == null || !FileUtil.exists(file)) {
                            // Shown when the model has no path or the file is no longer on disk.
                            Toast.makeText(getActivity(), getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                        } else {
                            // The input is prefilled with the name minus its last four characters,
                            // so "report.pdf" shows "report". Input is limited to 1 to 30
                            // characters. The dialog cannot be cancelled by touching outside it,
                            // so only its buttons close it.
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.dialog_title_file_rename)
                                    .content(R.string.dialog_content_file_rename)
                                    .inputType(InputType.TYPE_CLASS_TEXT)
                                    .inputRange(1, 30) // 30个字
                                    .input(appModel.getName().substring(0, appModel.getName().length() - 4), appModel.getName().substring(0, appModel.getName().length() - 4), new MaterialDialog.InputCallback() {
                                        @Override
                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                            // Surrounding spaces are trimmed before the emoji
                                            // check and before the name is built.
                                            String newFileName = input.toString().trim();
                                            // A name containing emoji is refused with a toast. In
                                            // that case dialog.dismiss is not called here.
                                            boolean withEmoji = ContainsEmojiEditText.containsEmoji(newFileName);
                                            if (!withEmoji) {
                                                dialog.dismiss();
                                                if (!appModel.getName().equals(newFileName)) {// 如果文件名发生变化
                                                    // The last four characters of the old name are kept
                                                    // as the ending; for "report.pdf" that is ".pdf".
                                                    String postfix = appModel.getName().substring(appModel.getName().length() - 4);
                                                    // The new path is the old parent directory,
                                                    // including its trailing separator, plus the new
                                                    // name and the kept ending. For example,
                                                    // "/d/SavedReports/PDF/report.pdf" renamed to
                                                    // "visit" becomes "/d/SavedReports/PDF/visit.pdf".
                                                    String newFilePath = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf(File.separatorChar) + 1)
                                                            + newFileName + postfix;
                                                    FileUtil.rename(file.getAbsolutePath(), newFilePath);
                                                    // The model is updated in place, so the row shows
                                                    // the new name without another loader run.
                                                    appModel.setName(newFileName + postfix);
                                                    appModel.setPath(newFilePath);
                                                    commonAdapter.notifyDataSetChanged();
                                                }
                                            } else {
                                                Toast.makeText(getActivity(), R.string.toast_unsupport_emoji, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                            // 点击取消按钮, 取消对话框显示
                                            dialog.dismiss();
                                        }
                                    })
                                    .cancelable(false).show();
                        }
                        break;
                    case 1:
                        if (appModel.getPath() == null || !FileUtil.exists(file)) {
                            Toast.makeText(getActivity(), getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                        } else {
                            // Deletion asks for confirmation first, and the dialog can only be
                            // closed by its buttons.
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.dialog_title_file_delete)
                                    .content(R.string.dialog_content_file_delete)
                                    .positiveText(R.string.label_sure)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                            dialog.dismiss();
                                            // The path and existence are checked again at confirm
                                            // time, because the file may have changed while the
                                            // dialog was open.
                                            if (appModel.getPath() != null && FileUtil.exists(file)) {
                                                FileUtil.delete(file);
                                                // Removes the row by the position captured at swipe
                                                // time, keeping the list in step with the file just
                                                // deleted.
                                                appModelList.remove(position);
                                                commonAdapter.notifyDataSetChanged();
                                                // 显示暂无数据...
                                                if (appModelList.size() > 0) {
                                                    tv_no_data.setVisibility(View.GONE);
                                                } else {
                                                    tv_no_data.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                Toast.makeText(getActivity(), getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .negativeText(R.string.label_cancel)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .cancelable(false).show();
                        }
                        break;
                }
                return false;
            }
        });


        // 其他操作（点击文件）
        smlv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Tapping a row offers the actions from the select_action_type array. The
                // selection index picks the action: 0 opens the file and 1 shares it.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.dialog_action_title)
                        .titleGravity(GravityEnum.CENTER)
                        .items(R.array.select_action_type)
                        .itemsGravity(GravityEnum.CENTER)
                        .itemsColor(R.color.colorPrimary)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The model is looked up when an action is chosen, using the
                                // position of the tapped row.
                                FileModel appModel = appModelList.get(position);
                                File file = new File(appModel.getPath());
                                switch (which) {
                                    case 0:
                                        // open it
                                        if (appModel.getPath() == null || !FileUtil.exists(file)) {
                                            Toast.makeText(getActivity(), R.string.logger_file_error, Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Hands the file's path to IntentUtil.toFileActivity
                                            // to open it.
                                            IntentUtil.toFileActivity(getActivity(), appModel.getPath());
                                        }
                                        break;
                                    case 1:
                                        // share it
                                        if (appModel.getPath() == null || !FileUtil.exists(file)) {
                                            Toast.makeText(getActivity(), getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Passes the File itself to FileShareUtil for sharing.
                                            FileShareUtil.shareFile(getActivity(), file);
                                        }
                                        break;
                                }
                            }
                        })
                        .show();
            }
        });

        // Starts the loader under id 0. onCreateLoader ignores the id, so this loader and the one
        // restarted under id 2 in initData both list the same directory.
        getLoaderManager().initLoader(0, null, this);

        // The flag is set before initData so its prepared check can pass on this first call.
        isPrepared = true;
        initData();
    }

    @Override
    public View initView() {
        // Returns no view; the layout is inflated in onCreateView, which this class overrides.
        return null;
    }

    @Override
    public void initData() {
        // A reload runs only when all three hold: views wired, fragment visible, and the loaded
        // flag still false.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            // restartLoader discards any earlier result under id 2 and loads again.
            getLoaderManager().restartLoader(2, null, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_files_list, container, false);
        smlv_file = (SwipeMenuListView) view.findViewById(R.id.smlv_file);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        // Must be read before initView2, since initView2 starts the loader and onCreateLoader uses
        // this path.
        path = getArguments().getString("path");
        initView2();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a later lazyLoad does not restart the loader against views that are gone.
        isPrepared = false;
    }

    @Override
    public Loader<List<FileModel>> onCreateLoader(int id, Bundle args) {
        // Ignores id and args; every loader this fragment creates scans the path from the
        // arguments.
        return new ExportFileListLoader(getActivity(), path);
    }

    @Override
    public void onLoadFinished(Loader<List<FileModel>> loader, List<FileModel> data) {
        // Clears and refills the same list instance rather than replacing it, because the adapter
        // holds a reference to it.
        appModelList.clear();
        appModelList.addAll(data);
        commonAdapter.notifyDataSetChanged();
        // 显示暂无数据...
        if (appModelList.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<FileModel>> loader) {
        // Drops the old results so the list shows no stale rows. The list is then empty, so the
        // empty-data text is always shown here.
        appModelList.clear();
        commonAdapter.notifyDataSetChanged();
        // 显示暂无数据...
        if (appModelList.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void lazyLoad() {
        // Delegates to initData, so a lazy load restarts the loader only under the same
        // conditions.
        initData();
    }
}
