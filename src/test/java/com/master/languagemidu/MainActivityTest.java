/*
 * Robolectric checks of the launch screen's start flow. Each online case serves a chosen status
 * and body from a local server, waits for the splash to go, then reads the shown views and the
 * stored preferences; the offline case skips the network. Preferences persist across starts within
 * one test, which the consent test relies on.
 */
package com.master.languagemidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.master.languagemidu.prefs.AppSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import language.master.thailand.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Used to read stored keys directly by name, for example language.master.thailand:appversion.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * The server is stopped as soon as finishStart returns. The fetch must therefore have finished
     * within that wait, which lasts at most about 5 seconds (500 rounds of 10 ms).
     */
    private MainActivity start(int status, String config) throws Exception {
        HttpServer server = TestHost.serveConfig(status, config);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestHost.finishStart(activity);
            return activity;
        } finally {
            server.stop(0);
        }
    }

    private static boolean contentShown(MainActivity activity) {
        // Content counts as shown only when the splash is gone, not merely invisible, and the
        // toolbar is visible.
        return activity.findViewById(R.id.rlSplash).getVisibility() == View.GONE
                && activity.findViewById(R.id.toolbar).getVisibility() == View.VISIBLE;
    }

    @Test
    public void offlineStartShowsTwoTabsOfCategoriesAtOnce() {
        MainActivity activity = TestHost.startOffline();

        assertTrue(contentShown(activity));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Phrases", tabs.getTabAt(0).getText().toString());
        assertEquals("Words", tabs.getTabAt(1).getText().toString());
        RecyclerView phrases = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView words = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(1).getView();
        // There are 25 phrase and 36 word categories, from the id array that CategoryPagerAdapter
        // splits by '#'.
        assertEquals(25, phrases.getAdapter().getItemCount());
        assertEquals(36, words.getAdapter().getItemCount());
        // Recreated by the system, as after a rotation, the tabs keep their categories.
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(25, ((RecyclerView) recreated.getSupportFragmentManager().getFragments().get(0).getView()).getAdapter().getItemCount());
        // No consent was asked offline.
        assertTrue(new AppSettings(context).getShowConsent());
    }

    @Test
    public void firstOnlineStartOffersConsentOnceAndKeepsTheChoice() throws Exception {
        start(200, "{\"banner\":\"1\",\"splash\":\"0\",\"version\":5}");
        AppSettings settings = new AppSettings(context);
        // After one online start, the consent offer is marked as done.
        assertFalse(settings.getShowConsent());
        // The stand-in's form closes with NON_PERSONALIZED, which is kept as consent true.
        assertTrue(settings.getConsent());

        // A second start with the same config must reach the content without asking again, and
        // must keep the stored choice.
        MainActivity second = start(200, "{\"banner\":\"1\",\"splash\":\"0\",\"version\":5}");
        assertTrue(contentShown(second));
        assertTrue(settings.getConsent());
    }

    @Test
    public void onlineStartStoresTheConfigAndShowsTheContentAfterTheInterstitial() throws Exception {
        MainActivity activity = start(200, "{\"banner\":\"0\",\"splash\":\"1\",\"version\":12}");

        assertTrue(contentShown(activity));
        assertEquals("0", new AppSettings(context).getShowBanner());
        // The splash flag and the version are stored under keys prefixed with the package name.
        assertEquals("1", prefs.getString("language.master.thailand:showsplash", null));
        assertEquals(12, prefs.getInt("language.master.thailand:appversion", 0));
    }

    @Test
    public void configWithoutTheInterstitialShowsTheContentDirectly() throws Exception {
        assertTrue(contentShown(start(200, "{\"banner\":\"1\",\"splash\":\"1\",\"version\":10}")));
        // Version 10 is stored by the first start, before the second start serves version 12.
        assertEquals(10, prefs.getInt("language.master.thailand:appversion", 0));
        assertTrue(contentShown(start(200, "{\"banner\":\"1\",\"splash\":\"0\",\"version\":12}")));
    }

    @Test
    public void failedFetchShowsTheContentAndStoresNothing() throws Exception {
        MainActivity activity = start(500, "down");

        assertTrue(contentShown(activity));
        // A 500 answer ends in the fetch's IOException; the content still shows, and neither key
        // exists.
        assertFalse(prefs.contains("language.master.thailand:appversion"));
        assertFalse(prefs.contains("language.master.thailand:showbanner"));
    }
}
