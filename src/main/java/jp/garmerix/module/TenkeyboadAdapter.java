/*
 * Builds a ten-key number pad inside a given layout and types each pressed digit into whichever
 * EditText has focus. Construction inflates the pad and looks up its ten buttons in the activity.
 * It gives each button a background, this click listener and a vibrating touch listener, then
 * sizes the pad from the screen. A click takes the button's label and uses it to replace the
 * focused field's selection.
 */
package jp.garmerix.module;

import android.app.Activity;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import jp.garmerix.bizrails.MainActivity;
import jp.garmerix.bizrails.R;
import jp.garmerix.library.std.UiUtilty;

/**
 * テンキーボードを制御するアダプタ.
 */
public class TenkeyboadAdapter implements View.OnClickListener {
    /**
     * Pad heights in scaled pixels for large and small screens, and the longest screen side in
     * pixels at or below which the low height is used.
     */
    private static final int KEYBOARD_HIGH_HEIGHT = 60;
    private static final int KEYBOARD_LOW_HEIGHT = 43;
    private static final int DISPLAY_BORDER_HEIGHT = 850;

    private Activity m_act;
    /**
     * Buttons for keys 1 to 9 sit at indexes 0 to 8, and key 0 at index 9.
     */
    private Button[] m_btn = new Button[10];
    private VibrateAdapter m_adapter;
    private DisplayMetrics m_metrics = new DisplayMetrics();
    private LinearLayout m_loTenKey;

    /**
     * コンストラクタ.
     */
    public TenkeyboadAdapter(Activity act, LinearLayout loTenKey) {
        m_act = act;
        m_loTenKey = loTenKey;
        init(loTenKey);
    }

    private void init(LinearLayout loTenKey) {
        LayoutInflater lInflater =
            (LayoutInflater)m_act.getLayoutInflater();
        // Inflating with loTenKey as root attaches the pad, so the activity-wide findViewById
        // calls below can find its buttons.
        lInflater.inflate(R.layout.keyboard_number, loTenKey);

        m_btn[0] = (Button)m_act.findViewById(R.id.keyboad_1);
        m_btn[1] = (Button)m_act.findViewById(R.id.keyboad_2);
        m_btn[2] = (Button)m_act.findViewById(R.id.keyboad_3);
        m_btn[3] = (Button)m_act.findViewById(R.id.keyboad_4);
        m_btn[4] = (Button)m_act.findViewById(R.id.keyboad_5);
        m_btn[5] = (Button)m_act.findViewById(R.id.keyboad_6);
        m_btn[6] = (Button)m_act.findViewById(R.id.keyboad_7);
        m_btn[7] = (Button)m_act.findViewById(R.id.keyboad_8);
        m_btn[8] = (Button)m_act.findViewById(R.id.keyboad_9);
        m_btn[9] = (Button)m_act.findViewById(R.id.keyboad_0);
        m_adapter = new VibrateAdapter(m_act);
        for (int i = 0; i < m_btn.length; i++) {
            UiUtilty.setBackground(
                       m_btn[i], MainActivity.getDefaultStateListDrawable());
            m_btn[i].setOnClickListener(this);
            // The vibrate listener returns false from onTouch, so clicks still reach this adapter.
            m_adapter.registViewOnTuch(m_btn[i]);
        }
        adjustKeyHeight();
    }

    /**
     * ボタンの大きさを調整します.
     */
    private void adjustKeyHeight() {
        Display disp = m_act.getWindowManager().getDefaultDisplay();
        disp.getMetrics(m_metrics);
        //縦、横に係わらず，幅と高さの大きい方を縦の長さとする．
        int displayHeight = m_metrics.widthPixels >= m_metrics.heightPixels ?
            m_metrics.widthPixels : m_metrics.heightPixels;

        //linear layoutオブジェクトの参照を取得して高さを設定する．
        LinearLayout lo = (LinearLayout)m_act.findViewById(R.id.keyboad_number);
        DisplayMetrics metrics = m_act.getResources().getDisplayMetrics();
        // Example: a 1280x800 screen gives 1280, above 850, so the height is 60 times
        // scaledDensity, 120 px at density 2.0; an 800x480 screen gets 43 times the density.
        if (displayHeight <= DISPLAY_BORDER_HEIGHT) {
            lo.getLayoutParams().height
                = (int)(KEYBOARD_LOW_HEIGHT * metrics.scaledDensity);
        } else {
            lo.getLayoutParams().height
                = (int)(KEYBOARD_HIGH_HEIGHT * metrics.scaledDensity);
        }
    }

    @Override
    public void onClick(View v) {
        // The digit inserted is the button's displayed text.
        CharSequence num = ((Button)v).getText();
        showNumber(num);
    }

    /**
     * 指定の文字列を，カーソルの位置に挿入します.
     */
    private void showNumber(CharSequence num) {
        View v = (View)m_act.getCurrentFocus();
        // Does nothing when no view has focus or the focused view is disabled or not an EditText.
        if (v == null || !v.isEnabled() || !(v instanceof EditText)) {
            return;
        }
        EditText editView = (EditText)v;
        // A negative selection start or end means there is no cursor, so nothing is inserted.
        if (editView == null
            || editView.getSelectionStart() < 0
            || editView.getSelectionEnd() < 0)
        {
            return;
        }
        Editable text = editView.getText();
        // Replacing the selection range inserts at a bare cursor or overwrites selected text; the
        // selection is then collapsed to its end.
        text.replace(
            editView.getSelectionStart(), editView.getSelectionEnd(), num);
        editView.setSelection(editView.getSelectionEnd());
    }

    /**
     * 表示の状態を設定します.
     */
    public void setVisiblity(int visibilty) {
        // Acts on the container passed to the constructor, not on the inflated pad inside it.
        m_loTenKey.setVisibility(visibilty);
    }

    /**
     * 表示の状態を取得します.
     */
    public int getVisiblity() {
        return m_loTenKey.getVisibility();
    }
}
