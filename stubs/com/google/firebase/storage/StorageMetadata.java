// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which needs Google's servers: what is known about a stored file.
package com.google.firebase.storage;

/** Metadata for an upload. */
public class StorageMetadata {

    private final String contentType;

    private StorageMetadata(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    /** Builds a {@link StorageMetadata}. */
    public static class Builder {

        private String contentType;

        public Builder() {
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(contentType);
        }
    }
}
