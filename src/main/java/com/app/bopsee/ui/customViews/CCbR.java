/*
 * Gives every check box the platform's normal-weight sans-serif typeface, whether it is built in
 * code or inflated from XML.
 */
package com.app.bopsee.ui.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * CheckBox in the app's regular font.
 */
public class CCbR extends AppCompatCheckBox {

    public CCbR(Context context) {
        super(context);
        init();
    }

    public CCbR(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CCbR(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called last in each constructor, after the superclass has applied XML attributes and styles,
     * so this typeface replaces any font family or text style set there.
     */
    private void init() {
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
