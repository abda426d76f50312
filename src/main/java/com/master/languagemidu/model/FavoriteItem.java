package com.master.languagemidu.model;

import java.util.Objects;

/**
 * One word or phrase of a category. type is 1 for a word category, 0 for a phrase category. Two
 * items are the same favourite when their audioKey is the same.
 */
public class FavoriteItem {
    public String foreign;
    public String nativeText;
    public String romanisation;
    public String audioKey;
    public int type;

    public FavoriteItem(String foreign, String nativeText, String romanisation, String audioKey, int type) {
        this.foreign = foreign;
        this.nativeText = nativeText;
        this.romanisation = romanisation;
        this.audioKey = audioKey;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        // Only audioKey is compared, so items with different texts or type are equal if the key
        // matches, and two null keys are equal. contains and remove on lists of favourites rely on
        // this.
        return o instanceof FavoriteItem && Objects.equals(audioKey, ((FavoriteItem) o).audioKey);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, and a null key hashes to 0.
        return Objects.hashCode(audioKey);
    }
}
