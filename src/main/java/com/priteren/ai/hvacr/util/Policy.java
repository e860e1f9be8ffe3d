/*
 * Builds and shows a terms dialog whose message is the given content, a blank line, then two
 * tappable link phrases joined by a connector string. The Chinese variant wraps both titles in
 * book-title marks, and the English variant joins them with " and ". The dialog cannot be
 * dismissed by back or an outside tap, so it closes only through its two buttons. Link taps and
 * the agree or disagree answer all go to the caller's RuleListener, and one shared instance is
 * handed out by getInstance.
 */
package com.priteren.ai.hvacr.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priteren.ai.hvacr.R;

/**
 * The terms dialog shown before first use: the text, links to the terms of service and the privacy
 * policy, and agree / disagree. The answer goes to the {@link RuleListener}.
 */
public class Policy {

    /**
     * Created on the first getInstance call and then reused; the class keeps no other state, so
     * every dialog's data comes from its call arguments.
     */
    private static Policy mInstance;

    public interface RuleListener {
        /**
         * @param agree true when the user accepted the terms
         */
        void rule(boolean agree);

        /**
         * The terms of service link was tapped.
         */
        void oneClick();

        /**
         * The privacy policy link was tapped.
         */
        void twoClick();
    }

    public static Policy getInstance() {
        if (mInstance == null) {
            mInstance = new Policy();
        }
        return mInstance;
    }

    public void showRuleDialogZh(Activity activity, String title, String content, int colorRes, RuleListener listener) {
        showRuleDialog(activity, title, content, "《" + activity.getString(R.string.terms_of_service) + "》",
                "和", "《" + activity.getString(R.string.privacy_policy) + "》", colorRes, listener);
    }

    public void showRuleDialogEN(Activity activity, String title, String content, int colorRes, RuleListener listener) {
        showRuleDialog(activity, title, content, activity.getString(R.string.terms_of_service),
                " and ", activity.getString(R.string.privacy_policy), colorRes, listener);
    }

    private void showRuleDialog(Activity activity, String title, String content, String one, String and,
                                String two, int colorRes, final RuleListener listener) {
        // Resolved once here and captured by both link spans, so the two links always share one
        // colour.
        final int color = ContextCompat.getColor(activity, colorRes);
        // The two line breaks put the link line below the content as a separate paragraph.
        SpannableStringBuilder text = new SpannableStringBuilder(content).append("\n\n");
        appendLink(text, one, color, new Runnable() {
            @Override
            public void run() {
                listener.oneClick();
            }
        });
        text.append(and);
        appendLink(text, two, color, new Runnable() {
            @Override
            public void run() {
                listener.twoClick();
            }
        });

        // Because setCancelable is false, the only way to close the dialog is through a button, so
        // the listener gets either rule(true) or rule(false).
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.rule_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.rule(true);
                    }
                })
                .setNegativeButton(R.string.rule_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.rule(false);
                    }
                })
                .create();
        dialog.show();
        // The message view can be found only after show() has built the dialog. Without
        // LinkMovementMethod the spans are drawn in colour, but taps never reach their onClick; if
        // the view is not found, the links stay inert.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * The start index is taken before the append, so the span covers exactly the link text.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends, such as the connector, from joining the span.
     */
    private static void appendLink(SpannableStringBuilder text, String link, final int color, final Runnable onClick) {
        int start = text.length();
        text.append(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the caller's colour in place of the default link colour and removes the
                // underline.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
