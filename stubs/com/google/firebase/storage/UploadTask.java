// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which needs Google's servers: copies a file into the local bucket folder, reporting progress.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An upload running on its own thread. Every event is posted to the main looper, so listeners
 * added on the main thread right after {@link StorageReference#putFile} miss nothing. A success or
 * failure listener added after the task ended is still told the outcome (posted).
 */
public class UploadTask {

    private static final int CHUNK_SIZE = 64 * 1024;

    private final Uri source;
    private final File destination;

    private final Object lock = new Object();
    private final List<OnProgressListener<TaskSnapshot>> progressListeners = new ArrayList<>();
    private final List<OnPausedListener<TaskSnapshot>> pausedListeners = new ArrayList<>();
    private final List<OnSuccessListener<TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    /** Set on the main thread once the outcome has been delivered. */
    private TaskSnapshot result;
    private Exception failure;

    UploadTask(Uri source, File destination) {
        this.source = source;
        this.destination = destination;
    }

    void start() {
        Thread worker = new Thread(this::copy, "firebase-storage-upload");
        worker.setDaemon(true);
        worker.start();
    }

    private void copy() {
        File partial = new File(destination.getPath() + ".part");
        try {
            String scheme = source.getScheme();
            if (scheme != null && !"file".equals(scheme)) {
                throw new IOException("Only file:// Uris can be uploaded: " + source);
            }
            File file = new File(source.getPath());
            if (!file.isFile()) {
                throw new FileNotFoundException("No such file: " + file);
            }
            File dir = destination.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Can't create " + dir);
            }
            long total = file.length();
            long sent = 0;
            postProgress(new TaskSnapshot(0, total, null));
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[CHUNK_SIZE];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    postProgress(new TaskSnapshot(sent, total, null));
                }
            }
            if (destination.exists() && !destination.delete()) {
                throw new IOException("Can't replace " + destination);
            }
            if (!partial.renameTo(destination)) {
                throw new IOException("Can't move upload to " + destination);
            }
            TaskSnapshot done = new TaskSnapshot(sent, sent, Uri.fromFile(destination));
            post(() -> deliverSuccess(done));
        } catch (Exception e) {
            partial.delete();
            // Listeners get the raw exception here, such as an IOException or
            // FileNotFoundException, where Firebase Storage reports upload failures as a
            // StorageException.
            post(() -> deliverFailure(e));
        }
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private void postProgress(TaskSnapshot snapshot) {
        post(() -> {
            List<OnProgressListener<TaskSnapshot>> listeners;
            synchronized (lock) {
                listeners = new ArrayList<>(progressListeners);
            }
            for (OnProgressListener<TaskSnapshot> l : listeners) {
                l.onProgress(snapshot);
            }
        });
    }

    private void deliverSuccess(TaskSnapshot snapshot) {
        List<OnSuccessListener<TaskSnapshot>> listeners;
        synchronized (lock) {
            result = snapshot;
            listeners = new ArrayList<>(successListeners);
        }
        for (OnSuccessListener<TaskSnapshot> l : listeners) {
            l.onSuccess(snapshot);
        }
    }

    private void deliverFailure(Exception e) {
        List<OnFailureListener> listeners;
        synchronized (lock) {
            failure = e;
            listeners = new ArrayList<>(failureListeners);
        }
        for (OnFailureListener l : listeners) {
            l.onFailure(e);
        }
    }

    public UploadTask addOnProgressListener(OnProgressListener<TaskSnapshot> listener) {
        synchronized (lock) {
            progressListeners.add(listener);
        }
        return this;
    }

    /** Kept for the API; this upload is never paused. */
    public UploadTask addOnPausedListener(OnPausedListener<TaskSnapshot> listener) {
        synchronized (lock) {
            pausedListeners.add(listener);
        }
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        synchronized (lock) {
            failureListeners.add(listener);
            if (failure != null) {
                Exception e = failure;
                post(() -> listener.onFailure(e));
            }
        }
        return this;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<TaskSnapshot> listener) {
        synchronized (lock) {
            successListeners.add(listener);
            if (result != null) {
                TaskSnapshot snapshot = result;
                post(() -> listener.onSuccess(snapshot));
            }
        }
        return this;
    }

    /** The state of an upload at one moment. */
    public static class TaskSnapshot {

        private final long bytesTransferred;
        private final long totalByteCount;
        private final Uri downloadUrl;

        private TaskSnapshot(long bytesTransferred, long totalByteCount, Uri downloadUrl) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
            this.downloadUrl = downloadUrl;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        /** The file:// Uri of the stored copy once the upload succeeded; null before. */
        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
