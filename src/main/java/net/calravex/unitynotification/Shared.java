/*
 * Wraps the app's default SharedPreferences with typed getters and setters. The getters return ""
 * or 0 for absent keys, and each setter writes and commits one value at once.
 */
package net.calravex.unitynotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;

public class Shared {

	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	/**
	 * In Unity
	 */
	public Shared ()
	{
		// Takes Unity's current activity as the context, so it needs a running Unity player.
		preferences = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity);
		editor = preferences.edit();
	}
	
	/**
	 * In Android
	 * @param context
	 */
	public Shared(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = preferences.edit();
	}
	public String getString(String key) {
		return preferences.getString(key, "");
	} 
	
	public long getLong(String key) {
		return preferences.getLong(key, 0);
	} 
	
	public int getInt(String key) {
		return preferences.getInt(key, 0);
	} 
	
	public void putLong(String key , long value) {
		editor.putLong(key, value);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	} 
	
	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	} 
	
	public void putInt(String key , int value) {
		editor.putInt(key, value);
		editor.commit();
	} 
}
