/*
 * Runs the home screen. On creation it makes sure the bundled database file exists in the app's
 * database directory, copying it from assets if absent. It then sets a custom font, fills a
 * spinner with category names read through DBConnection, and wires four buttons to other
 * activities. Two of those buttons pass the selected category's id as the "spec" extra. All_catt
 * and the spinner adapter hold the same order, so a spinner position maps straight to a category.
 * Ads follow the consent SDK's status, which selects a personalized or non-personalized request,
 * while each lifecycle start hides the ad view when neither mobile nor wifi is connected.
 */
package com.welmelin.application_bac;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

/**
 * Rebuilt by ini_sp. Its index i is the category whose name sits at spinner position i.
 */
ArrayList<cat> All_catt=new ArrayList<cat>();
    /**
     * Assigned only when an ad request is made, in showPersonalizedAds or showNonPersonalizedAds.
     */
    private AdView mAdView;
    ProgressDialog progress;
    /**
     * Kept in a field so the form listener's showForm can reach the instance built in
     * requestConsent.
     */
    private ConsentForm form;
    private static final String TAG = "MainActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
        // If the theme has no action bar the call throws, and the exception is ignored so the
        // screen still loads.
        getSupportActionBar().hide();}catch (Exception e){}
        try {

            // The consent lookup is asynchronous, and a failure here only means no ad is
            // requested.
            checkForConsent();
            //check consent ADS
        }catch (Exception e) {
        }
        // This must run before ini_sp, because DBConnection opens the file read-only and can't
        // create it. Only presence is checked, so an existing file is kept as it is.
        if(!existe_bdd(MainActivity.this))
            copy_bdd(MainActivity.this);
        Set_Font();
        final LinearLayout exo_bt=findViewById(R.id.bt1);
        final LinearLayout mwd_bt=findViewById(R.id.bt2);
        final LinearLayout abt_bt=findViewById(R.id.bt3);
        final LinearLayout cons_bt=findViewById(R.id.bt4);
        final ImageButton imageButton3=findViewById(R.id.imageButton3);
        imageButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Spinner spi=findViewById(R.id.spinner);
                   // Opens the spinner's dropdown as if the spinner itself had been tapped.
                   spi.performClick();
                }catch (Exception error){

                }
            }
        });
        cons_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent k=new Intent(MainActivity.this,cons.class);
                startActivity(k);
            }
        });

        mwd_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Spinner spi=findViewById(R.id.spinner);
              Intent k=new Intent(MainActivity.this,all_mawade.class);
                // The spinner position indexes All_catt directly, because the adapter lists the
                // names in the same order. With no categories there is no valid position, and
                // nothing opens.
                if(spi.getSelectedItemPosition()<0) return;
                k.putExtra("spec",All_catt.get(spi.getSelectedItemPosition()).getId());
                startActivity(k);
            }
        });
        abt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent k=new Intent(MainActivity.this,about.class);
                startActivity(k);
            }
        });
        exo_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Spinner spi=findViewById(R.id.spinner);
                // The exercise screen receives the same "spec" extra as all_mawade: the category
                // id, not the spinner position.
                Intent k=new Intent(MainActivity.this,exo.class);
                if(spi.getSelectedItemPosition()<0) return;
                k.putExtra("spec",All_catt.get(spi.getSelectedItemPosition()).getId());
                startActivity(k);
            }
        });

// Runs last so the database copy above has already happened.
ini_sp();
    }
