// Stand-in for EasyImage (com.github.jkwiecien:EasyImage), not served from Maven Central: takes a photo with the camera app or picks one from the gallery, handing back a file.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the camera or gallery app for a result, and turns that result into an image file in the
 * activity's cache folder. The "type" given when starting comes back with the result.
 */
public class EasyImage {

    /** Where an image came from. */
    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    /** Receives the outcome of {@link #handleActivityResult}. */
    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private static final String TAG = "EasyImage";
    private static final int REQUEST_CAMERA = 0x3A71;
    private static final int REQUEST_GALLERY = 0x3A72;
    private static final String PREFS = "pl.aprilapps.easyphotopicker";
    private static final String KEY_CAMERA_FILE = "camera_file";
    private static final String KEY_TYPE = "type";
    private static final String FOLDER = "EasyImage";

    /**
     * Creates an empty JPEG file in the cache folder and asks a camera app to take a photo into
     * it (MediaStore.ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT).
     */
    public static void openCamera(Activity activity, int type) {
        File file;
        try {
            file = newFile(activity, "camera_", ".jpg");
        } catch (IOException e) {
            Log.e(TAG, "Could not create the file for the photo", e);
            return;
        }
        prefs(activity).edit()
                .putString(KEY_CAMERA_FILE, file.getAbsolutePath())
                .putInt(KEY_TYPE, type)
                .apply();
        Uri output = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Giving the ClipData here keeps the platform from rewriting the file Uri through the
        // media store (which it does for apps targeting API < 30).
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Asks a gallery app for an image (Intent.ACTION_PICK, type image/*). */
    public static void openGallery(Activity activity, int type) {
        prefs(activity).edit().putInt(KEY_TYPE, type).apply();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Handles the result of {@link #openCamera} or {@link #openGallery}; other request codes are
     * ignored. Calls back synchronously.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data,
                                            Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        SharedPreferences prefs = prefs(activity);
        int type = prefs.getInt(KEY_TYPE, 0);
        ImageSource source = requestCode == REQUEST_CAMERA ? ImageSource.CAMERA : ImageSource.GALLERY;
        if (requestCode == REQUEST_CAMERA) {
            String path = prefs.getString(KEY_CAMERA_FILE, null);
            prefs.edit().remove(KEY_CAMERA_FILE).apply();
            File file = path == null ? null : new File(path);
            if (resultCode != Activity.RESULT_OK) {
                if (file != null && file.length() == 0) {
                    file.delete();
                }
                callbacks.onCanceled(source, type);
            } else if (file == null || !file.isFile() || file.length() == 0) {
                callbacks.onImagePickerError(
                        new IOException("The camera app left no photo" + (path == null ? "" : " in " + path)),
                        source, type);
            } else {
                callbacks.onImagePicked(file, source, type);
            }
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        File copy;
        try {
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                throw new IOException("The gallery app returned no image");
            }
            copy = copyToCache(activity, uri);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
            return;
        }
        callbacks.onImagePicked(copy, source, type);
    }

    private static File copyToCache(Activity activity, Uri uri) throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        String extension = null;
        String mimeType = resolver.getType(uri);
        if (mimeType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        if (extension == null || extension.isEmpty()) {
            extension = "jpg";
        }
        File file = newFile(activity, "gallery_", "." + extension);
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            throw e;
        }
        return file;
    }

    private static File newFile(Context context, String prefix, String suffix) throws IOException {
        File folder = new File(context.getCacheDir(), FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        return File.createTempFile(prefix, suffix, folder);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
