package jp.garmerix.bizrails;

import android.provider.Settings;

/**
 * The app under Robolectric: a device has an ANDROID_ID, which the SDK keys its stored secrets
 * with; Robolectric's device has none until it is given one.
 */
public class TestBizRailsApplication extends BizRailsApplication {
	@Override
	public void onCreate() {
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		super.onCreate();
	}
}
