/*
 * Opens the date-time picker on a field whose text lies after the allowed range. It confirms the
 * dialog through the button that carries the label_sure text and checks what is written back into
 * the field. findText locates that button by walking the dialog's view tree.
 */
package com.priteren.ai.hvacr.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PickerUtilsTest {

    /**
     * Searches depth first in child order and returns the first view whose whole text equals the
     * given string. Returns null when no view matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dateTimeOutsideTheRangeIsPickedAtTheRangeEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        TextView field = new TextView(activity);
        // 20 March lies after the range end of 15 February. The field's own time, 10:05, differs
        // from the end's 00:00.
        field.setText("2024-03-20 10:05");

        PickerUtils.onDateTimePicker(activity, field, "2024-01-31 00:00", "2024-02-15 00:00");
        // The picker is the only dialog this test shows, so the latest dialog is the picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), activity.getString(R.string.label_sure)).performClick();

        // year and month stand on the end, so the day is held to the 15th; the time keeps its wheels
        assertEquals("2024-02-15 10:05", field.getText().toString());
    }
}
