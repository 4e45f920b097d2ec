/*
 * One Robolectric test of the licence screen. It checks the title, the licence text and the agree
 * row. Agreeing finishes the screen and saves licenseAgreement in the "preferences" file. Because
 * that value is saved, a second launch hides the agree row.
 */
package jp.garmerix.bizrails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The licence agreement screen: its layout, strings and asset come through aapt's resource package.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {
	@Test
	public void agreeingIsStoredAndHidesTheButtonNextTime() {
		LicenseActivity activity = Robolectric.setupActivity(LicenseActivity.class);
		// The title must be the caption string, which shows the layout and strings were both
		// loaded.
		assertEquals(activity.getString(R.string.caption_license), activity.getTitle().toString());
		assertTrue(((TextView)activity.findViewById(R.id.txtLicense)).getText().toString().contains("使用許諾"));
		ViewGroup agree = (ViewGroup)activity.findViewById(R.id.llAgree);
		assertEquals(View.VISIBLE, agree.getVisibility());

		// The first child of the agree row is the button that records agreement.
		agree.getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("licenseAgreement", false));

		LicenseActivity again = Robolectric.setupActivity(LicenseActivity.class);
		// The saved preference stays for the rest of the test, so this launch hides the agree row.
		assertEquals(View.GONE, again.findViewById(R.id.llAgree).getVisibility());
	}
}
