/* Stand-in for the Google consent library, which no reachable registry serves: only the members the app calls. */
package com.google.ads.consent;

import android.content.Context;

/** Answers UNKNOWN, and cannot know where the user is, so it takes the EEA. */
public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Replies at once; the real one fetches.
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
