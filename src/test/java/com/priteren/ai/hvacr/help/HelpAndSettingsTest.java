/*
 * Drives the help and settings screens under Robolectric. The first test points the app at a local
 * cloud server through the stored host URL and follows each help link in turn: the bundled PDF
 * manual, the user manual page, which must answer over HTTP, its video, and the about screen's
 * version. The second test changes the settings controls, checks the values written to shared
 * preferences, and shows a later screen honouring the keep-screen-on choice.
 */
package com.priteren.ai.hvacr.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.settings.SettingActivity;
import com.priteren.ai.hvacr.stubs.CloudStandIn;
import com.priteren.ai.hvacr.tools.ToolsActivity;
import com.priteren.common_module.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class HelpAndSettingsTest {

    @Test
    public void helpOpensTheManualsAndAbout() throws Exception {
        CloudStandIn cloud = new CloudStandIn().start();
        // The host pref is committed before HelpActivity is built, so links derived from the host
        // point at this server.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(APIAction.PREF_HOST_URL, cloud.url()).commit();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();

        help.findViewById(R.id.tv_manual_pdf).performClick();
        Intent pdf = shadowOf(help).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF screen receives a file path; the file's first five bytes must be "%PDF-", the
        // signature every PDF file starts with, which shows a real PDF was written there.
        File manual = new File(pdf.getStringExtra("filePath"));
        byte[] head = new byte[5];
        try (FileInputStream in = new FileInputStream(manual)) {
            assertEquals(5, in.read(head));
        }
        assertEquals("%PDF-", new String(head, "US-ASCII"));

        help.findViewById(R.id.tv_user_manual).performClick();
        Intent manualIntent = shadowOf(help).getNextStartedActivity();
        // The expected address is getHostUrl followed by the manual's path.
        assertEquals(APIAction.getHostUrl() + "manual/user_manual.html", manualIntent.getStringExtra("webUrl"));
        UserManualDetailActivity detail = Robolectric.buildActivity(UserManualDetailActivity.class, manualIntent).setup().get();
        detail.ll_web.performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // the page the web view loads is there
        HttpURLConnection page = (HttpURLConnection) new URL(web.getStringExtra("url")).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        cloud.stop();
        detail.ll_media.performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("url").endsWith(".mp4"));

        help.findViewById(R.id.tv_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        assertEquals(AboutActivity.getAppVersionName(about), about.tv_app_version_name.getText().toString());
    }

    @Test
    public void settingsAreWrittenAndOtherScreensFollowThem() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.sc_keep_screen_on)).setChecked(true);
        ((SwitchCompat) settings.findViewById(R.id.sc_sound)).setChecked(false);
        ((Spinner) settings.findViewById(R.id.sp_language)).setSelection(1);
        ((Spinner) settings.findViewById(R.id.sp_data_logging_interval)).setSelection(2);
        // Runs the tasks that the control changes queued on the main looper, so the preferences
        // are written before they are read.
        ShadowLooper.idleMainLooper();

        // Spinner positions map to stored strings: position 1 of the language list stores "0", and
        // position 2 of the logging interval list stores "5". The defaults passed differ from
        // these, so an unwritten key fails.
        assertEquals("0", PreferenceUtils.getPrefString(settings, "pref_change_language", "-1"));
        assertEquals("5", PreferenceUtils.getPrefString(settings, "pref_default_data_logging_interval", "1"));
        assertEquals(false, PreferenceUtils.getPrefBoolean(settings, "pref_sound", true));
        // every screen keeps the display on from then on
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        // ToolsActivity is built after the switch was set, so its window carrying
        // FLAG_KEEP_SCREEN_ON shows that another screen reads the setting; a nonzero AND means the
        // bit is set.
        assertTrue((tools.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
