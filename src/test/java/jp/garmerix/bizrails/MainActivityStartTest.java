/*
 * One test drives MainActivity's first start in order. It reads the licence activity MainActivity
 * asks for and agrees in that activity, then hands RESULT_OK back to MainActivity. It grants every
 * permission MainActivity requested, and then lets easy setup be refused. The SOAP server started
 * at the top runs for the whole flow and is stopped in finally, even when an assert fails.
 */
package jp.garmerix.bizrails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import java.nio.file.Files;
import java.util.Arrays;

import jp.garmerix.Slips;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.SoapServer;

/**
 * The first start: licence agreement, permissions, then easy setup, which the vendor's licence
 * server (a stand-in that refuses, reached through the run's hosts file) turns down; the app
 * then closes without a licence.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
	@Test
	public void firstStartEndsWithTheLicenceServerRefusingEasySetup() throws Exception {
		SoapServer server = new SoapServer(Files.createTempDirectory("soapdata").toFile());
		server.start(0, 443);
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// MainActivity's first act is to start the licence screen, and the test builds that
			// screen from the same intent.
			Intent licence = shadowOf(main).getNextStartedActivity();
			assertEquals(LicenseActivity.class.getName(), licence.getComponent().getClassName());
			LicenseActivity agreement = Robolectric.buildActivity(LicenseActivity.class, licence).setup().get();
			((ViewGroup)agreement.findViewById(R.id.llAgree)).getChildAt(0).performClick();
			// Agreeing alone does not move MainActivity on; its result must be delivered by hand.
			shadowOf(main).receiveResult(licence, Activity.RESULT_OK, null);

			// Reads the permission list MainActivity asked for, then answers with every entry
			// granted and request code 1.
			String[] permissions = shadowOf(main).getLastRequestedPermission().requestedPermissions;
			int[] granted = new int[permissions.length];
			Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			main.onRequestPermissionsResult(1, permissions, granted);

			Slips.easySetupRefused();
			// Once easy setup is refused, the main screen closes and the easySetup preference
			// stays false.
			assertTrue(main.isFinishing());
			assertFalse(main.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("easySetup", false));
			assertTrue(Arrays.asList(permissions).contains(Manifest.permission.READ_CONTACTS));
		} finally {
			server.stop();
		}
	}
}
