// Stand-in for cloud storage: copies an object of the bucket into a file on a background thread,
// in chunks, and reports progress, then success or failure, to its listeners on the main thread.
// Listeners added after the end still hear the outcome.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Firebase's task, which fetches the object from a Cloud Storage bucket, this stub reads it
 * from the bucket URL over a plain URLConnection and offers no pause, resume or cancel.
 */
public class FileDownloadTask {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private boolean done;
    private TaskSnapshot result;
    private Exception error;

    FileDownloadTask(final String bucket, final String path, final File destination) {
        new Thread(() -> download(bucket, path, destination)).start();
    }

    private void download(String bucket, String path, File destination) {
        try {
            if (bucket == null || bucket.isEmpty()) {
                throw new IOException("The storage bucket cannot be reached: storage.bucket is not set");
            }
            URLConnection connection = new URL(bucket + "/" + path).openConnection();
            long total = connection.getContentLengthLong();
            long transferred = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                    transferred += length;
                    final TaskSnapshot snapshot = new TaskSnapshot(transferred, total);
                    main.post(() -> {
                        for (OnProgressListener<? super TaskSnapshot> l : progressListeners) l.onProgress(snapshot);
                    });
                }
            }
            finish(new TaskSnapshot(transferred, total), null);
        } catch (Exception e) {
            destination.delete();
            finish(null, e);
        }
    }

    private void finish(final TaskSnapshot snapshot, final Exception e) {
        main.post(() -> {
            done = true;
            result = snapshot;
            error = e;
            for (OnSuccessListener<? super TaskSnapshot> l : successListeners) tell(l);
            for (OnFailureListener l : failureListeners) tell(l);
        });
    }

    private void tell(OnSuccessListener<? super TaskSnapshot> l) {
        if (error == null) l.onSuccess(result);
    }

    private void tell(OnFailureListener l) {
        if (error != null) l.onFailure(error);
    }

    public FileDownloadTask addOnSuccessListener(final OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        if (done) main.post(() -> tell(listener));
        return this;
    }

    public FileDownloadTask addOnFailureListener(final OnFailureListener listener) {
        failureListeners.add(listener);
        if (done) main.post(() -> tell(listener));
        return this;
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public class TaskSnapshot {
        private final long transferred;
        private final long total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }
}
