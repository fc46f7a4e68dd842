/*
 * ListView that measures to its full content height and is made non-focusable in every
 * constructor, so it can sit inside a scrolling parent.
 */
package com.privetia.wordsenior.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor repeats this, so the list never takes focus however it is created or
        // inflated.
        setFocusable(false);
    }

    public MyListView(Context context) {
        super(context);
        setFocusable(false);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same measuring as MyGridView: a near-unbounded AT_MOST height, shifted by two to leave
        // room for the mode bits, so every row is measured and laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
