/*
 * Stores the app's user settings in Android's default shared preferences, each under a key
 * prefixed "language.master.thailand:". Getters read a key and supply a fixed default when it was
 * never written. Setters write through one shared editor and commit immediately, so a value read
 * right after a set returns the new value.
 */
package com.master.languagemidu.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings {

	private SharedPreferences prefs;
	/**
	 * Created once in the constructor and reused by every setter, so all writes go through this
	 * one editor.
	 */
	private SharedPreferences.Editor editor;

	public AppSettings(Context context) {
		//getting reference to the default shared preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(context);				
		editor = prefs.edit();
	}


	public String getShowBanner() {
		// The banner flag is kept as a string, so a key that was never written reads as "1".
		return prefs.getString("language.master.thailand:showbanner","1");
	}

	public boolean getConsent() {
		return prefs.getBoolean("language.master.thailand:consent",false);
	}

	public String getFavorite() {
		// Returns null until setFavorite has stored a value.
		return prefs.getString("language.master.thailand:favorite",null);
	}
	
	public String getLang() {
		return prefs.getString("language.master.thailand:lang",null);
	}
	
	public int getLangIndex() {
		// Falls back to index 13 when no index was ever saved.
		return prefs.getInt("language.master.thailand:langindex",13);
	}
	
	public boolean getAutoPlayAudio() {
		return prefs.getBoolean("language.master.thailand:auto_play_audio",true);
	}

	public boolean getShowConsent() {
		return prefs.getBoolean("language.master.thailand:showconsent",true);
	}


	public void setAppVersion(int value) {
		editor.putInt("language.master.thailand:appversion", value);
		// commit() writes to storage synchronously on the calling thread before returning.
		editor.commit();
	}

	public void setShowBanner(String value) {
		editor.putString("language.master.thailand:showbanner", value);
		editor.commit();
	}
	
	public void setConsent(boolean value) {
		editor.putBoolean("language.master.thailand:consent", value);
		editor.commit();
	}

	public void setFavorite(String value) {
		editor.putString("language.master.thailand:favorite", value);
		editor.commit();
	}
	
	public void setLang(String value) {
		editor.putString("language.master.thailand:lang", value);
		editor.commit();
	}

	public void setLangIndex(int value) {
		editor.putInt("language.master.thailand:langindex", value);
		editor.commit();
	}
	
	public void setAutoPlayAudio(boolean value) {
		editor.putBoolean("language.master.thailand:auto_play_audio", value);
		editor.commit();
	}
	
	public void setShowConsent(boolean value) {
		editor.putBoolean("language.master.thailand:showconsent", value);
		editor.commit();
	}

	public void setShowSplash(String value) {
		editor.putString("language.master.thailand:showsplash", value);
		editor.commit();
	}

}
