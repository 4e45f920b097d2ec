/*
 * Shows a progress dialog and runs a Runnable on a new thread. When the run ends, a
 * ProgressCloseNotify is posted through a Handler to dismiss the dialog and report completion. The
 * Handler is bound to the thread that constructs this object, so completion runs on that thread.
 * Cancelling the dialog marks the notifier cancelled, asks a Method to cancel, waits briefly,
 * interrupts the thread if it is still alive and calls the cancel listener.
 */
package jp.garmerix.library.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Handler;

import jp.garmerix.library.soap.Method;

public class  ProgressRunable implements Runnable, OnCancelListener {
	ProgressCloseNotify m_closer;
	Handler m_handler = new Handler();
	private ProgressDialog m_dialog;
	Runnable m_runnable;
	OnProgressCancelListner m_cancelListner;
	Thread m_thread; 
	private boolean m_Indeterminate;
	private String m_message;
	
	public ProgressRunable(String message,Runnable runnable,Context context, OnProgressCompleteListner listner, OnProgressCancelListner cancelListner, boolean Indeterminate, boolean disable) {
		m_dialog = new ProgressDialog(context);
		m_dialog.setIndeterminate(Indeterminate);
		m_dialog.setMessage(message);
		m_dialog.setCancelable(disable);
		m_dialog.setOnCancelListener(this);
		m_dialog.setCanceledOnTouchOutside(false);
		m_closer = new ProgressCloseNotify(m_dialog,listner,runnable);
		m_runnable = runnable;
		m_Indeterminate = Indeterminate;
		m_message = message;
		m_cancelListner = cancelListner;
	}

	private void showDaialog(ProgressDialog dialog, Runnable runnable, boolean Indeterminate)
	{
		try 
		{
			m_closer.setRunnable(runnable);
			((ProgressSenderRunnable) m_runnable).setProgressNotifyer(new ProgressNotifyTransfarImple(dialog,m_handler,m_message));
			if(!Indeterminate){
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			}
		}
		catch(Exception e){
		}
		dialog.show();
	}
	
	public void execute()
	{
		showDaialog(m_dialog, m_runnable, m_Indeterminate);
		m_thread = new Thread(this); 
		m_thread.start();
	}

	@Override
	public void run() {
		// Runs on the worker thread. Exceptions from the Runnable are swallowed, so the closer is
		// posted every time the run returns.
		m_closer.setCancel(false);
		try {
			m_runnable.run();			
		} catch (Exception e) {
		}
		m_handler.post(m_closer);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		m_closer.setCancel(true);
		// A Runnable that is not a Method has no cancel() and is only interrupted below.
		Method m = (m_runnable instanceof Method) ? (Method)m_runnable : null;
		if ( m != null){
			m.cancel();
			try {
				// Waits up to 500 ms for the thread to end after cancel() before falling back to
				// interrupt.
				m_thread.join(500); 
			} catch (InterruptedException e) {
			}
		}
		if ( m_thread.isAlive() )
			m_thread.interrupt();
		m_cancelListner.OnProgressCancel(m_runnable, false);
	}
}
