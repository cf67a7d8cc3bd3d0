// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which needs Google's servers: the entry point to buckets kept in a local folder.
package com.google.firebase.storage;

/**
 * Storage whose buckets are folders under the system property {@code firebase.storage.dir}, or
 * else {@code <java.io.tmpdir>/firebase-storage}.
 */
public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** A reference for a "gs://bucket" or "gs://bucket/path" URL. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (fullUrl == null || !fullUrl.startsWith("gs://") || fullUrl.length() == "gs://".length()) {
            throw new IllegalArgumentException("The storage Uri could not be parsed: " + fullUrl);
        }
        String rest = fullUrl.substring("gs://".length());
        int slash = rest.indexOf('/');
        String bucket = slash < 0 ? rest : rest.substring(0, slash);
        if (bucket.isEmpty()) {
            throw new IllegalArgumentException("The storage Uri has no bucket: " + fullUrl);
        }
        StorageReference root = new StorageReference(bucket, "");
        return slash < 0 ? root : root.child(rest.substring(slash + 1));
    }
}
