/*
 * Checks MessageDialog.show with a listener: the negative button closes the dialog without calling
 * the listener, and the positive button calls it with BUTTON_POSITIVE. With no listener passed, OK
 * is the only visible button.
 */
package jp.garmerix.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {
	@Test
	public void okReachesTheListenerAndCancelDoesNot() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final List<Integer> clicks = new ArrayList<Integer>();
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clicks.add(which);
			}
		};

		MessageDialog.show(activity, "title", "よろしいですか？", listener);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Idling the main looper lets the click's dismissal run before isShowing is checked; no
		// click has reached the list.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals(0, clicks.size());

		MessageDialog.show(activity, "title", "よろしいですか？", listener);
		// A second dialog is shown because the first was closed; its positive button adds exactly
		// one entry.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, clicks.size());
		assertEquals(DialogInterface.BUTTON_POSITIVE, (int)clicks.get(0));

		// Without a listener the box only tells: OK alone.
		MessageDialog.show(activity, "title", "message", null);
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}
}
