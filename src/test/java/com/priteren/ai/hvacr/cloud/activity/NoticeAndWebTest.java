/*
 * Checks two cloud-backed flows. First, a text notice from the cloud appears in the home screen's
 * marquee, opens NoticeDetailActivity with its title and its content stripped of HTML, and stays
 * hidden on later home screens once closed. Second, a WebActivity starts ScanActivity on finish
 * only when it was opened with the fromAdv extra.
 */
package com.priteren.ai.hvacr.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priteren.ai.hvacr.cloud.CloudTestBase;
import com.priteren.ai.hvacr.help.WebActivity;
import com.priteren.ai.hvacr.home.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The cloud's notice on the home screen and its detail; web pages and where leaving them goes. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndWebTest extends CloudTestBase {

    @Test
    public void theHomeScreensNoticeOpensItsDetailUntilItIsClosed() throws Exception {
        Map<String, Object> notice = new HashMap<>();
        notice.put("noticeId", 7);
        notice.put("noticeType", 1);
        notice.put("noticeTitle", "Service day");
        notice.put("noticeContent", "<p>Closed on <b>Friday</b></p>");
        cloud.notices.add(notice);
        ScanActivity home = home();
        // The notice arrives from the cloud after the screen is built, so the marquee is awaited
        // before it is tapped.
        await(() -> home.ll_marqueeView.getVisibility() == View.VISIBLE);
        home.tv_marquee.performClick();
        // Started intents are queued in order; intents without a component are skipped until the
        // explicit one for the detail screen is reached.
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(home).getNextStartedActivity();
        NoticeDetailActivity detail = open(NoticeDetailActivity.class, next);
        assertEquals("Service day", detail.tv_title.getText().toString());
        // The content's HTML tags are dropped, so "<p>Closed on <b>Friday</b></p>" reads "Closed
        // on Friday"; trim ignores any whitespace around it.
        assertEquals("Closed on Friday", ((TextView) detail.ll_content.getChildAt(0)).getText().toString().trim());

        // closed once, it no longer shows
        home.iv_close_notification.performClick();
        // A fresh home screen fetches the same notice again, so the close must be remembered for
        // the marquee to stay GONE.
        ScanActivity again = home();
        settle();
        assertEquals(View.GONE, again.ll_marqueeView.getVisibility());
    }

    @Test
    public void onlyAPageOpenedFromTheAdvertGoesOnToTheHomeScreen() {
        Intent intent = new Intent().putExtra("title", "Help").putExtra("url", cloud.url() + "help");
        // The page gets a copy, so adding fromAdv to intent further down does not reach this first
        // page.
        WebActivity page = open(WebActivity.class, new Intent(intent));
        page.finish();
        assertNull(shadowOf(page).getNextStartedActivity());

        // Same title and url, now with fromAdv set to true; on finish, only this page starts the
        // home screen.
        WebActivity advert = open(WebActivity.class, intent.putExtra("fromAdv", true));
        advert.finish();
        assertEquals(ScanActivity.class.getName(), shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
    }
}
