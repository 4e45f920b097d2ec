/*
 * Static Wi-Fi and address helpers; each check that fails shows an error MessageDialog under the
 * same title string and returns false.
 */
package jp.garmerix.dialogs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import jp.garmerix.bizrails.R;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.module.WebInfoModule;

/**
 * IPアドレスに関するユーティリティクラス
 */
class IpAddrUty {

	
	/**
	 * 端末のWiFiの接続状態をチェックする
	 * @return  接続できるならtrue
	 */
	public static  boolean checkWiFiState(Context c)
	{
		// The check needs both that the Wi-Fi radio is enabled and that the Wi-Fi network is
		// connected.
		WifiManager   wm=( WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		if (wm.WIFI_STATE_ENABLED==wm.getWifiState())
		{
			ConnectivityManager cm=( ConnectivityManager)c. getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if( info.isConnected())
				return true;
		}
		// Reached when the radio is off or the network is not connected, so one message covers
		// both cases.
		MessageDialog.show(c, c.getString(R.string.prelist_getTitle),    c.getString(R.string.errorMsg_WifiState), null);
		return false;
	}
	
	/**
	 * 実行端末のアドレスとチェック対象のアドレスがどちらも4つに区切られていれば正当とする
	 * @param check_IP　チェック対象のＩＰアドレス
	 * @param c             関連の真っ元
	 * @return                				正当ならtrue
	 */
	public static boolean checkIpAddress(String check_IP,Context c)
	{
		// An empty address is reported with its own "not set" message, not the format message.
		if( !check_IP.equals("") )
		{
			String my_ip[]=  BasLib.split(WebInfoModule.getMyIPAddress(),'.');
			String test_ip[]=BasLib.split(check_IP,'.');
			
			if( my_ip.length!=4  || test_ip.length!=4 )
			{
				// The message is formatted with the checked address first and this device's
				// address second.
				MessageDialog.show(c, c.getString(R.string.prelist_getTitle), String.format(    c.getString(R.string.errorMsg_invalidIpAdress),check_IP,WebInfoModule.getMyIPAddress()), null);
				return false;
			}
		}
		else
		{
			MessageDialog.show(c, c.getString(R.string.prelist_getTitle), c.getString(R.string.errorMsg_notSetIpAdress), null);
			return false;
		}
		return true;
	}
	
	/**
	 * WiFiのSSIDを返す
	 * @param c　　　関連の真っ元
	 * @return                SSID　("SSID"の" でクオートされているので取り出すには除いてやる必要あり
	 */
	public static String  getWiFiSSID(Context c)
	{
		// Unlike checkWiFiState, only the radio state is checked here, and no dialog is shown when
		// it is off.
		WifiManager   wm=( WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		if (wm.WIFI_STATE_ENABLED==wm.getWifiState())
		{
			WifiInfo info = wm.getConnectionInfo();
			return info.getSSID();
		}
		return "";
		
	}

	
}
