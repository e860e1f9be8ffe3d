/*
 * Copies the bundled raw database resource into the app's database directory under a fixed file
 * name. The copy runs on every call that passes the update flag, and otherwise only when the file
 * is missing.
 */
package com.priteren.ai.hvacr.util;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.HvacrApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PTDBUtil {

    //DB file name
    private final static String PT_DB_NAME = "pt_v27.db";
    /**
     * Always replaces any existing file. An IOException is printed and any partly written file
     * is removed.
     */
    private static void copyDbFiles() {
        File file = HvacrApplication.getAppContext().getDatabasePath(PT_DB_NAME);

        try {
            // mkdir creates only the last directory level, so the parent's own parent must already
            // exist.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdir();
            }
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            InputStream is = HvacrApplication.getAppContext().getResources().openRawResource(R.raw.pt);
            FileOutputStream fos = new FileOutputStream(file);
            // available() is only an estimate, so the stream is read to its end
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            is.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }


    /**
     * With isUpdate the copy always runs and replaces any existing file; without it the copy runs
     * only when isDbExist reports no file.
     */
    public static void importData(boolean isUpdate) {
        boolean result = isDbExist();
        if (isUpdate) {
            copyDbFiles();
        } else {
            if (!result) {
                copyDbFiles();
            }
        }
    }


    /**
     * Checks only that the file exists, not its size or content.
     */
    public static boolean isDbExist() {

        String filePath = HvacrApplication.getAppContext().getDatabasePath(PT_DB_NAME).getAbsolutePath();

        File file = new File(filePath);

        return file.exists();
    }

}
