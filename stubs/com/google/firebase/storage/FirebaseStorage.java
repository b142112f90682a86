// Stand-in for cloud storage: the bucket is a folder or server named by the system property
// storage.bucket (a file: or http: URL, e.g. -Dstorage.bucket=file:///srv/pdf). Unset, every
// download fails as with an unreachable bucket.
package com.google.firebase.storage;

public class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(System.getProperty("storage.bucket"), "");
    }
}
