/*
 * Sets a view's background drawable through a single shared helper.
 */
package jp.garmerix.library.std;

import android.graphics.drawable.Drawable;
import android.view.View;

public class UiUtilty {
	private UiUtilty() {}

	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}
}
