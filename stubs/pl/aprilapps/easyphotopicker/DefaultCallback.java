// Stand-in for EasyImage (com.github.jkwiecien:EasyImage), not served from Maven Central: callbacks with nothing to do on a cancel.
package pl.aprilapps.easyphotopicker;

/** {@link EasyImage.Callbacks} whose onCanceled does nothing. */
public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
