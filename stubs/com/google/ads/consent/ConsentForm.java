// Stand-in for the consent SDK's form: a plain dialog with the options the builder enabled. The
// choice is saved as the device's consent status and reported to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the consent SDK's form, which loads its page from the network, this stub shows a plain
 * list dialog, never calls onConsentFormError, and ignores the privacy URL that the SDK's form
 * links to.
 */
public class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> builder.listener.onConsentFormLoaded());
    }

    public void show() {
        final List<String> labels = new ArrayList<>();
        final List<ConsentStatus> choices = new ArrayList<>();
        if (builder.personalized) {
            labels.add("Personalized ads");
            choices.add(ConsentStatus.PERSONALIZED);
        }
        if (builder.nonPersonalized) {
            labels.add("Non-personalized ads");
            choices.add(ConsentStatus.NON_PERSONALIZED);
        }
        if (builder.adFree) {
            labels.add("Ad-free");
            choices.add(null);
        }
        new AlertDialog.Builder(builder.context)
                .setTitle("Ads")
                .setCancelable(false)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    ConsentStatus status = choices.get(which);
                    boolean adFree = status == null;
                    if (adFree) status = ConsentStatus.UNKNOWN;
                    ConsentInformation.getInstance(builder.context).setConsentStatus(status);
                    builder.listener.onConsentFormClosed(status, adFree);
                })
                .show();
        builder.listener.onConsentFormOpened();
    }

    public static class Builder {
        final Context context;
        ConsentFormListener listener;
        boolean personalized, nonPersonalized, adFree;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
