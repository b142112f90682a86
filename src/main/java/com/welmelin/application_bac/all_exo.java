/*
 * Shows the exercises stored for the module number passed in the launching intent. Each row links
 * to down_pdf, which receives the exercise code and the connectivity at the moment of the tap.
 * onCreate reads the extras, applies the asset font to the title and fills the list from
 * DBConnection. listresource_exo turns each exo_obj into a row whose first line is the exercise
 * name and whose second line is the same name extra for every row. Ads run on two tracks: the
 * consent callbacks decide whether an ad request is loaded into the adView, while the lifecycle
 * callbacks only show or hide that view using iscon.
 */
package com.welmelin.application_bac;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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

/**
 * Lists the exercises of module mdl. Tapping a row opens its PDF through down_pdf.
 */
public class all_exo extends AppCompatActivity {
    private static final String TAG = "all_exo";
    /**
     * Copied from the launching intent in onCreate; mdl selects which exercises
     * get_all_content_exo returns, and name is shown on every row.
     */
    int spec;
    int mdl;
    String name;
    private AdView mAdView;
    /**
     * Assigned in requestConsent and read later by showForm, once the form's loaded callback
     * fires.
     */
    private ConsentForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_exo);
        try {
            // If getSupportActionBar returns null, the exception is swallowed and the screen
            // carries on with the bar as it is.
            getSupportActionBar().hide();
        } catch (Exception ex) {
        }
        try {
            // This call must come after setContentView, because its callbacks look up R.id.adView.
            // The consent reply arrives later through a listener, so the ad may load after the
            // list is already shown.
            checkForConsent();
        } catch (Exception ex) {
        }

        // The intent must carry extras. A missing int key reads as 0 and a missing name reads as
        // null.
        Bundle extras = getIntent().getExtras();
        spec = extras.getInt("spec");
        mdl = extras.getInt("mdl");
        name = extras.getString("name");
        Set_Font();
        aff_exo();
    }

    /**
     * Loads hacen.ttf from the app assets and applies it to the screen title.
     */
    public void Set_Font() {
        Typeface font = Typeface.createFromAsset(getAssets(), "hacen.ttf");
        TextView txt = findViewById(R.id.textView38);
        txt.setTypeface(font);
    }

    /**
     * Any exception while querying or binding is shown as a long Toast with its message, and the
     * ListView is then left without this adapter.
     */
    public void aff_exo() {
        ListView lv_c = findViewById(R.id.listView2);
        DBConnection dbcon = new DBConnection(this);
        try {
            ArrayList<exo_obj> lstp = dbcon.get_all_content_exo(mdl);
            lv_c.setAdapter(new listresource_exo(this, lstp));
            dbcon.close();
        } catch (Exception ex) {
            Toast.makeText(this, "Error : " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adapter over the exercise list in database order. A row's position doubles as its item id,
     * so getItemId(3) returns 3.
     */
    class listresource_exo extends BaseAdapter {
        Context contx;
        ArrayList<exo_obj> lstp;

        public listresource_exo(Context ctx, ArrayList<exo_obj> lstp_) {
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
            // A new row is inflated on every call instead of reusing convertView, so each row gets
            // its own listener bound to its own exo_obj.
            convertView = inflater.inflate(R.layout.row_exo, parent, false);
            TextView t_in = convertView.findViewById(R.id.textView10);
            TextView t_dt = convertView.findViewById(R.id.textView39);
            LinearLayout item_row = convertView.findViewById(R.id.item_row);
            Typeface font = Typeface.createFromAsset(getAssets(), "hacen.ttf");
            t_in.setTypeface(font);
            t_dt.setTypeface(font);
            // Declared final so the click listener below can capture this row's exercise.
            final exo_obj temp = lstp.get(position);
            t_in.setText(temp.name);
            t_dt.setText(name);
            item_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the cached PDF if present, otherwise download it
                    String cd = temp.getCode();
                    // Connectivity is checked at tap time, not when the list was built.
                    new down_pdf(all_exo.this).open(cd, iscon());
                }
            });

            return convertView;
        }
    }
    /**
     * onRestart, onStart and onResume all refresh the ad view's visibility, so it follows
     * connectivity whenever the screen returns. After a restart, ADS runs three times in a row.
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
     * Returns true when either the mobile or the Wi-Fi network reports CONNECTED. For example,
     * Wi-Fi connected with no mobile network gives true; both absent gives false.
     */
    public boolean iscon() {
        ConnectivityManager c_m = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either network type may be absent on the device
        NetworkInfo mobile = c_m.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = c_m.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Only toggles visibility. The ad request itself is issued by the consent callbacks, so this
     * method alone never loads an ad.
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
     * Asks the consent SDK for the stored status. PERSONALIZED and NON_PERSONALIZED load the
     * matching ad request at once. UNKNOWN shows the consent form only when the request is located
     * in the EEA or an unknown place, and otherwise loads personalized ads. If the update fails,
     * nothing here loads an ad.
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
     * Builds a form offering personalized, non-personalized and ad-free choices and starts loading
     * it; the loaded callback then shows it. After the form closes, choosing ad-free loads
     * nothing, and a closing status of UNKNOWN is treated like NON_PERSONALIZED.
     */
    private void requestConsent() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/policy");
        } catch (MalformedURLException e) {
        }
        // form is assigned before load() runs, so showForm finds it when the loaded callback
        // fires.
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

    private void showPersonalizedAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Setting the "npa" network extra to "1" is the AdMob flag that marks this request as
     * non-personalized.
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
     * The null check covers a call made before requestConsent has built a form.
     */
    private void showForm() {
        if (form != null) {
            form.show();
        }
    }
}
