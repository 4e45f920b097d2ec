package jp.garmerix.bizrails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After the first start (licence agreed, permissions given, set up), the main screen holds its
 * eight tabs and each tab's screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
	@Test
	public void theEightTabsOpenTheirScreens() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("licenseAgreement", true).putBoolean("easySetup", true).commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.getTabHost();

		List<String> screens = new ArrayList<String>();
		for (int i = 1; i <= 8; i++) {
			Intent intent = shadowOf(shadowOf(tabs).getSpecByTag("tab" + i)).getContentAsIntent();
			Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
			assertNotNull(screen.getWindow().getDecorView().findViewById(android.R.id.content));
			screens.add(screen.getClass().getSimpleName());
		}
		assertEquals("[PreListActivity, InvoiceActivity, InvoiceActivity, InvoiceActivity, ReportDailyActivity, "
				+ "CreditRateActivity, HybridViewActivity, SojViewActivity]", screens.toString());
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> classOf(Intent intent) {
		try {
			return (Class<Activity>)Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
