/*
 * Draws a toolbar background and gives every child it generates params for full width and a fixed
 * 40 dp height.
 */
package jp.garmerix.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.garmerix.bizrails.R;
import jp.garmerix.library.std.UiUtilty;

public class ToolbarLayout extends LinearLayout {
	public ToolbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		Drawable dMain = context.getResources().getDrawable(
				R.drawable.toolbar_layout);

		UiUtilty.setBackground(this, dMain);

	}

	@Override
	protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		Resources res = this.getContext().getResources();
		float density = res.getDisplayMetrics().density;
		// The requested params are ignored. 40 dp is turned into pixels by the density, for
		// example 80 at density 2.0.
		return new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (40 * density));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
