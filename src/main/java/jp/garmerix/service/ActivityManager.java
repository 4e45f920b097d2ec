/*
 * Tracks Activity instances in a list so callers can count how many are registered; adding one
 * twice counts twice, and unregist drops one occurrence.
 */
package jp.garmerix.service;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityManager {
	
	protected ArrayList<Activity> m_acts;
	
	protected ActivityManager() {
		m_acts = new ArrayList<Activity>();
	}
	
	public void	regist(Activity act) {
		m_acts.add(act);
	}
	public void	unregist(Activity act) {
		m_acts.remove(act);
	}
	public int registerdCount() {
		return m_acts.size();
	}
}
