/*
 * Adds an AdMob banner to any screen that extends this activity and whose layout has a banner
 * container. It runs once the subclass has finished onCreate. The stored settings decide whether a
 * banner appears and whether it asks for non-personalised ads, and each banner is handed to
 * AdHolder so that it can be destroyed later.
 */
package com.master.languagemidu;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.master.languagemidu.prefs.AdHolder;
import com.master.languagemidu.prefs.AppSettings;

import language.master.thailand.R;

/**
 * Puts a banner into the screen's banner container when the stored banner flag is "1".
 */
public class AdActivity extends AppCompatActivity {

    /**
     * Runs after the subclass's onCreate, once its layout is set.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppSettings settings = new AppSettings(this);
        ViewGroup container = findViewById(R.id.banner);
        // A layout without the banner id, or any stored flag other than "1" (null included),
        // leaves the screen without a banner.
        if (container == null || !"1".equals(settings.getShowBanner())) {
            return;
        }
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        AdRequest.Builder builder = new AdRequest.Builder();
        // Consent true is sent as the AdMob network extra npa=1, which requests non-personalised
        // ads.
        if (settings.getConsent()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        container.addView(adView);
        adView.loadAd(builder.build());
        AdHolder.add(adView);
    }
}
