/*
 * Shows an on or off state by swapping its background and restyling the text of its first child,
 * which must be a Button.
 */
package jp.garmerix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.garmerix.bizrails.R;
import jp.garmerix.library.std.UiUtilty;

public class ToggleView extends LinearLayout {
	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	Button m_btn = null;
	String m_onText = "";
	String m_offText = "";
	boolean m_checked = false;

	/**
	 * Loaded during field initialisation, which runs after the LinearLayout constructor, so
	 * resources are already available.
	 */
	Drawable m_dOn = getResources().getDrawable(R.drawable.toolbar_button);
	Drawable m_dOff = getResources().getDrawable(R.drawable.toolbar_button_off);

	public void setChecked(boolean b) {
		m_checked = b;
		if (b) {
			UiUtilty.setBackground(this, m_dOn);
		} else {
			UiUtilty.setBackground(this, m_dOff);
		}

		// The button is looked up on first use, so setChecked before any child is added only
		// changes the background. The on and off labels must be set before this call to be shown.
		if (m_btn == null && this.getChildCount() > 0) {
			m_btn = (Button) this.getChildAt(0);
		}

		if (m_btn != null) {
			m_btn.setTextColor(b ? 0xAA00FF00 : 0xAAffffff);
			m_btn.setText(b ? m_onText : m_offText);
		}
	}

	public boolean checked() {
		return m_checked;
	}

	public void setTextOff(String s) {
		m_offText = s;
	}

	public void setTextOn(String s) {
		m_onText = s;
	}

	public String textOff() {
		return m_offText;
	}

	public String textOn() {
		return m_onText;
	}
}
