/*
 * Copies an IpAddresses object's address and auto-resolve flag to and from the "preferences"
 * shared preferences.
 */
package jp.garmerix.service;

import android.content.Context;
import android.content.SharedPreferences;

import jp.garmerix.library.soap.IpAddresses;

public class SrvIpAddrPref {
	public static final String KEY_PREFERENCE_IPADDRE = "IPAdress";
	public static final String KEY_PREFERENCE_IPADDRE_USEAUTO = "useAutoResolveAddr";
	public static void readFromPref(IpAddresses addr, Context c) {
		// A missing address reads as empty, and auto-resolve defaults to on when it was never
		// saved.
		addr.setAddress(c.getSharedPreferences("preferences", 0).getString(KEY_PREFERENCE_IPADDRE, ""));
		addr.setUseAutoResolveAddr(c.getSharedPreferences("preferences", 0).getBoolean(KEY_PREFERENCE_IPADDRE_USEAUTO, true));
	}
	public static void writeToPref(IpAddresses addr, Context c) {
		SharedPreferences	ps = c.getSharedPreferences("preferences", 0);
		SharedPreferences.Editor	edit = ps.edit();
		edit.putBoolean(KEY_PREFERENCE_IPADDRE_USEAUTO, addr.useAutoResolveAddr());
		edit.putString(KEY_PREFERENCE_IPADDRE, addr.getAddress());
		// A single commit stores both keys together and blocks until it is written.
		edit.commit();
	}
}
