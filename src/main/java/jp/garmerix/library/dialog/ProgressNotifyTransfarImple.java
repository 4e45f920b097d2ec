package jp.garmerix.library.dialog;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Hands progress reports from the worker thread over to the progress dialog on the UI thread.
 */
public class ProgressNotifyTransfarImple implements ProgressNotifyer {
	private ProgressDialog m_dialog;
	private Handler m_handler;
	private String m_message;

	public ProgressNotifyTransfarImple(ProgressDialog dialog, Handler handler, String message) {
		m_dialog = dialog;
		m_handler = handler;
		m_message = message;
	}

	@Override
	public void notify(final int max, final int progress, final String msg) {
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				m_dialog.setMax(max);
				m_dialog.setProgress(progress);
				m_dialog.setMessage(m_message + msg);
			}
		});
	}
}
