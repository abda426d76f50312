/* Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: only the members the app calls. */
package com.google.ads.mediation.admob;

/** Names the extras of an ad request, such as "npa". */
public class AdMobAdapter {
}
