package jp.garmerix.bizrails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import jp.garmerix.Slips;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After the first start (licence agreed, permissions given, set up), the main screen holds its
 * eight tabs and each tab's screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
	@After
	public void tearDown() {
		Slips.closeScreens();
	}

	@Test
	public void theEightTabsOpenTheirScreens() {
		MainActivity main = Slips.mainActivity();
		List<String> screens = new ArrayList<String>();
		for (int i = 1; i <= 8; i++) {
			Activity screen = Slips.tab(main, "tab" + i);
			assertNotNull(screen.getWindow().getDecorView().findViewById(android.R.id.content));
			screens.add(screen.getClass().getSimpleName());
		}
		assertEquals("[PreListActivity, InvoiceActivity, InvoiceActivity, InvoiceActivity, ReportDailyActivity, "
				+ "CreditRateActivity, HybridViewActivity, SojViewActivity]", screens.toString());
	}
}
