package com.priteren.ai.hvacr.observer;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.priteren.common_module.utils.FileUtil;

/**
 * Loads the exported PDF and Excel files, newest first, and reloads when the export directory changes.
 */
public class ExportFileListLoader extends AsyncTaskLoader<List<FileModel>> {
    private ExportFileObserver mExportFileObserver;
    private static final String TAG = "ExportFileListLoader";
    // We hold a reference to the Loader’s data here.
    private List<FileModel> mApps;
    private String mPath;

    public ExportFileListLoader(Context ctx, String path) {
        super(ctx);
        File file = getContext().getExternalFilesDir(null);
        if (file != null) {
            // The suffix is appended with no separator, so path should start with one: "/exports"
            // gives ".../files/exports". If getExternalFilesDir returns null, mPath stays null.
            mPath = file.getPath() + path;
            Log.d(TAG, "generate file dir :" + mPath);
            // The folder is watched below, so it must exist before any export has made it.
            new File(mPath).mkdirs();
        }
        // Watching starts here, before any load, so a change made before the first start still
        // raises the content-changed flag.
        if (mPath != null) {
            mExportFileObserver = new ExportFileObserver(mPath, this);
            mExportFileObserver.startWatching(); // START OBSERVING
        }
    }

    /**
     * This is where the bulk of our work is done. This function is called in a background thread and should generate a new set of data to
     * be published by the loader.
     */
    @Override
    public List<FileModel> loadInBackground() {

        List<File> fileList = FileUtil.listFiles(mPath, "PDF", "XLS", "XLSX");
        List<FileModel> resultList = new ArrayList<>();
        // A null listing yields an empty list, not null. mApps is then non-null after the first
        // load, and a later start reloads only if the content changed.
        if (null != fileList) {
            // Sorts descending by lastModified, so the newest export comes first.
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.compare(o2.lastModified(), o1.lastModified());
                }
            });
            for (File file : fileList) {
                // Each FileModel stores name, size, path and time as they were during this load.
                // Later changes to a file show up only after a reload.
                resultList.add(new FileModel(file.getName(), file.length(), file.getAbsolutePath(), file.lastModified()));
            }
        }
        return resultList;
    }

    /**
     * Called when there is new data to deliver to the client. The super class will take care of delivering it; the implementation here just adds a little more logic.
     */
    @Override
    public void deliverResult(List<FileModel> apps) {
        if (isReset() && apps != null) {
            // The Loader has been reset; release the resources of the new data.
            // This can happen when the Loader is reset while an asynchronous query is working in the background. That is, when the background thread
            // finishes its work and attempts to deliver the results to the client, it will see here that the Loader has been reset and discard
            // any resources associated with the new data as necessary.
            onReleaseResources(apps);
        }
        // Hold a reference to the old data so it doesn't get garbage collected. We must protect it until the new data has been delivered.
        List<FileModel> oldApps = mApps;
        mApps = apps;
        if (isStarted()) {
            // If the Loader is in a started state, deliver the results to the client. The superclass method does this for us.
            super.deliverResult(apps);
        }
        // Invalidate the old data as we don't need it any more.
        if (oldApps != null) {
            onReleaseResources(oldApps);
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    public void onStartLoading() {
        if (mApps != null) {
            // If we currently have a result available, deliver it immediately.
            deliverResult(mApps);
        }
        // The observer is recreated and started here.
        if (mExportFileObserver == null && mPath != null) {
            mExportFileObserver = new ExportFileObserver(mPath, this);
            mExportFileObserver.startWatching();
        }
        // takeContentChanged reads and clears the flag that onContentChanged set while the loader
        // was stopped, so one change causes one reload.
        if (takeContentChanged() || mApps == null) {
            // If the data has changed since the last time it was loaded or is not currently available, start a load.
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader
     */
    @Override
    public void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(List<FileModel> apps) {
        super.onCanceled(apps);
        // At this point we can release the resources associated with 'apps' if needed.
        onReleaseResources(apps);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    public void onReset() {
        super.onReset();
        // Ensure the loader is stopped
        onStopLoading();
        // At this point we can release the resources associated with 'apps' if needed.
        if (mApps != null) {
            onReleaseResources(mApps);
            mApps = null;
        }

        // Stop monitoring for changes.
        if (mExportFileObserver != null) {
            // Watching stops before the reference is dropped, so no further events reach a loader
            // that has been reset.
            mExportFileObserver.stopWatching();
            mExportFileObserver = null;
        }
    }

    /**
     * Helper function to take care of releasing resources associated with an actively loaded data set.
     */
    public void onReleaseResources(List<FileModel> apps) {
        // For a simple List<> there is nothing to do.
        // For something like a Cursor, we would close it here.
    }
}
