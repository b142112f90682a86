package com.welmelin.application_bac;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Years 16 and 17 had a regular and a supplementary session. Each button opens Sujet_Corect with
 * the module code spec, its name and the year anne, and sup "" or "_sup".
 */
public class suppl extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suppl);
        set_bt(R.id.bt_normal, "");
        set_bt(R.id.bt_sup, "_sup");
    }

    void set_bt(int id, final String sup) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent prev = new Intent(suppl.this, Sujet_Corect.class);
                prev.putExtras(getIntent());
                prev.putExtra("sup", sup);
                startActivity(prev);
            }
        });
    }
}
