/*
 * Renders each page of a local PDF to a bitmap with PDFBox and stacks the bitmaps in the pages
 * layout, one ImageView per page.
 */
package com.welmelin.application_bac;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;

/**
 * Shows the pages of the PDF file at extra name_pdf, one under the other. A file that cannot be
 * read gives a toast and no page.
 */
public class show_pdf extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pdf);
        LinearLayout pages = findViewById(R.id.pages);
        // The resource loader must be initialised before PDDocument.load, or PDFBox cannot find
        // its bundled resources.
        PDFBoxResourceLoader.init(getApplicationContext());
        // The try-with-resources closes the document after rendering or on failure. A missing
        // name_pdf extra makes the File constructor throw, and that lands in the same catch.
        try (PDDocument doc = PDDocument.load(new File(getIntent().getStringExtra("name_pdf")))) {
            PDFRenderer renderer = new PDFRenderer(doc);
            for (int i = 0; i < doc.getNumberOfPages(); i++) {
                ImageView page = new ImageView(this);
                page.setAdjustViewBounds(true);
                page.setImageBitmap(renderer.renderImage(i));
                pages.addView(page);
            }
        } catch (Exception ex) {
            // Pages rendered before a failure are removed, so the screen shows either every page
            // or none.
            pages.removeAllViews();
            Toast.makeText(this, getString(R.string.err_pdf), Toast.LENGTH_LONG).show();
        }
    }
}
