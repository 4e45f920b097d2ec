/*
 * Loads and saves connection settings for WebServiceInfo in the app's "preferences"
 * SharedPreferences. IP address handling goes to SrvIpAddrPref, and this class covers port,
 * workspace numbers and the Wi-Fi check flag.
 */
package jp.garmerix.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import jp.garmerix.model.WebServiceInfo;

public class SrvWebServiceInfo {
	public static final String KEY_PREFERENCE_IP_PORT = "port";
	public static final String KEY_PREFERENCE_WS_DEPLOYED = "deployedWorkSpaceNum";
	public static final String KEY_PREFERENCE_WS_WSNUM = "workSpace";
	public static final String KEY_PREFERENCE_WIFI_CONN_CHECK = "wifiConnectionCheck";
	
	/**
	 * Unset keys give deployed workspace 0, port 80, workspace 0 and Wi-Fi check on.
	 */
	public static void readFromPref(WebServiceInfo info, Context c){
		SrvIpAddrPref.readFromPref(info, c);
		info.setDeployedWorkSpaceNum(c.getSharedPreferences("preferences", Activity.MODE_PRIVATE).getInt(KEY_PREFERENCE_WS_DEPLOYED, 0));
		info.setPort(c.getSharedPreferences("preferences", Activity.MODE_PRIVATE).getInt(KEY_PREFERENCE_IP_PORT, 80));
		info.setWorkSpaceNum(c.getSharedPreferences("preferences", Activity.MODE_PRIVATE).getInt(KEY_PREFERENCE_WS_WSNUM, 0));
		info.setWifiConnectionCheck(c.getSharedPreferences("preferences", Activity.MODE_PRIVATE).getBoolean(KEY_PREFERENCE_WIFI_CONN_CHECK, true));
	}

	/**
	 * Saves the internal port and workspace values rather than the public accessors' values, so a
	 * later readFromPref restores the raw settings.
	 */
	public static void writeToPref(WebServiceInfo info, Context c){
		SrvIpAddrPref.writeToPref(info, c);
		SharedPreferences sp = c.getSharedPreferences("preferences", Activity.MODE_PRIVATE);
		SharedPreferences.Editor se = sp.edit();
		se.putInt(KEY_PREFERENCE_WS_DEPLOYED, info.deployedWorkSpaceNum());
		se.putInt(KEY_PREFERENCE_IP_PORT, info.portInternal());
		se.putInt(KEY_PREFERENCE_WS_WSNUM, info.workSpaceNumInternal());
		se.putBoolean(KEY_PREFERENCE_WIFI_CONN_CHECK, info.isWifiConnectionCheck());
		se.commit();
	}

}
