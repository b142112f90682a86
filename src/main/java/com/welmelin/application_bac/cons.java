/*
 * Shows the exam advice screen, a fixed layout with nothing to do beyond inflating it.
 */
package com.welmelin.application_bac;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Advice for the exam.
 */
public class cons extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cons);
    }
}
