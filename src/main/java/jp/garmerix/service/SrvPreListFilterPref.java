/*
 * Keeps two bit flags for the pre-list read option as one int in the "preferences" store. Every
 * getter reloads the stored value first, so changes made through another instance are seen, and
 * every setter commits at once.
 */
package jp.garmerix.service;

import android.content.Context;
import android.content.SharedPreferences;

public class SrvPreListFilterPref {
	private static final String KEY_PREFERENCE_PRELISTFILTER = "prelist_read_option";
    public final static int PRELIST_NOFILTER = 0x200;
    public final static int PRELIST_REMOVESHORTCUT = 0x002;

	private int m_preListFilterOption;
	private Context m_c;

	public SrvPreListFilterPref(Context c) {
		m_c = c;
		loadPref();
	}

	private void loadPref(){
		// With nothing stored the default is both flags, 0x202.
		m_preListFilterOption = m_c.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt(KEY_PREFERENCE_PRELISTFILTER, PRELIST_NOFILTER + PRELIST_REMOVESHORTCUT);
	}

	private void writePref(){
		SharedPreferences.Editor editor = m_c.getSharedPreferences("preferences",Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_PREFERENCE_PRELISTFILTER, m_preListFilterOption);
		editor.commit();
	}

	public int getPreListFilter() {
		loadPref();
		return m_preListFilterOption;
	}
	public boolean isNoFilter() {
		loadPref();
		return (m_preListFilterOption & PRELIST_NOFILTER) == PRELIST_NOFILTER;
	}
	public boolean isRemoveShortcut() {
		loadPref();
		return (m_preListFilterOption & PRELIST_REMOVESHORTCUT) == PRELIST_REMOVESHORTCUT;
	}
	public void setPreListFilter(int filter) {
		m_preListFilterOption = filter;
		writePref();
	}

	public void setNoFilter(boolean value) {
		// Keeps only the shortcut bit from the last loaded value, so any other bits are dropped,
		// e.g. 0x202 with false becomes 0x002.
		m_preListFilterOption = (m_preListFilterOption & PRELIST_REMOVESHORTCUT) + (value ? PRELIST_NOFILTER : 0x0000);
		writePref();
	}
	public void setRemoveShortcut(boolean value) {
		// Keeps only the no-filter bit, e.g. 0x202 with false becomes 0x200.
		m_preListFilterOption = (m_preListFilterOption & PRELIST_NOFILTER) + (value ? PRELIST_REMOVESHORTCUT : 0x0000);
		writePref();
	}
}
