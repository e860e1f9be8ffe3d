package com.priteren.common_module.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The account screens' input field: an EditText that refuses emoji, as ContainsEmojiEditText.
 */
public class ContainsEmojiEditTextNew extends ContainsEmojiEditText {

    public ContainsEmojiEditTextNew(Context context) {
        super(context);
    }

    public ContainsEmojiEditTextNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
