/*
 * A TextView that sets a bold "sans-serif" typeface in each of its three constructors, so the
 * typeface applies whether the view is built in code or inflated from XML.
 */
package com.quanobex.worldcup2018.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in Roboto bold (Android's own "sans-serif", bold).
 */
public class TextViewRobotoBold extends TextView {

    public TextViewRobotoBold(Context context) {
        super(context);
        init();
    }

    public TextViewRobotoBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRobotoBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This runs after the super constructor, so it replaces any typeface set through XML
     * attributes; a later setTypeface call still wins.
     */
    private void init() {
        setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    }
}
