/*
 * Lists, for the speciality id passed as spec, the modules that the database query returns, each
 * row drawn in the bundled hacen font. The whole list is read into memory before the database
 * connection closes, and the adapter only reads from it. A tap on a row starts all_exo with the
 * speciality, the module id and the module's psy value, and all_exo lists that module's exercises.
 */
package com.welmelin.application_bac;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the modules of speciality spec that have exercises (rev = 1). Tapping one opens all_exo
 * with its exercises.
 */
public class exo extends AppCompatActivity {
    int spec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo);
        spec = getIntent().getExtras().getInt("spec");
        ListView lv_c = findViewById(R.id.listView);
        DBConnection dbcon = new DBConnection(this);
        try {
            // The query result is an ArrayList already filled, so the adapter keeps working after
            // close(). If the query throws, its message shows in a toast and the list gets no
            // adapter, so it stays empty.
            lv_c.setAdapter(new listresource_module(dbcon.get_all_mdl_exo(spec)));
            dbcon.close();
        } catch (Exception ex) {
            Toast.makeText(this, "Error : " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    class listresource_module extends BaseAdapter {
        ArrayList<mdl> lstp;

        public listresource_module(ArrayList<mdl> lstp_) {
            this.lstp = lstp_;
        }

        @Override
        public int getCount() {
            return lstp.size();
        }

        @Override
        public Object getItem(int position) {
            return lstp.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so the font, the
            // text and the click listener are set again each time.
            convertView = getLayoutInflater().inflate(R.layout.row_module, parent, false);
            TextView t_in = convertView.findViewById(R.id.textView10);
            LinearLayout item_row = convertView.findViewById(R.id.item_row);
            t_in.setTypeface(Typeface.createFromAsset(getAssets(), "hacen.ttf"));
            final mdl temp = lstp.get(position);
            t_in.setText(temp.name);
            item_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // all_exo lists the exo rows whose idm is this module's id.
                    Intent prev = new Intent(exo.this, all_exo.class);
                    // spec is passed on unchanged from this screen's own intent, so all_exo still
                    // knows the speciality.
                    prev.putExtra("spec", spec);
                    prev.putExtra("mdl", temp.getId());
                    // The "name" extra carries psy, not the name shown in this row's text view.
                    prev.putExtra("name", temp.getPsy());
                    startActivity(prev);
                }
            });
            return convertView;
        }
    }
}
