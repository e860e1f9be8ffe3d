/*
 * A text field with one extra input filter that strips emoji from each typed or pasted change and
 * keeps the other characters. The filter runs after those set from XML or by the superclass.
 */
package com.priteren.common_module.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field of the account screens that takes no emoji: typed or pasted emoji are dropped.
 */
public class ContainsEmojiEditTextNew extends AppCompatEditText {

    public ContainsEmojiEditTextNew(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditTextNew(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ContainsEmojiEditTextNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Appended after the existing filters, so any later setFilters call replaces this filter
        // too.
        InputFilter[] filters = getFilters();
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                for (int i = start; i < end; ) {
                    int codePoint = Character.codePointAt(source, i);
                    int count = Character.charCount(codePoint);
                    // Emoji here means a code point outside the basic plane, the 0x2600 to 0x27BF
                    // block, the variation selector FE0F or the zero-width joiner 200D.
                    boolean emoji = Character.isSupplementaryCodePoint(codePoint)
                            || (codePoint >= 0x2600 && codePoint <= 0x27BF) || codePoint == 0xFE0F || codePoint == 0x200D;
                    // The builder starts at the first emoji, holding the text before it. For a,
                    // then an emoji, then b, it holds "a" and then "ab". With no emoji it stays
                    // null, and null keeps the source unchanged. If every character is an emoji,
                    // it stays empty and drops the whole change.
                    if (emoji && kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    } else if (!emoji && kept != null) {
                        kept.append(source, i, i + count);
                    }
                    i += count;
                }
                return kept;
            }
        };
        setFilters(all);
    }
}
