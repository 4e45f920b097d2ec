/*
 * Reads and writes sales tax calculation settings in the app's "preferences" SharedPreferences.
 * readFromPref fills an Invoice with tax code, calculation period, cut place and cut type, using
 * defaults 2, 3, 0 and 1 when a key is unset. The key-based overloads give raw int access for the
 * same keys.
 */
package jp.garmerix.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import jp.garmerix.model.Invoice;

public class SrvTaxCalcInfo {
	public static final String KEY_PREFERENCE_SALESTAX_CODE = "salestaxcode";
	public static final String KEY_PREFERENCE_TAX_UNIT = "taxunit";
	public static final String KEY_PREFERENCE_TAX_CUTPLACE = "taxcutplace";
	public static final String KEY_PREFERENCE_TAX_CUTTYPE = "taxcuttype";
	
	public static void readFromPref(Invoice inv, Context c){
		inv.setSalesTaxCode((short)c.getSharedPreferences("preferences", Activity.MODE_PRIVATE).getInt(KEY_PREFERENCE_SALESTAX_CODE, 2));
		inv.setTaxCalcPeriod((char)c.getSharedPreferences("preferences", Activity.MODE_PRIVATE).getInt(KEY_PREFERENCE_TAX_UNIT, 3));
		inv.mc().setCutPlace((char)c.getSharedPreferences("preferences", Activity.MODE_PRIVATE).getInt(KEY_PREFERENCE_TAX_CUTPLACE, 0));
		inv.mc().setCutType((char)c.getSharedPreferences("preferences", Activity.MODE_PRIVATE).getInt(KEY_PREFERENCE_TAX_CUTTYPE, 1));
	}
	/**
	 * Any unset key reads as 1, which differs from the per-field defaults above.
	 */
	public static int readFromPref(String key, Context c){
		return (int)c.getSharedPreferences("preferences", Activity.MODE_PRIVATE).getInt(key, 1);
	}
	public static void writeToPref(String key, int value, Context c){
		SharedPreferences sp = c.getSharedPreferences("preferences", Activity.MODE_PRIVATE);
		SharedPreferences.Editor se = sp.edit();
		se.putInt(key, value);
		se.commit();
	}
}
