package com.priteren.ai.hvacr.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 全HTML解析的TextView
 *
 */
public class TextViewForFullHtml extends AppCompatTextView {
    /**
     * The context of this instance; HJURLSpan opens links with the context of its own view.
     */
    private Context mContext;

    public TextViewForFullHtml(Context context) {
        super(context);
        mContext = context;
    }

    private void txtViewSetText(TextView txtView, CharSequence text, final TextView.BufferType type) {
        // Text that is not Spannable is not set, so the view keeps its previous text.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            // The copy carries the same spans at the same offsets, so start and end can be read
            // from sp while the spans are swapped on style.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            if (urls.length > 0) {
                // LinkMovementMethod routes taps to the spans' onClick, and it is set only when at
                // least one URL span is present.
                txtView.setMovementMethod(LinkMovementMethod.getInstance());

                for (URLSpan urlSpan : urls) {
                    HJURLSpan myURLSpan = new HJURLSpan(txtView, urlSpan.getURL());
                    // Each original URL span is replaced by its HJURLSpan; other formatting is kept.
                    style.removeSpan(urlSpan);
                    style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            txtView.setText(style, type);
        }
    }

    public void loadContent(Spanned spanned) {
        this.txtViewSetText(this, spanned, TextView.BufferType.SPANNABLE);
    }

    public static class HJURLSpan extends URLSpan {
        private String mUrl;
        private View mView;

        public HJURLSpan(View view, String url) {
            super(url);
            mView = view;
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // "http" also matches https URLs; URLs with neither substring, such as tel: or mailto:
            // ones, do nothing when tapped.
            if (mUrl.contains("www.") || mUrl.contains("http")) {
                IntentUtil.toBrowserActivity(mView.getContext(), mUrl);
            }
        }
    }
}
