/*
 * Runs the start screen: a splash layout covers a tabbed pager of phrase categories while ad
 * consent, a remote config and an interstitial ad are settled. Once that is done, showMainContent
 * hides the splash and shows the toolbar. When the device is online, onCreate calls
 * requestConsentInfo, which may open a consent form; both paths end in loadConfig. loadConfig
 * starts the interstitial and a background ConfigLoader, whose result decides whether the ad is
 * shown first. Every branch ends in showMainContent, either directly or from the ad's close or
 * load-failure callback. onCreate sets the shared preferences, handler and splashLayout fields
 * before that chain starts.
 */
package com.master.languagemidu;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.master.languagemidu.adapter.CategoryPagerAdapter;
import com.master.languagemidu.model.RemoteConfig;
import com.master.languagemidu.prefs.AdHolder;
import com.master.languagemidu.prefs.AppSettings;
import com.master.languagemidu.prefs.AppUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import language.master.thailand.R;

public class MainActivity extends AppCompatActivity {
    /**
     * Hidden in onCreate and made visible only by showMainContent.
     */
    private Toolbar toolbar;
    /**
     * Created in applyLocale; the consent, config and ad callbacks all read it, so applyLocale
     * must run first.
     */
    private AppSettings preferences;
    /**
     * Assigned before load() so that onConsentFormLoaded can show it.
     */
    private ConsentForm consentForm;
    /**
     * Kept so onDestroy can detach its callback from a fetch still in flight.
     */
    private ConfigLoader configLoader;
    /**
     * Posts the 500 ms ad-ready retries; both onDestroy and an ad load failure clear every pending
     * post.
     */
    private Handler handler;
    private RelativeLayout splashLayout;
    /**
     * Replaced by a new instance on each loadInterstitial call.
     */
    private InterstitialAd interstitialAd;

