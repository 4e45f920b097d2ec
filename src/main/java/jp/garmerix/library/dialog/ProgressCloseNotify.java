/*
 * Posted to the UI thread when a background run ends. It dismisses the progress dialog if it is
 * still showing, then, unless the run was marked cancelled, passes the finished Runnable to the
 * completion listener. Exceptions from the dismissal or the listener are swallowed.
 */
package jp.garmerix.library.dialog;

import android.app.ProgressDialog;

public class ProgressCloseNotify implements Runnable {
	private ProgressDialog m_dialog;
	private OnProgressCompleteListner m_listner;
	/**
	 * Set by the dialog's cancel path, so a cancelled run reports no completion.
	 */
	private boolean m_cancel = false;
	Runnable m_runnable;
	
	public ProgressCloseNotify(ProgressDialog dialog, OnProgressCompleteListner listner, Runnable runnable) {
		m_runnable = runnable;
		m_dialog = dialog;
		this.m_listner = listner;
	}

	@Override
	public void run() {
		if (m_dialog != null) {
			try {
				if (m_dialog.isShowing()){
					m_dialog.dismiss();
				}
				if (!isCancel()){
					//runnableが設定されていて,キャンセルでない場合にOnProgressCompleteを起動する
					if (m_runnable != null && m_listner != null)
						m_listner.OnProgressComplete(m_runnable, false);
				}
			} catch (Exception e) {
				return;
			}

		}
	}

	public boolean isCancel() {
		return m_cancel;
	}

	public void setCancel(boolean cancel) {
		this.m_cancel = cancel;
	}

	public void setRunnable(Runnable runnable) {
		this.m_runnable = runnable;
	}
}
