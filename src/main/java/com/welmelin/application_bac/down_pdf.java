package com.welmelin.application_bac;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;

import java.io.File;

/**
 * Opens a PDF of the app's doc folder in show_pdf, or downloads it from Firebase Storage first
 * when it is not there yet. all_exo's rows and Sujet_Corect's buttons go through it.
 */
public class down_pdf {
    Activity act;
    ProgressDialog progress;

    public down_pdf(Activity act) {
        this.act = act;
    }

    /**
     * Opens doc/cd.pdf when it is on the device; else downloads it when con is true.
     */
    public void open(String cd, boolean con) {
        // Same folder and naming as down(), keyed by the file's code.
        File pdf = new File(act.getApplicationInfo().dataDir + "/doc/" + cd + ".pdf");
        // Presence alone decides. A file already on disk is opened without contacting
        // storage again.
        if (pdf.exists()) {
            Intent prev = new Intent(act, show_pdf.class);
            prev.putExtra("name_pdf", pdf.getPath());
            act.startActivity(prev);
        } else {
            if (con) {
                down(cd);
            } else {
                Toast.makeText(act, act.getString(R.string.err_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches name_exo + ".pdf" from the storage root into the doc folder. It shows a progress
     * dialog and opens show_pdf when the download succeeds.
     */
    public void down(final String name_exo) {
        try {
            // This path must match the one checked in open(), or cached files are never
            // found.
            File docpath = new File(act.getApplicationInfo().dataDir + "/doc");
            if (!docpath.exists()) {
                // mkdir creates only the last level; the package data directory above it already
                // exists.
                docpath.mkdir();
            }
            StorageReference sr = FirebaseStorage.getInstance().getReference();
            StorageReference ref = sr.child(name_exo + ".pdf");
            // The local name repeats the remote name, so the next tap on the same row finds the
            // cached copy.
            final File fileNameOnDevice = new File(docpath + "/" + name_exo + ".pdf");
            progress = new ProgressDialog(act);
            progress.setMessage(act.getString(R.string.pendding));
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Back and outside taps cannot close the dialog; only the cancel button can.
            progress.setCancelable(false);
            // The button only closes the dialog. The download task keeps running and its success
            // or failure callback still fires.
            progress.setButton(DialogInterface.BUTTON_NEGATIVE, act.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    progress.cancel();
                    progress.dismiss();
                }
            });
            progress.show();
            ref.getFile(fileNameOnDevice).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    progress.dismiss();
                    Intent prev = new Intent(act, show_pdf.class);
                    // show_pdf receives an absolute file path under the key "name_pdf".
                    prev.putExtra("name_pdf", fileNameOnDevice.getPath());
                    act.startActivity(prev);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    progress.dismiss();
                    Toast.makeText(act, act.getString(R.string.err), Toast.LENGTH_LONG).show();
                }
            }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // Here get the total bytes of the file and the current transferred bytes and update your progressDialog
                    int prog = (int) (taskSnapshot.getBytesTransferred() * 100 / taskSnapshot.getTotalByteCount());
                    // prog is a percentage: 512 of 2048 bytes gives 512*100/2048 = 25. Multiplying
                    // before dividing keeps integer division from truncating to 0.
                    progress.setMax(100);
                    progress.setProgress(prog);
                }
            });
        } catch (Exception ex) {
            Toast.makeText(act, " Err " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
