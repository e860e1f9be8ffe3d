/*
 * Checks that the export file loader lists a folder's report files by last-modified time, newest
 * first, and leaves other files out. It uses empty files whose times are set by hand.
 */
package com.priteren.ai.hvacr.observer;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExportFileListLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The file is empty; only its name and modification time matter to the loader.
     */
    private File save(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void savedReportsAreListedNewestFirstAndOtherFilesLeftOut() throws Exception {
        File dir = new File(context.getExternalFilesDir(null), "SavedReports/PDF");
        dir.mkdirs();
        save(dir, "SMG-1_20240501100000.pdf", 1_000_000L);
        save(dir, "notes.txt", 3_000_000L);
        // The upper-case extension must still be accepted.
        save(dir, "DMG-1_20240502100000.XLSX", 2_000_000L);
        save(dir, "ICT-1_20240503100000.xls", 4_000_000L);

        // The folder is given relative to the app's external files folder, with a leading slash.
        List<FileModel> files = new ExportFileListLoader(context, "/SavedReports/PDF").loadInBackground();

        // The .txt file is dropped even though its time is the second newest. The three left are
        // ordered by times of 4, 2 and 1 million ms.
        assertEquals(3, files.size());
        assertEquals("ICT-1_20240503100000.xls", files.get(0).getName());
        assertEquals("DMG-1_20240502100000.XLSX", files.get(1).getName());
        assertEquals("SMG-1_20240501100000.pdf", files.get(2).getName());
        assertEquals(new File(dir, "SMG-1_20240501100000.pdf").getAbsolutePath(), files.get(2).getPath());
    }
}