public  void Set_Font(){
    Typeface typeface_ = Typeface.createFromAsset(getAssets(), "hacen.ttf");
    TextView tv1=findViewById(R.id.textView655);
    TextView tv2=findViewById(R.id.textView644);
    TextView tv3=findViewById(R.id.textView66);
    TextView tv6=findViewById(R.id.textView69);
    tv1.setTypeface(typeface_);
    tv2.setTypeface(typeface_);
    tv3.setTypeface(typeface_);
    tv6.setTypeface(typeface_);
}

    /**
     * Reloads the categories and rebuilds the spinner. Any failure is shown as a short toast and
     * leaves the spinner as it was.
     */
    public  void ini_sp(){
        try {
    All_catt=new ArrayList<cat>();
    ArrayList<String> catt=new ArrayList<String>();
            final Spinner spi=findViewById(R.id.spinner);
        DBConnection myBase =new DBConnection(MainActivity.this);
            // get_all_categories handles its own errors and always returns a list, possibly empty,
            // which the spinner then shows as no entries.
            All_catt=myBase.get_all_categories();
            // Names are added in list order, which keeps spinner positions aligned with All_catt.
            for (int i=0;i<All_catt.size();i++)
                catt.add(All_catt.get(i).getName());
            spi.setAdapter(new listresource_sp(MainActivity.this,catt));
            // Releases the handle. Each later DBConnection opens the file again on its first
            // query.
            myBase.close();

  }catch (Exception er){

            Toast.makeText(MainActivity.this,"Et : "+er.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Shows spinner entries in the custom font. Item ids are just positions, so the id of an entry
     * is the same as its index.
     */
    class listresource_sp extends BaseAdapter {
        ArrayList<String>lstp;
        Context contx;
        public listresource_sp(Context contx, ArrayList<String> lstp){
            this.contx=contx;
            this.lstp=lstp;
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
            // A fresh row is inflated on every call and convertView is not reused. The closed view
            // and each dropdown row are built the same way.
            convertView=getLayoutInflater().inflate(R.layout.row_sp,parent,false);
            TextView tx=convertView.findViewById(R.id.cust_view);
            Typeface typeface_ = Typeface.createFromAsset(getAssets(),"hacen.ttf");
            tx.setTypeface(typeface_);
            tx.setText(lstp.get(position));
            return convertView;
        }
    }
public boolean existe_bdd(Context contx){


    // Same path that DBConnection.opendatabase opens.
    String path = contx.getDatabasePath(DBConnection.BDname).getPath();
    File file = new File(path);
    if(file.exists())
        return true;
    else
        return  false;

}

    public boolean copy_bdd(Context contx){
        try {
            // The parent directory of the database path. mkdir creates only that last level, and a
            // missing directory means the output stream fails and the catch below handles it.
            String packfile= contx.getDatabasePath(DBConnection.BDname).getParent();
            File file = new File(packfile);
            if(!file.exists()) file.mkdir();
            String outFileName =packfile+"/"+DBConnection.BDname;
            // try-with-resources closes both streams even if the copy fails partway.
            try (InputStream myInput =contx.getAssets().open(DBConnection.BDname);
                 OutputStream myOutput = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[1024];
            int length;
            // Copies in chunks until read signals the end. For example, a 2500-byte asset is
            // written as 1024, 1024 and 452 bytes, after which read returns -1.
            while ((length = myInput.read(buffer)) > 0)
                myOutput.write(buffer, 0, length);
            myOutput.flush();
            }
            return true;
        } catch (Exception e) {
            Toast.makeText(MainActivity.this,"Error : "+e.getMessage(),Toast.LENGTH_LONG).show();
            // On failure the error is shown and ini_sp will then find no usable database.
            return false;
        }
    }
    // ADS
    @Override
    public void onRestart() {
        super.onRestart();
        // ADS re-runs on restart, start and resume. After returning from another activity all
        // three fire in turn, so the check runs three times.
        ADS();

    }
    @Override
    public void onResume() {
        super.onResume();
        ADS();

    }
    @Override
    public void onStart() {
        super.onStart();
        ADS();

    }
    public boolean iscon(){
        // Only mobile and wifi are examined, so a device connected solely through another network
        // type counts as offline.
        ConnectivityManager con_manager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for network types the device lacks
        NetworkInfo mobile = con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {

            return true;
        }
        else
            return false;

    }
    /**
     * Only toggles visibility. Ads are requested through the consent callbacks, not here.
     */
    public void ADS(){
        final AdView adView=findViewById(R.id.adView);

            if(iscon()){
                adView.setVisibility(View.VISIBLE);
            }
            else{

                adView.setVisibility(View.GONE);

            }

    }
    // END ADS
    private void checkForConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = { "pub-XXXXXXXXXXXXXXXX" };
        // The answer arrives in the listener below, after onCreate has already returned.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.

                switch (consentStatus) {
                    case PERSONALIZED:
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        // With status unknown, the form is shown only when the user is in the EEA
                        // or their location can't be determined. Everywhere else personalized ads
                        // load directly.
                        if (ConsentInformation.getInstance(getBaseContext()).
                                isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {
                            showPersonalizedAds();
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    private void requestConsent() {
        // Stays null if the URL can't be parsed, and is then passed to the builder as it is.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://policy.example/home");
        } catch (MalformedURLException e) {
        }
        form = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        showForm();

                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Choosing the ad-free option requests no ad at all.
                        if(!userPrefersAdFree){
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    // A form closed without a clear choice falls back to
                                    // non-personalized ads.
                                    showNonPersonalizedAds();
                                    break;
                            }}

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();

        // Loading is asynchronous, and the form appears from onConsentFormLoaded.
        form.load();

    }

    private void showPersonalizedAds() {
        mAdView = findViewById(R.id.adView);

        // A request with no extras is the personalized default.
        AdRequest adRequest = new AdRequest.Builder().
                build();

        mAdView.loadAd(adRequest);
    }

    private void showNonPersonalizedAds() {
        Bundle extras = new Bundle();
        // With npa set to 1, the AdMob adapter asks for non-personalized ads.
        extras.putString("npa", "1");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).
                        build();

        mAdView.loadAd(adRequest);
    }
    private void showForm() {

        if (form != null) {
            form.show();
        }
    }
}
