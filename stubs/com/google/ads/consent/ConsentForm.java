/* Stand-in for the Google consent library, which no reachable registry serves: only the members the app calls. */
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/** No user can choose here: showing the form closes it at once with NON_PERSONALIZED. */
public class ConsentForm {
    private final ConsentFormListener listener;
    private boolean showing;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    /**
     * Loaded at once; the real form loads a page, then calls back.
     */
    public void load() {
        listener.onConsentFormLoaded();
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        listener.onConsentFormOpened();
        showing = false;
        listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
