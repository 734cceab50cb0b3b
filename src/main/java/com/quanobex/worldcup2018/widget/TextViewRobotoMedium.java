/*
 * A TextView that sets the "sans-serif-medium" typeface in each of its three constructors, so the
 * typeface applies whether the view is built in code or inflated from XML.
 */
package com.quanobex.worldcup2018.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in Roboto medium (Android's own "sans-serif-medium").
 */
public class TextViewRobotoMedium extends TextView {

    public TextViewRobotoMedium(Context context) {
        super(context);
        init();
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This runs after the super constructor, so it replaces any typeface set through XML
     * attributes; a later setTypeface call still wins.
     */
    private void init() {
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
