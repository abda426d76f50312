package com.master.languagemidu;

/**
 * The app's switch for its audio features. Nothing turns it off.
 */
final class FeatureGate {
    /**
     * Always true, so every check on it lets the audio features run.
     */
    static boolean isEnabled() {
        return true;
    }
}
