package com.master.languagemidu.prefs;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the banner views that AdActivity makes until release destroys them.
 */
public class AdHolder {
    /**
     * Static, so the views, and the screens they hold, stay alive until release runs.
     */
    private static final List<AdView> adViews = new ArrayList<>();

    public static void add(AdView adView) {
        adViews.add(adView);
    }

    public static void release() {
        for (AdView adView : adViews) {
            adView.destroy();
        }
        // Cleared after destroying, so a second release destroys nothing twice.
        adViews.clear();
    }
}
