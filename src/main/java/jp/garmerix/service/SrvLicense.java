/*
 * Stores a license serial in the "preferences" shared preferences and derives fcid values from it.
 */
package jp.garmerix.service;

import android.content.Context;
import android.content.SharedPreferences;

import jp.garmerix.model.License;

public class SrvLicense {

	public static void saveValueToPre(License m_license, Context c) {
		saveValueToPre(m_license.toString(), c );
	}
	public static void saveValueToPre(String value, Context c) {
		SharedPreferences	ps = c.getSharedPreferences("preferences", 0);
		SharedPreferences.Editor	edit = ps.edit();
		edit.putString("Serial", value.trim());
		edit.commit();
	}
	public static boolean read(License m_license, Context c) {
		String licstr = c.getSharedPreferences("preferences", 0).getString("Serial", "");
		// An empty or absent serial returns false without parsing.
		if (licstr.length() == 0) return false;
		else return m_license.fromString(licstr);
	}
	
	public static int getFcId(Context c) {
		License m_license = new License();
		// The read result is ignored, so a missing serial gives whatever fcid a new License holds.
		read(m_license, c);
		return m_license.fcid;
	}
	
	public static int getNewFcId(Context c) {
		int	fcId = getFcId(c);
		// Shifts fcid bands: below 600 adds 100000000, 600–799 adds 20200, 800–849 adds 19300,
		// 850–899 adds 19650, and 900 or more is unchanged. For example, 700 becomes 20900.
		if (fcId < 600) {
			fcId += 100000000;
		}
		else if (fcId < 800) {
			fcId += 20200;
		}
		else if (fcId < 850) {
			fcId += 19300;
		}
		else if (fcId < 900) {
			fcId += 19650;
		}
		return fcId;
	}
	
	public static boolean	isSojEmp(int fcId) {
		return fcId < 100000000;
	}
}
