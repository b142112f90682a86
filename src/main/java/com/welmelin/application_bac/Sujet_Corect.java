/*
 * Shows the two buttons for one exam paper and its correction, and opens the chosen PDF through
 * down_pdf. The spec, anne and sup extras of the starting intent build the file code once in
 * onCreate. Each tap checks connectivity at that moment, so down_pdf can open a copy already on
 * the device, download the file, or show the no-connection toast.
 */
package com.welmelin.application_bac;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The exam paper and its correction of module code spec, year anne and session sup. The files are
 * named spec + anne + sup + "_sujet" and "_corect", e.g. phy_se16_sup_corect, and open through
 * down_pdf.
 */
public class Sujet_Corect extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sujet_corect);
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("name") + " 20" + extras.getString("anne"));
        // For spec phy_se, anne 17 and sup _sup the code is phy_se17_sup, so the buttons ask for
        // phy_se17_sup_sujet and phy_se17_sup_corect; with sup "" the session part simply drops
        // out.
        String cd = extras.getString("spec") + extras.getString("anne") + extras.getString("sup");
        set_bt(R.id.bt_sujet, cd + "_sujet");
        set_bt(R.id.bt_corect, cd + "_corect");
    }

    void set_bt(int id, final String cd) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new down_pdf(Sujet_Corect.this).open(cd, iscon());
            }
        });
    }

    /**
     * Connected means the mobile or the Wi-Fi network reports CONNECTED. A null entry for a
     * network type the device lacks counts as not connected instead of failing.
     */
    public boolean iscon() {
        ConnectivityManager c_m = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = c_m.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = c_m.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }
}
