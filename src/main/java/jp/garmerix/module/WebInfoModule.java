/*
 * Gathers the settings needed to reach the web service and checks the device's network first.
 * webInfo loads stored settings into one static WebServiceInfo, optionally requires an active WiFi
 * connection and resolves the server address. It checks that this address and the device's own
 * address each have four dot-separated parts, then adds the saved account. At the first failed
 * check it throws an Exception with a resource message. The static saveLastValidAddress uses the
 * context from the latest constructor call to store a newly resolved address back to preferences.
 */
package jp.garmerix.module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import jp.garmerix.bizrails.R;
import jp.garmerix.dialogs.AuthUser;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.WebServiceInfo;
import jp.garmerix.service.SrvIpAddrPref;
import jp.garmerix.service.SrvIpAddrSoap;
import jp.garmerix.service.SrvLicense;
import jp.garmerix.service.SrvWebServiceInfo;

/**
 * Web掛かり通信を担うための，情報を取得したり，検証するためのモジュール．
 */
public class WebInfoModule {
    /**
     * Shared by all instances and static methods; webInfo fills and returns this same object each
     * time.
     */
    private static WebServiceInfo m_webInfo = new WebServiceInfo();
    /**
     * Static; each constructor call replaces it.
     */
    private static Context m_cotext;

    public WebInfoModule(Context context) {
        m_cotext = context;
    }

    /**
     * WebServiceの各種情報を読み込みます.
     */
    public WebServiceInfo webInfo() throws Exception {
        //最初に設定ファイルを読み込む．
        SrvWebServiceInfo.readFromPref(m_webInfo, m_cotext);
        //設定情報に従って，WiFi接続チェック，IPアドレス解決接続チェックを行う．
        if (m_webInfo.isWifiConnectionCheck()) {
            checkWiFiState(m_cotext);
        }

        // Resolution uses the loaded settings and the license FcId. The result is stored before it
        // is checked, so lastResolvAddress sees it even when checkIpAddress throws.
        String resolvedAddress =
            SrvIpAddrSoap.resolvIpAddress(m_webInfo, SrvLicense.getFcId(m_cotext));
        m_webInfo.setResolvedAddress(resolvedAddress);
        checkIpAddress(resolvedAddress, m_cotext);

        //ユーザ名とパスワードの読み込み
        AuthUser Auth = AuthUser.instance();
        // The user name and password are copied from the shared AuthUser after its account is
        // read.
        Auth.readAccount(m_cotext);
        m_webInfo.setUserName(Auth.userName());
        m_webInfo.setPassword(Auth.password());
        return m_webInfo;
    }

    /**
     * Ipアドレスをチェックします.
     * "." で分離した項目数が4つであることを確認します.EX)192.168.1.1 127.0.0.1
     * @param address チェックするIP Address.
     * @param context Context
     * @exception Exception 検証に失敗した．
     */
    private void checkIpAddress(String address, Context context) throws Exception {

       final char COLON = '.';
       // An empty resolved address fails before the device address is looked up.
       if (address.equals("")) {
           throw new Exception(context.getString(R.string.errorMsg_notSetIpAdress));
       }
       String[] macAddrSplits = BasLib.split(
                                           getMyIPAddress(), COLON);
       String[] setAddrSplits = BasLib.split(address, COLON);
       final int splitCount = 4;
       if (macAddrSplits.length != splitCount || setAddrSplits.length != splitCount) {
           throw new Exception(String.format(
               context.getString(R.string.errorMsg_invalidIpAdress), address, getMyIPAddress()));
       }
    }

    /**
     * WiFiの状態をチェックします.
     * @param context Context.
     * @exception Exception 検証に失敗した．
     */
    private void checkWiFiState(Context context) throws Exception {
        //WiFiを用いたアクセスということを確実にするため．
        WifiManager manager =
            (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fails unless WiFi is enabled and the WiFi network reports itself connected.
        if (WifiManager.WIFI_STATE_ENABLED != manager.getWifiState()
            || !cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())
        {
            throw new Exception(context.getString(R.string.errorMsg_WifiState));
        }
    }

    public static String getMyIPAddress() {
        try {
            Enumeration<NetworkInterface> ifs = NetworkInterface.getNetworkInterfaces();
            String localAddress = "";

            //１台の端末で，複数のインタフェースを持つ場合があることを考慮する．
            //      優先的に192.168から始まるIPアドレスを取得するようにする．
            while (ifs.hasMoreElements()) {
                NetworkInterface intf = ifs.nextElement();
                Enumeration<InetAddress> addrs = intf.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    String hostAddress = addr.getHostAddress();
                    //ループバック，未指定，IPv6以外のアドレスを取得する．
                    if (!"127.0.0.1".equals(hostAddress)
                        && !"0.0.0.0".equals(hostAddress)
                        && hostAddress.indexOf(":") == -1)
                    {
                        // 192.168で始まるものが，WiFiのものだという条件をもって，優先的に使う．
                        if (hostAddress.indexOf("192.168") == 0) {
                            return hostAddress;
                        } else {
                            if (localAddress.length() == 0) {
                                //最初に見つかったアドレスを候補として残す．
                                localAddress = hostAddress;
                            }
                        }
                    }
                }
            }
            if (localAddress.length() > 0) {
                //192.168で始まるアドレスがない時
                return localAddress;
            }
        } catch (Exception ex) {
            //例外は無視する．
        }
        //エラーの時，
        return "127.0.0.1";
    }

    public static String lastResolvAddress() {
        // Returns the address that the last webInfo call resolved, read from the shared object.
        return m_webInfo.resolvedAddress();
    }

    public static void saveLastValidAddress() {
        // Writes only with no deployed workspaces, auto resolve on, and a non-empty resolved
        // address differing from the stored one; the resolved address is stored and saved to
        // preferences.
        if (m_webInfo.deployedWorkSpaceNum() == 0
            && m_webInfo.useAutoResolveAddr()
            && !m_webInfo.resolvedAddress().equals("")
            && !m_webInfo.resolvedAddress().equals(m_webInfo.getAddress()))
        {
            m_webInfo.setAddress(m_webInfo.resolvedAddress());
            // Writes with the context from the latest constructor call.
            SrvIpAddrPref.writeToPref(m_webInfo, m_cotext);
        }
    }
}
