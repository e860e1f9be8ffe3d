package com.priteren.ai.hvacr.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a saved report through the system chooser, with a content URI of the app's file provider.
 */
public class FileShareUtil {

    public static void shareFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, "com.priteren.ai.hvacr.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(file.getName().endsWith(".pdf") ? "application/pdf" : "application/vnd.ms-excel");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
