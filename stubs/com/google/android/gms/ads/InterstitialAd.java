/* Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: only the members the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

/** Its ad is ready as soon as it is loaded; showing it, with nothing to show, closes it. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Stays loaded after showing; real ads do not.
     */
    public void show() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
