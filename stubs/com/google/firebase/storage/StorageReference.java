// Stand-in for cloud storage: the name of an object under the bucket of FirebaseStorage.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(bucket, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(bucket, path, destinationFile);
    }
}
