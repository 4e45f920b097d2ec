/*
 * Guesses on each measure pass whether the soft keyboard is up, reports the guess to an optional
 * listener, then measures as usual.
 */
package jp.garmerix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.LinearLayout;

public class DetectableSoftKeyLayout extends LinearLayout {

	public interface OnSoftKeyShownListener {

		void onSoftKeyShown(boolean shown);
	}

	private static final int HEIGHT_KEYBOARD_MINIMUM = 150;

	private static final int INDEX_Y_COORDINATE = 1;

	private OnSoftKeyShownListener listener;

	public DetectableSoftKeyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The context must be an Activity, or the cast throws.
		Display display = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay();
		int heightFull = display.getHeight();
		int[] xy = { 0, 0 };
		getLocationOnScreen(xy);

		int heightView = MeasureSpec.getSize(heightMeasureSpec);
		// Space left below this view; a large gap means the soft keyboard is up
		int heightBottomBoundary = heightFull - xy[INDEX_Y_COORDINATE]
				- heightView;
		// For example, a display 1920 high, a view top at 75 and a view height of 1000 leave 845,
		// which is above 150, so shown is true.
		boolean shown = (HEIGHT_KEYBOARD_MINIMUM < heightBottomBoundary);

		if (listener != null) {
			listener.onSoftKeyShown(shown);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setListener(OnSoftKeyShownListener listener) {
		this.listener = listener;
	}
}
