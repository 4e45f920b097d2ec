package jp.garmerix.library.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message box. Only the OK button reaches the listener; Cancel just closes the box.
 */
public class MessageDialog {
	public static final int BUTTON_OK = 4;
	public static final int BUTTON_CANCEL = 8;

	private MessageDialog() {}

	/**
	 * With a listener the box asks OK or Cancel; without one it only tells.
	 */
	public static void show(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		show(context, title, message, listener == null ? BUTTON_OK : BUTTON_OK | BUTTON_CANCEL, listener);
	}

	public static void show(Context context, String title, String message, int buttons, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		if ((buttons & BUTTON_OK) != 0) {
			builder.setPositiveButton("OK", listener);
		}
		if ((buttons & BUTTON_CANCEL) != 0) {
			builder.setNegativeButton("Cancel", null);
		}
		builder.show();
	}
}
