// Stand-in for XTabLayout (not served by any registry): Material's TabLayout, which does the work,
// with the one extra setting the app calls: how many tabs share the width.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {

    private int xTabDisplayNum;

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Each tab takes this share of the width (0: the tab layout's own sizing). */
    public void setxTabDisplayNum(int xTabDisplayNum) {
        this.xTabDisplayNum = xTabDisplayNum;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (xTabDisplayNum > 0 && width > 0 && getChildCount() > 0) {
            ViewGroup strip = (ViewGroup) getChildAt(0);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                tab.setMinimumWidth(width / xTabDisplayNum);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
