/* Stand-in for the Google consent library, which no reachable registry serves: only the members the app calls. */
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
