package jp.garmerix.bizrails;

import android.app.Application;

import com.telvarix.android.coineykit.TelvarixKit;

/**
 * Starts the payment SDK with the app, before TelvarixPayment calls it.
 */
public class BizRailsApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		TelvarixKit.initialize(this);
	}
}