    /**
     * Reads the saved language code; a null or empty value keeps the system locale. A non-empty
     * code becomes the default Locale and is written into the base context's resource
     * configuration. Strings looked up after this call then resolve in that language, which is why
     * onCreate calls it before setContentView and the category titles.
     */
    private void applyLocale() {
        //init settings
        preferences = new AppSettings(MainActivity.this);
        String lang = preferences.getLang();
        if (!TextUtils.isEmpty(lang)) {
            Locale myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * The interstitial starts loading alongside the config fetch, so it may already be ready when
     * the config arrives. When offline, neither starts and the content shows at once.
     */
    private void loadConfig() {
        if (AppUtils.isOnline(this)) {
            loadInterstitial();
            // Load remote config
            configLoader = new ConfigLoader(new ConfigLoader.ResultCallback() {
                @Override
                public void onConfigLoaded(RemoteConfig config) {
                    // A null config, which the loader returns when the fetch throws, skips saving
                    // and falls through to showMainContent.
                    if (config != null) {
                        preferences.setShowBanner(config.getBanner());
                        preferences.setShowSplash(config.getSplash());
                        preferences.setAppVersion(config.getVersion());

                        // For example, version 11 with splash "1" takes the ad path. Version 10,
                        // or any splash value other than "1", shows the content at once.
                        if (10 < config.getVersion() && "1".equals(config.getSplash())) {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else if (handler != null) {
                                // Re-post the same check every 500 ms until it succeeds, the ad
                                // fails or the screen is destroyed. Each retry reads the
                                // interstitialAd field, so a newer instance replaces the old one.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (interstitialAd.isLoaded()) {
                                            interstitialAd.show();
                                        } else if (handler != null) {
                                            handler.postDelayed(this, 500);
                                        }
                                    }
                                }, 500);
                            }
                            // Leaves the splash in place behind the ad. It is removed later by
                            // onAdClosed or onAdFailedToLoad.
                            return;
                        }
                    }
                    showMainContent();
                }
            });
            configLoader.execute();
        } else {
            showMainContent();
        }

    }

    /**
     * If the status lookup fails, the ad loads with the stored consent flag and the content
     * appears without fetching the config.
     */
    private void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                loadInterstitial();
                showMainContent();
            }

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // The consent flag set here means "request non-personalized ads", as
                // loadInterstitial reads it. In the EEA or an unknown region, a NON_PERSONALIZED
                // status sets the flag to true. A status that is neither PERSONALIZED nor
                // NON_PERSONALIZED opens the form if it has not been shown yet; otherwise the
                // stored flag is kept. PERSONALIZED, or a location outside that area, clears the
                // flag.
                if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown() && consentStatus != ConsentStatus.PERSONALIZED) {
                    if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        preferences.setConsent(true);
                    } else if (preferences.getShowConsent()) {
                        showConsentForm();
                        return;
                    }
                } else {
                    preferences.setConsent(false);
                }
                loadConfig();
            }
        });
    }

    /**
     * Builds a form offering both personalized and non-personalized choices. load() is
     * asynchronous, and the form appears from onConsentFormLoaded.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/policy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder builder = new ConsentForm.Builder(this, privacyUrl);
        builder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Recording the form as shown makes the getShowConsent check in
                // onConsentInfoUpdated skip it on later runs.
                preferences.setShowConsent(false);
                // Every result other than PERSONALIZED, including NON_PERSONALIZED, sets the
                // non-personalized flag.
                if (consentStatus == ConsentStatus.PERSONALIZED) {
                    preferences.setConsent(false);
                } else {
                    preferences.setConsent(true);
                }
                loadConfig();
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                loadInterstitial();
                showMainContent();
            }

            @Override
            public void onConsentFormLoaded() {
                if (getApplicationContext() != null) {
                    if (!consentForm.isShowing()) {
                        consentForm.show();
                    }
                }
            }

            @Override
            public void onConsentFormOpened() {
            }
        });
        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();
        consentForm = builder.build();
        consentForm.load();
    }

    /**
     * When the consent flag is true, the request carries the AdMob extra npa=1. Closing the ad or
     * a failed load reveals the content, and a failure also removes all pending handler posts,
     * which stops the readiness retries.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter_id));
        AdRequest.Builder builder = new AdRequest.Builder();
        if (preferences.getConsent()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        interstitialAd.loadAd(builder.build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                showMainContent();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                handler.removeCallbacksAndMessages(null);
                showMainContent();
            }
        });
    }

    /**
     * Sets the app bar height to a 56 dp bar plus the status bar. For example, if dpToPx yields
     * 168 and the status bar is 72 px, the bar becomes 240 px tall.
     */
    private void adjustAppBarHeight() {
        final AppBarLayout appBar = findViewById(R.id.appbar);
        int statusBarHeight = AppUtils.statusBarHeight(this);
        final int actionBarHeight = AppUtils.dpToPx(this, 56);

        // New LayoutParams replace those inflated from the layout, so only the width and height
        // set here apply.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                actionBarHeight + statusBarHeight);
        appBar.setLayoutParams(layoutParams);
    }

    /**
     * Can run more than once, for instance after the ad closes; repeating it leaves the same
     * visible state.
     */
    private void showMainContent() {
        splashLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);
        applyLocale();
        setContentView(R.layout.activity_main);

        // Set up the toolbar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Stays hidden while the splash covers the screen.
        toolbar.setVisibility(View.GONE);
        adjustAppBarHeight();
        // The no-argument Handler binds to the current thread's looper, here the main thread, so
        // retries run on the UI thread.
        handler = new Handler();

        String[] cates = {
                getString(R.string.greetings), getString(R.string.introductions),
                getString(R.string.numbers), getString(R.string.humanFamily),
                getString(R.string.time), getString(R.string.date),
                getString(R.string.colors), getString(R.string.weather),
                getString(R.string.natureWeather), getString(R.string.hotel),
                getString(R.string.workRestaurant), getString(R.string.animals),
                getString(R.string.natureAnimals), getString(R.string.nature),
                getString(R.string.natureBirds), getString(R.string.natureFishes),
                getString(R.string.natureInsects), getString(R.string.natureMythical),
                getString(R.string.natureNature), getString(R.string.natureReptiles),
                getString(R.string.astrology), getString(R.string.body),
                getString(R.string.humanBody), getString(R.string.car),
                getString(R.string.directions), getString(R.string.doctor),
                getString(R.string.feelings), getString(R.string.hobbiesArts),
                getString(R.string.hobbiesDriving), getString(R.string.hobbiesEntertainment),
                getString(R.string.hobbiesSport), getString(R.string.hobbiesTravel),
                getString(R.string.houseBackyard), getString(R.string.houseBathroom),
                getString(R.string.houseBedroom), getString(R.string.houseHouse),
                getString(R.string.houseKitchen), getString(R.string.houseLivingRoom),
                getString(R.string.humanAdjectives), getString(R.string.humanEmotions),
                getString(R.string.humanPronouns), getString(R.string.humanTraits),
                getString(R.string.interview), getString(R.string.market),
                getString(R.string.problems), getString(R.string.questions),
                getString(R.string.school), getString(R.string.shopping),
                getString(R.string.sports), getString(R.string.transportation),
                getString(R.string.work),getString(R.string.workAgriculture),
                getString(R.string.workAstronomy), getString(R.string.workCommerce),
                getString(R.string.workEducation), getString(R.string.workHealth),
                getString(R.string.workLaw), getString(R.string.workMarket),
                getString(R.string.workMilitary), getString(R.string.workOffice),
                getString(R.string.workTechnology)};
        // The category titles above come from getString after applyLocale, so they follow the
        // saved language; the ids come from the cates_default array.
        String[] cateIds = getResources().getStringArray(R.array.cates_default);
        ViewPager pager = findViewById(R.id.photos_viewpager);
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager(), cates, cateIds);
        pager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Passing true makes the tabs refresh whenever the pager adapter reports a data change.
        tabLayout.setupWithViewPager(pager, true);

        // Assigned before any path that can call showMainContent, which needs it.
        splashLayout = findViewById(R.id.rlSplash);
        if (AppUtils.isOnline(this)) {
            requestConsentInfo();
        } else {
            showMainContent();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Removing pending posts stops the ad retries. Clearing the loader's callback keeps a late
     * result from touching this destroyed screen.
     */
    @Override
    protected void onDestroy() {
        AdHolder.release();
        handler.removeCallbacksAndMessages(null);
        if (configLoader != null) {
            configLoader.setCallback(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_settings:
                Intent intentSet = new Intent(MainActivity.this, SettingsActivity.class);
                // Each menu action starts its screen with FLAG_ACTIVITY_NEW_TASK, and the handled
                // case still falls through to the superclass call.
                intentSet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentSet);
                break;

            case R.id.action_fav:
                Intent intentfav = new Intent(MainActivity.this, FavActivity.class);
                intentfav.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentfav);
                break;

            case R.id.action_search:
                Intent i_search = new Intent(MainActivity.this, SearchActivity.class);
                i_search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i_search);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An {@link AsyncTask} that loads the remote config in the background.
     */
    private static class ConfigLoader extends AsyncTask<String, Void, RemoteConfig> {
        /**
         * Receives null when the fetch threw an exception.
         */
        public interface ResultCallback {
            void onConfigLoaded(RemoteConfig config);
        }

        /**
         * The class is static, so it holds no implicit activity reference; the callback does hold
         * one, which is why setCallback(null) exists.
         */
        private ResultCallback callback;

        ConfigLoader(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        protected RemoteConfig doInBackground(String... strings) {
            RemoteConfig result = null;
            try {
                result = AppUtils.fetchRemoteConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(RemoteConfig config) {
            super.onPostExecute(config);
            if (callback != null) {
                callback.onConfigLoaded(config);
            }
        }

        public void setCallback(ResultCallback callback) {
            this.callback = callback;
        }
    }
}
