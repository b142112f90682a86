/*
 * Lists the modules for the spec value passed in the launching intent and lets the user pick a
 * year from a spinner before opening one. onCreate reads spec, makes the image button open the
 * spinner, applies the font, fills the year spinner through ini_sp, and then loads the module list
 * from DBConnection. Tapping a module reads the spinner's current position and maps it through
 * all_year_codes. It then starts either suppl or Sujet_Corect, passing the module code, its getPsy
 * value and the year code. Ads follow the same pattern as all_exo: consent callbacks load the ad
 * and lifecycle callbacks show or hide it by connectivity.
 */
package com.welmelin.application_bac;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class all_mawade extends AppCompatActivity {
    private static final String TAG = "all_mawade";
    /**
     * all_year_labels holds spinner labels and all_year_codes holds year codes. They are parallel
     * lists: index i of one matches index i of the other.
     */
    ArrayList<String> all_year_labels = new ArrayList<String>();
    ArrayList<String> all_year_codes = new ArrayList<String>();
    /**
     * Read from the intent extras in onCreate; it selects which modules get_all_mdl returns.
     */
    int spec;
    private AdView mAdView;
    /**
     * Set by requestConsent and consulted by showForm once the consent form has loaded.
     */
    private ConsentForm form;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_mawade);
        try {
            // A null action bar makes this throw, and the empty catch lets onCreate continue.
            getSupportActionBar().hide();
        } catch (Exception ex) {
        }
        try {
            // Placed after setContentView because its asynchronous callbacks look up R.id.adView.
            // The ad may therefore load some time after the module list is shown.
            checkForConsent();
        } catch (Exception ex){

        }
        // The intent must carry extras; a missing spec key reads as 0.
        Bundle extras = getIntent().getExtras();
        spec = extras.getInt("spec");
        // The image button has no list of its own. It opens the year spinner's picker through
        // performClick, and any failure there is swallowed.
        ImageButton year_bt = findViewById(R.id.imageButton4);
        year_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Spinner spinn = findViewById(R.id.spinner2);
                    spinn.performClick();
                } catch (Exception e) {
                }
            }
        });
        Set_Font();
        // ini_sp fills all_year_codes, which the row click handlers index into. It must run before
        // any row can be tapped.
        ini_sp();
        aff_mdl();
    }

    /**
     * Any exception from the query or the adapter is shown as a long Toast, and the ListView keeps
     * no adapter from this call.
     */
    public void aff_mdl() {
        ListView lv_c = findViewById(R.id.listView);
        DBConnection dbcon = new DBConnection(this);
        try {
            ArrayList<mdl> lstp = dbcon.get_all_mdl(spec);
            lv_c.setAdapter(new listresource_module(this, lstp));
            dbcon.close();
        } catch (Exception ex) {
            Toast.makeText(this, "Error : " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adapter over the module list. An item's id is simply its position.
     */
    class listresource_module extends BaseAdapter {
        Context contx;
        ArrayList<mdl> lstp;

        public listresource_module(Context ctx, ArrayList<mdl> lstp_) {
            this.contx = ctx;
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
            //infalte custom layout
            LayoutInflater inflater = getLayoutInflater();
            // A fresh row is inflated for every position without reusing convertView, so each
            // row's listener captures only its own module.
            convertView = inflater.inflate(R.layout.row_module, parent, false);
            TextView t_in = convertView.findViewById(R.id.textView10);
            LinearLayout item_row = convertView.findViewById(R.id.item_row);
            Typeface font = Typeface.createFromAsset(getAssets(), "hacen.ttf");
            t_in.setTypeface(font);
            // Declared final so the click listener can read this row's module when it is tapped.
            final mdl temp = lstp.get(position);
            t_in.setText(temp.name);
            item_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Years 16 and 17 open the supplementary screen
                    Spinner sp_type = findViewById(R.id.spinner2);
                    // The spinner position indexes all_year_codes. Position 8 gives "16", which
                    // parses to 16 and opens suppl; "08" parses to 8.
                    int year = Integer.parseInt(all_year_codes.get(sp_type.getSelectedItemPosition()));
                    if (year == 16 || year == 17) {
                        Intent prev = new Intent(all_mawade.this, suppl.class);
                        // The module code travels under the key "spec". The year code is passed
                        // unparsed, so spinner position 0 sends "08" with its leading zero.
                        prev.putExtra("spec", temp.getCode());
                        prev.putExtra("name", temp.getPsy());
                        prev.putExtra("anne", all_year_codes.get(sp_type.getSelectedItemPosition()));
                        startActivity(prev);
                    } else {
                        Intent prev = new Intent(all_mawade.this, Sujet_Corect.class);
                        prev.putExtra("spec", temp.getCode());
                        prev.putExtra("name", temp.getPsy());
                        // Sujet_Corect always receives an empty "sup" extra from this screen; the
                        // suppl branch sends no "sup" at all.
                        prev.putExtra("sup", "");
                        prev.putExtra("anne", all_year_codes.get(sp_type.getSelectedItemPosition()));
                        startActivity(prev);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Spinner adapter that shows the labels from all_year_labels in the custom font.
     */
    class listresource_sp extends BaseAdapter {
        Context contx;
        ArrayList<String> lstp;

        public listresource_sp(Context ctx, ArrayList<String> lstp_) {
            this.contx = ctx;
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

        /**
         * Also supplies the spinner's drop-down rows, because BaseAdapter's getDropDownView falls
         * back to getView. Both the closed spinner and its list therefore use the custom font.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //infalte custom layout
            LayoutInflater inflater = getLayoutInflater();
            convertView = inflater.inflate(R.layout.row_sp, parent, false);

            TextView t_in = convertView.findViewById(R.id.cust_view);
            LinearLayout item_row = convertView.findViewById(R.id.item_row);
            Typeface font = Typeface.createFromAsset(getAssets(), "hacen.ttf");
            t_in.setTypeface(font);
            t_in.setText(lstp.get(position));

            return convertView;
        }
    }

    /**
     * Rebuilds both lists from scratch, so a second call replaces the entries rather than
     * appending duplicates. A failure is shown as a short Toast prefixed "Et : ".
     */
    public void ini_sp() {
        try {
            all_year_labels = new ArrayList<String>();
            all_year_labels.add(getString(R.string.t1));
            all_year_labels.add(getString(R.string.t2));
            all_year_labels.add(getString(R.string.t3));
            all_year_labels.add(getString(R.string.t4));
            all_year_labels.add(getString(R.string.t5));
            all_year_labels.add(getString(R.string.t6));
            all_year_labels.add(getString(R.string.t7));
            all_year_labels.add(getString(R.string.t8));
            all_year_labels.add(getString(R.string.t9));
            all_year_labels.add(getString(R.string.t10));
            all_year_labels.add(getString(R.string.t11));
            all_year_labels.add(getString(R.string.t12));
            // Twelve codes for twelve labels: t1 pairs with "08" and t12 with "19". Adding or
            // removing one requires the same change in all_year_labels.
            all_year_codes = new ArrayList<String>();
            all_year_codes.add("08");
            all_year_codes.add("09");
            all_year_codes.add("10");
            all_year_codes.add("11");
            all_year_codes.add("12");
            all_year_codes.add("13");
            all_year_codes.add("14");
            all_year_codes.add("15");
            all_year_codes.add("16");
            all_year_codes.add("17");
            all_year_codes.add("18");
            all_year_codes.add("19");
            Spinner sp_type = findViewById(R.id.spinner2);
            // The spinner holds only the labels; codes are looked up by position in all_year_codes.
            sp_type.setAdapter(new listresource_sp(this, all_year_labels));

        } catch (Exception ex) {
            Toast.makeText(this, "Et : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads hacen.ttf from the assets and applies it to the title view R.id.textView.
     */
    public void Set_Font() {
        Typeface font = Typeface.createFromAsset(getAssets(), "hacen.ttf");
        TextView txt = findViewById(R.id.textView);
        txt.setTypeface(font);
    }

    /**
     * All three lifecycle callbacks re-run ADS, so the ad view's visibility matches connectivity
     * each time the screen returns. A restart goes through all three in turn.
     */
    public void onRestart() {
        super.onRestart();
        ADS();
    }

    public void onResume() {
        super.onResume();
        ADS();
    }

    public void onStart() {
        super.onStart();
        ADS();

    }

    /**
     * True if either mobile or Wi-Fi reports CONNECTED. For example, mobile connected with Wi-Fi
     * absent gives true, and both disconnected gives false.
     */
    public boolean iscon() {
        ConnectivityManager c_m = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either network type may be absent on the device
        NetworkInfo mobile = c_m.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = c_m.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Sets visibility only; it never issues an ad request, which is left to the consent callbacks
     * below.
     */
    public void ADS() {
        AdView ad_view = findViewById(R.id.adView);
        if (iscon()) {
            ad_view.setVisibility(View.VISIBLE);
        } else {
            ad_view.setVisibility(View.GONE);
        }

    }
    /**
     * Requests the stored consent status and loads a personalized or non-personalized ad to match
     * it. Only UNKNOWN can lead to the consent form. A failed update leaves the ad view without
     * any request from this screen.
     */
    private void checkForConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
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
                        // Only requests located in the EEA or an unknown place get the form.
                        // Elsewhere an UNKNOWN status loads personalized ads directly.
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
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

    /**
     * Creates the consent form with personalized, non-personalized and ad-free options, then
     * starts loading it. Showing happens only after the loaded callback, through showForm.
     */
    private void requestConsent() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/policy");
        } catch (MalformedURLException e) {
        }
        // Assigned before load() is called, so form is already non-null when onConsentFormLoaded
        // runs.
        form = new ConsentForm.Builder(this, privacyUrl)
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
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if (!userPrefersAdFree) {
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;
                            }
                        }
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
        form.load();
    }

    /**
     * Looks up the ad view again and keeps it in mAdView before sending a plain ad request.
     */
    private void showPersonalizedAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The "npa" extra set to "1" is the AdMob flag for a non-personalized request; everything else
     * matches showPersonalizedAds.
     */
    private void showNonPersonalizedAds() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The null check keeps a call that arrives before requestConsent has built the form from doing
     * anything.
     */
    private void showForm() {
        if (form != null) {
            form.show();
        }
    }
}
