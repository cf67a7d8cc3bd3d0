// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which needs Google's servers: a file location in a bucket.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

/** A path inside a bucket. */
public class StorageReference {

    private final String bucket;
    /** Segments joined by '/', without leading or trailing '/'; empty for the bucket's root. */
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /** A reference below this one; {@code pathString} may hold several segments. */
    public StorageReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("pathString");
        }
        StringBuilder joined = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            if (part.equals(".") || part.equals("..")) {
                throw new IllegalArgumentException("Invalid storage path: " + pathString);
            }
            if (joined.length() > 0) {
                joined.append('/');
            }
            joined.append(part);
        }
        return new StorageReference(bucket, joined.toString());
    }

    /**
     * Starts copying the file at {@code uri} (a file:// Uri) to this location on a background
     * thread. Listeners added to the returned task on the main thread get every event. The
     * metadata is accepted as the real API takes it; the local copy keeps only the bytes.
     */
    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        if (path.isEmpty()) {
            throw new IllegalArgumentException("Can't upload to the root of a bucket");
        }
        UploadTask task = new UploadTask(uri, new File(new File(folder(), bucket), path));
        task.start();
        return task;
    }

    private static File folder() {
        String dir = System.getProperty("firebase.storage.dir");
        if (dir == null || dir.isEmpty()) {
            return new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
        }
        return new File(dir);
    }

    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }
}
