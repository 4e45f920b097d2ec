/*
 * Persists one boolean flag under "incSearch" in the "preferences" shared preferences. The flag
 * defaults to false.
 */
package jp.garmerix.service;

import android.content.Context;
import android.content.SharedPreferences;

public class SrvIncSearchPref {
	
	private static final String KEY_PREFERENCE_INCSEARCH = "incSearch";
	private Context	m_c;

	public SrvIncSearchPref(Context c) {
		m_c = c;
		loadPref();
	}
	private boolean	m_incSearch = false;
	private void loadPref() {
		m_incSearch = m_c.getSharedPreferences("preferences", 0).getBoolean(KEY_PREFERENCE_INCSEARCH, false);
	}
	private void writePref() {
		SharedPreferences	ps = m_c.getSharedPreferences("preferences", 0);
		SharedPreferences.Editor	edit = ps.edit();
		edit.putBoolean(KEY_PREFERENCE_INCSEARCH, m_incSearch);
		edit.commit();
	}
	/**
	 * Rereads storage on every get, so a value written by another instance is seen.
	 */
	public boolean	getIncSearch() { loadPref(); return m_incSearch; }
	/**
	 * commit writes synchronously before this returns.
	 */
	public void	setIncSearch(boolean pram) { m_incSearch = pram; writePref();}
}
