package jp.garmerix.bizrails;

import android.provider.Settings;

import stubserver.SoapServer;

/**
 * The app under Robolectric: a device has an ANDROID_ID, which the SDK keys its stored secrets
 * with; Robolectric's device has none until it is given one. The run's trust store (the https
 * stand-ins' certificate) is made before the SDK's first https client.
 */
public class TestBizRailsApplication extends BizRailsApplication {
	@Override
	public void onCreate() {
		try {
			SoapServer.certificate();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		super.onCreate();
	}
}
