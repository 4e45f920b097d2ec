package jp.garmerix.module;

import android.preference.PreferenceManager;

import jp.garmerix.bizrails.MainActivity;

/**
 * The intranet portal of the web tab.
 */
public class HibridView {
	public static final String KEY_PREFERENCE_INTRANET_PASSWORD = "INTRANET_PASSWORD";

	/**
	 * The password of the portal's web user, from the settings.
	 */
	public static String getPwd() {
		return PreferenceManager.getDefaultSharedPreferences(MainActivity.instance).getString(KEY_PREFERENCE_INTRANET_PASSWORD, "");
	}
}
