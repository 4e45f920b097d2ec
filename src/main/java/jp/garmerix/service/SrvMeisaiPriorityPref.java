/*
 * Keeps three per-kind boolean flags for kinds 1, 4 and 5, loaded once from the "preferences"
 * store and written back under "meisaiPriority_" plus the kind number. One instance is shared per
 * process, and each set updates the field and commits at once.
 */
package jp.garmerix.service;

import android.content.Context;
import android.content.SharedPreferences;

public class SrvMeisaiPriorityPref {
	private static SrvMeisaiPriorityPref m_instance;
	private static final String KEY_PREFERENCE_MEISAIPRIORITY = "meisaiPriority_";

	private boolean m_sales = false;
	private boolean m_salesOrder = false;
	private boolean m_purchaseOrder = false;

	private Context m_c;

	private SrvMeisaiPriorityPref(Context c) {
		m_c = c;
		loadPref();
	}

	/**
	 * The Context given on the first call is kept; contexts passed later are ignored.
	 */
	public static SrvMeisaiPriorityPref instance(Context c) {
		if (m_instance == null) {
			m_instance = new SrvMeisaiPriorityPref(c);
		}
		return m_instance;
	}

	private void loadPref(){
		String key = KEY_PREFERENCE_MEISAIPRIORITY + Integer.toString(1);
		m_sales = m_c.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean(key, false);
		key = KEY_PREFERENCE_MEISAIPRIORITY + Integer.toString(4);
		m_salesOrder = m_c.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean(key, false);
		key = KEY_PREFERENCE_MEISAIPRIORITY + Integer.toString(5);
		m_purchaseOrder = m_c.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean(key, false);

	}

	private void writePref(int bigKbn){
		SharedPreferences.Editor editor = m_c.getSharedPreferences("preferences",Context.MODE_PRIVATE).edit();
		String key = KEY_PREFERENCE_MEISAIPRIORITY + Integer.toString(bigKbn);
		boolean value = getValue(bigKbn);
		editor.putBoolean( key, value);
		editor.commit();
	}

	public boolean getMeisaiPriority(int bigKbn) {
		return getValue(bigKbn);
	}

	public void setMeisaiPriority(boolean val, int bigKbn) {
		setValue(val, bigKbn);
		writePref(bigKbn);
	}

	/**
	 * Any kind other than 4 or 5 falls back to the kind 1 flag, e.g. kind 2 returns m_sales.
	 */
	private boolean getValue(int bigKbn) {
		boolean val = m_sales;
		if (bigKbn == 4)   val = m_salesOrder;
		if (bigKbn == 5)   val = m_purchaseOrder;
		return val;
	}

	/**
	 * Other kinds change nothing here, yet writePref still stores the kind 1 flag under that
	 * kind's key.
	 */
	private void setValue(boolean val,int bigKbn) {
		if (bigKbn == 1)   m_sales = val;
		if (bigKbn == 4)   m_salesOrder = val;
		if (bigKbn == 5)   m_purchaseOrder = val;
	}
}
