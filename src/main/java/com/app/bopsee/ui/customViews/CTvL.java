/*
 * Gives every text view the platform's "sans-serif-light" family at normal style, whether it is
 * built in code or inflated from XML.
 */
package com.app.bopsee.ui.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView in the app's light font.
 */
public class CTvL extends AppCompatTextView {

    public CTvL(Context context) {
        super(context);
        init();
    }

    public CTvL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CTvL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called last in each constructor, after the superclass has applied XML attributes and styles,
     * so this typeface replaces any font family or text style set there.
     */
    private void init() {
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
