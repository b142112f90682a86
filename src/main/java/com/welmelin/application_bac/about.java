package com.welmelin.application_bac;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The about screen: what the app is.
 */
public class about extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
