/*
 * Makes registered views vibrate briefly when pressed: registViewOnTuch sets this as their touch
 * listener, which vibrates on each press without consuming the event.
 */
package jp.garmerix.module;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

/**
 * VibratorとView.OnTouchリスナーを統合する実装.
 */
public class VibrateAdapter implements View.OnTouchListener {
    /**
     * Vibration length in milliseconds, passed to Vibrator.vibrate.
     */
    private final static int MILLITIME_VIBRATE = 50;
    private Vibrator m_vibrator;

    /**
     * コンストラクタ.
     */
    public VibrateAdapter(Context context) {
        // A null context leaves no vibrator, and touches then do nothing.
        if (context != null) {
            m_vibrator = (Vibrator)context.getSystemService(
                Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * タッチ時に振動するようViewに登録します.
     */
    public void registViewOnTuch(View view) {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (m_vibrator != null && v != null) {
                m_vibrator.vibrate(MILLITIME_VIBRATE);
            }
        }
        // Returning false lets the view go on handling the touch, so click listeners still fire.
        return false;
    }
}
