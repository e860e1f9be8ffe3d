/*
 * Watches one directory and, on create, delete, modify or move events, asks the linked loader to
 * reload. The file system reports events on a background thread, so each reload request is sent
 * over to the main thread.
 */
package com.priteren.ai.hvacr.observer;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

public class ExportFileObserver extends FileObserver {
    private static final String TAG = "ExportFileObserver";
    private ExportFileListLoader mLoader;
    private int event_mask = FileObserver.CREATE | FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.CLOSE_WRITE;


    public ExportFileObserver(String path) {
        super(path);
    }

    public ExportFileObserver(String path, int mask) {
        super(path, mask);
    }

    public ExportFileObserver(String path, ExportFileListLoader exportFileListLoader) {
        super(path);
       this.mLoader = exportFileListLoader;
    }

    @Override
    public void onEvent(int i, @Nullable String s) {
        // Raw events can carry flag bits outside ALL_EVENTS, such as the bit marking a directory,
        // so these are masked off to let the case labels match.
        int event = i & FileObserver.ALL_EVENTS;
        Log.d(TAG, "onEvent event:" + event + " path:" + s);
        switch (event) {
            case FileObserver.CREATE:
            case FileObserver.DELETE:
            case FileObserver.DELETE_SELF:
            case FileObserver.MODIFY:
            case FileObserver.MOVE_SELF:
            case FileObserver.MOVED_TO:
            case FileObserver.MOVED_FROM:
                // Loader.onContentChanged must run on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> mLoader.onContentChanged());
                break;
        }
    }

}
