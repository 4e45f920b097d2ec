/*
 * Stores the proviso text printed on receipts in the app's "preferences" SharedPreferences. Until
 * one has been set, the default comes from the string resource txt_asToolPrice.
 */
package jp.garmerix.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import jp.garmerix.bizrails.R;
import jp.garmerix.library.std.BasLib;

public class SrvReceiptPrintPref {
	private static final String KEY_PREFERENCE_PROVISO_RECEIPT = "provisoOfReceipt";
	public static final int MAXLENGTH_PROVISO_RECEIPT = 61;
	
	private Context m_c;
	private String m_proviso = "";
	
	public SrvReceiptPrintPref(Context context) {
		m_c = context;
		loadPref();
	}
	private void loadPref(){
		SharedPreferences sp = m_c.getSharedPreferences("preferences", Activity.MODE_PRIVATE);
		m_proviso = sp.getString(KEY_PREFERENCE_PROVISO_RECEIPT, defaultProvisoOfReceipt());
	}
	private void writePref(){
		SharedPreferences sp = m_c.getSharedPreferences("preferences", Activity.MODE_PRIVATE);
		SharedPreferences.Editor se = sp.edit();
		se.putString(KEY_PREFERENCE_PROVISO_RECEIPT, m_proviso);
		se.commit();
	}
	/**
	 * Reloads on each call, so changes written by other instances are seen.
	 */
	public String getProvisoOfReceipt(){
		loadPref();
		return m_proviso;
	}
	/**
	 * Text is cut down to MAXLENGTH_PROVISO_RECEIPT (61) by BasLib.trimText before it is
	 * committed.
	 */
	public void setProvisoOfReceipt(String proviso){
		m_proviso = BasLib.trimText(proviso, MAXLENGTH_PROVISO_RECEIPT);
		this.writePref();
	}
	private String defaultProvisoOfReceipt(){
		return m_c.getString(R.string.txt_asToolPrice);
	}
}
