/*
 * Robolectric tests of the account check that guards the portal tab. Two refused sign-ins through
 * the account dialog come before one accepted sign-in, and only then does the WebView load the
 * portal page, whose content is fetched once more to confirm it. The second test covers the
 * offline case. With the server stopped, a freshly saved account passes. An auth file dated 21
 * days back fails with the connection error dialog.
 */
package jp.garmerix.bizrails;

import static com.telvarix.android.core.presentation.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.FileOutputStream;
import java.util.Calendar;

import jp.garmerix.Slips;
import jp.garmerix.dialogs.AuthUser;
import jp.garmerix.library.soap.XmlHttp;
import jp.garmerix.library.soap.XmlHttpFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The web portal tab behind the account check (HTTP Basic sign-in at the stand-in, reached
 * through the run's hosts file), and the offline rule of that check.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {
	/**
	 * JUnit wraps each test in this server rule; the offline test stops it partway through.
	 */
	@Rule
	public final Slips.Server m_server = new Slips.Server();

	@Test
	public void portalPageLoadsOnceTheAccountIsRight() throws Exception {
		MainActivity main = Slips.mainActivity();
		WebView web = (WebView)Slips.tab(main, MainActivity.TABID_SOJVIEW).findViewById(R.id.webView);

		// No account yet, then a wrong password: the server answers 401 both times.
		signIn(web, "5001", "1111");
		signIn(web, "5001", "2468");
		// The page loads only after the right password, so the test waits for a URL before reading
		// the check's result.
		assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
		assertTrue(AuthUser.instance().result());
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("https://portal.example/hibrid/invoiceFc.htm", url);
		XmlHttp page = XmlHttpFactory.create();
		// Fetches the loaded URL again with XmlHttp to check that it serves the portal's script
		// and not an error page.
		page.open("GET", url, "", "");
		page.send("", null);
		assertTrue(page.response().contains("function setFcId"));
	}

	/** Answers the refusal (nothing loaded yet): enters an account and sends it. */
	private static void signIn(WebView web, String user, String password) {
		AlertDialog refused = Slips.dialog(RuntimeEnvironment.getApplication().getString(R.string.authSelectDialogTitle));
		// Nothing may be loaded while the refusal dialog is up.
		assertNull(shadowOf(web).getLastLoadedUrl());
		// The second entry of the refusal dialog opens the account dialog, which becomes the
		// latest alert dialog.
		shadowOf(refused).clickOnItem(1);
		AlertDialog account = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)account.findViewById(R.id.editUserName)).setText(user);
		((EditText)account.findViewById(R.id.editPasswd)).setText(password);
		account.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void offlineTheAccountOfTheLastSignInPassesForTwentyDays() throws Exception {
		MainActivity main = Slips.mainActivity();
		// With the server gone, the check below can only pass by using the saved account.
		m_server.stop();
		AuthUser.saveAccount(main, "5001", "2468");
		AuthUser.instance().check(main, null);
		assertTrue(waitFor(() -> AuthUser.instance().result()));

		Calendar saved = Calendar.getInstance();
		saved.add(Calendar.DATE, -21);
		try (FileOutputStream out = main.openFileOutput("garmerix.jp.auth", Context.MODE_PRIVATE)) {
			// Rewrites the auth file as user, password and the date 21 days back; java.sql.Date
			// prints that date as yyyy-mm-dd.
			out.write(("5001,2468," + new java.sql.Date(saved.getTimeInMillis())).getBytes());
		}
		AuthUser.release();
		AuthUser.instance().check(main, null);
		AlertDialog failed = Slips.dialog(main.getString(R.string.errorTitle_connect));
		assertEquals(main.getString(R.string.errorMsg_authenticationFailure), shadowOf(failed).getMessage().toString());
		// Twenty-one days is past the twenty-day limit, so the offline check fails.
		assertFalse(AuthUser.instance().result());
	}
}
