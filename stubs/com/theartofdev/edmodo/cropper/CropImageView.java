// Stand-in for Android Image Cropper (com.theartofdev.edmodo:android-image-cropper), not served from Maven Central: the crop view, here only an ImageView carrying the option enums.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView; the app uses only its option enums. */
public class CropImageView extends ImageView {

    /** The shape of the crop window. */
    public enum CropShape {
        RECTANGLE, OVAL
    }

    /** When the crop window shows its guidelines. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
