/*
 * Holds, as a process-wide singleton, whether the ten-key pad is shown, backed by the
 * "preferences" SharedPreferences with a default of visible.
 */
package jp.garmerix.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SrvTenkeyPref {
	private SrvTenkeyPref(Context c) {
		m_c = c;
		loadPref();
	}
	private static final String KEY_PREFERENCE_TENKEYVISIBLE = "tenkeyVisible";
	private static SrvTenkeyPref m_instance;
	private boolean m_tenkeyVisible;
	private Context m_c;
	
	/**
	 * The Context from the first call is kept; later contexts are ignored.
	 */
	public static SrvTenkeyPref instance(Context c) {
		if (m_instance == null){
			m_instance = new SrvTenkeyPref(c);
		}
		return m_instance;
	}
	private void loadPref(){
		SharedPreferences sp = m_c.getSharedPreferences("preferences", Activity.MODE_PRIVATE);
		m_tenkeyVisible = sp.getBoolean(KEY_PREFERENCE_TENKEYVISIBLE, true);
		
	}
	private void writePref(){
		SharedPreferences sp = m_c.getSharedPreferences("preferences", Activity.MODE_PRIVATE);
		SharedPreferences.Editor se = sp.edit();
		se.putBoolean(KEY_PREFERENCE_TENKEYVISIBLE, m_tenkeyVisible);	// コミットあり
		se.commit();

	}
	public void setTenkeyVisible(boolean tenkeyVisible) {
		m_tenkeyVisible = tenkeyVisible;
		writePref();
	}
	/**
	 * Returns the cached value without reloading, so only writes made through this instance are
	 * reflected.
	 */
	public boolean getTenkeyVisible(){
		return m_tenkeyVisible;
	}


}
