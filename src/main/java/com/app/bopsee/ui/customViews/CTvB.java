/*
 * Gives every text view the platform's bold sans-serif typeface, whether it is built in code or
 * inflated from XML.
 */
package com.app.bopsee.ui.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView in the app's bold font.
 */
public class CTvB extends AppCompatTextView {

    public CTvB(Context context) {
        super(context);
        init();
    }

    public CTvB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CTvB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called last in each constructor, after the superclass has applied XML attributes, so bold
     * sans-serif replaces any font family or text style set there.
     */
    private void init() {
        setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    }
}
