/*
 * Test helpers that move between screens as a user would. They read the last started intent and
 * build its activity, read and tap list rows through their adapters, wait for a download's
 * progress dialog to close, and write blank PDFs with a given page count.
 */
package com.welmelin.application_bac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

/** Follows the app from screen to screen as a person would. */
class Screens {
    /** The screen that from started last, with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String row(ListView list, int position, int text) {
        // Rows are built straight from the adapter with no recycled view, so the text comes from a
        // fresh getView call.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(text)).getText().toString();
    }

    static void tap(ListView list, int position) {
        // Clicks item_row, where the adapters attach their listener, not the ListView item itself.
        list.getAdapter().getView(position, null, list).findViewById(R.id.item_row).performClick();
    }

    /** Lets the download that the progress dialog stands for run to its end. */
    static void download() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Waits at most 1000 rounds of 10 ms, about ten seconds. Each round runs the queued
        // main-thread work, so the download callbacks can dismiss the dialog.
        for (int i = 0; i < 1000 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static File pdf(File folder, String name, int pages) throws IOException {
        // PDFBox needs its resource loader initialised before it can save a document.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        File file = new File(folder, name + ".pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) doc.addPage(new PDPage());
            doc.save(file);
        }
        return file;
    }
}
