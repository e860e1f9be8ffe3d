/*
 * Tests saving the current screen as a PDF and handling the saved files. Each save builds a new
 * tools screen, captures it, and submits a save screen with a name, an address and notes. Results
 * that arrive later are polled with short real sleeps and main-looper idles. Name checks are
 * verified through toasts. The list screen's row buttons and item click drive rename, open and
 * delete on files in SavedReports/Screenshot.
 */
package com.priteren.ai.hvacr.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.tools.ToolsActivity;
import com.priteren.ai.hvacr.util.ScreenShotUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    /**
     * Builds every screen anew on each call; the capture goes in the "bitmap" extra, and clicking
     * the save menu item runs the name checks and then the save if they pass; the save screen is
     * returned so callers can read its toast, strings and files folder.
     */
    private ScreenshotSaveActivity saveAs(String name) {
        ToolsActivity screen = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenshotSaveActivity.class)
                .putExtra("bitmap", ScreenShotUitl.getSaveCurrentImage(screen));
        ScreenshotSaveActivity save = Robolectric.buildActivity(ScreenshotSaveActivity.class, intent).setup().get();
        save.et_name.setText(name);
        save.et_address.setText("12 Main Street");
        save.et_notes.setText("Compressor replaced");
        shadowOf(save).clickMenuItem(R.id.menu_save);
        return save;
    }

    @Test
    public void screenIsSavedAsAPdfAndListed() throws Exception {
        ScreenshotSaveActivity save = saveAs("Site 1");
        File pdf = new File(save.getExternalFilesDir(null), "SavedReports/Screenshot/Site 1.pdf");
        // the PDF is written on a worker thread; its result opens the screenshot list
        Intent next = null;
        // Polls at most 200 times at 25 ms each, about 5 s; if nothing starts, next stays null and
        // the class-name check throws.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            next = shadowOf(save).getNextStartedActivity();
        }
        assertEquals(ScreenshotActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pdf.exists());
        PdfReader reader = new PdfReader(pdf.getPath());
        // Page 1 must hold all three entered fields; the text is also the assertion message, so a
        // failure shows what was written.
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertTrue(text, text.contains("Site 1") && text.contains("12 Main Street") && text.contains("Compressor replaced"));

        ScreenshotActivity list = Robolectric.buildActivity(ScreenshotActivity.class).setup().get();
        // Waits up to 100 times 20 ms for the list to fill, then expects exactly one file, the one
        // just saved.
        for (int i = 0; i < 100 && list.smlv_file.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.smlv_file.getAdapter().getCount());
    }

    @Test
    public void emptyOrUnsafeOrTakenNamesAreRefused() throws Exception {
        ScreenshotSaveActivity save = saveAs("");
        assertEquals(save.getString(R.string.toast_screen_shot_name_empty), ShadowToast.getTextOfLatestToast());
        saveAs("a/b");
        // Uses startsWith, so only the start of the toast is fixed.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(save.getString(R.string.name_invalide)));
        // mkdirs returns false when the folder already exists, hence the isDirectory fallback; the
        // test shows that an empty Taken.pdf is enough for the name to count as taken.
        File dir = new File(save.getExternalFilesDir(null), "SavedReports/Screenshot");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        assertTrue(new File(dir, "Taken.pdf").createNewFile());
        saveAs("Taken");
        assertEquals(save.getString(R.string.toast_screen_shot_file_exists), ShadowToast.getTextOfLatestToast());
    }

    private static void clickMenu(ListView list, int position, int index) {
        // getView with a null convertView inflates a new row; the buttons are the children of its
        // first child from position 1 on, so index 0 clicks child 1 (rename here) and index 1
        // clicks child 2 (delete here).
        ViewGroup line = (ViewGroup) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0);
        line.getChildAt(1 + index).performClick();
    }

    private static MaterialDialog dialog() {
        // Returns the newest dialog on each call, so repeated calls after one click reach the same
        // dialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listedScreenshotIsRenamedOpenedAndDeleted() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "SavedReports/Screenshot");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        // Only the header bytes are written, since listing, renaming and opening here need just a
        // file with a .pdf name.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Site 2.pdf"))) {
            out.write("%PDF-1.4".getBytes("US-ASCII"));
        }
        ScreenshotActivity list = Robolectric.buildActivity(ScreenshotActivity.class).setup().get();
        for (int i = 0; i < 100 && list.smlv_file.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        clickMenu(list.smlv_file, 0, 0);
        // The rename box starts with the name without ".pdf", and entering Roof gives Roof.pdf.
        assertEquals("Site 2", dialog().getInputEditText().getText().toString());
        dialog().getInputEditText().setText("Roof");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        File renamed = new File(dir, "Roof.pdf");
        assertTrue(renamed.exists() && !new File(dir, "Site 2.pdf").exists());

        // FileProvider keeps the roots of its authority for the whole process; each test has new folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Clicking row 0 opens the file with a view intent, and the clear above lets FileProvider
        // rebuild its roots for this test's folder.
        list.smlv_file.performItemClick(list.smlv_file.getAdapter().getView(0, null, list.smlv_file), 0, 0);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString().endsWith("Roof.pdf"));

        clickMenu(list.smlv_file, 0, 1);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Once the delete is confirmed, both the file and its list row are gone.
        assertTrue(!renamed.exists());
        assertEquals(0, list.smlv_file.getAdapter().getCount());
    }
}
