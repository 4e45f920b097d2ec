/*
 * Runs a command on a background thread behind a progress dialog when the command supplies a
 * Runnable through IGetRunnable; otherwise it runs the command directly through the parent. For
 * the background run, ProgressRunable is given this object as both its completion listener and its
 * cancel listener. Either callback then runs the command through the parent's execute and passes
 * it, cast to Method, to the matching listener that was registered. The command is held in m_cmd
 * between execute and the callback, so a second execute before that callback replaces it.
 */
package jp.garmerix.library.comannd;

import android.content.Context;

import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.dialog.OnProgressCancelListner;
import jp.garmerix.library.dialog.OnProgressCompleteListner;
import jp.garmerix.library.dialog.ProgressRunable;
import jp.garmerix.library.soap.Method;

public final class ProgressCommandExecuter extends GUICommandExecuter implements OnProgressCompleteListner, OnProgressCancelListner {
	protected ICommand m_cmd;
	protected OnExecCompleteListner m_OnExecCompleteListner = null;
	protected OnExecCancelListener m_OnExecCancelListener = null;
	protected String m_message = "通信中...";

	public ProgressCommandExecuter(Context context, int resourceIdTitle, int resourceIdErrorMessage) {
		super(context, resourceIdTitle, resourceIdErrorMessage);
		// With this set, the parent's execute drops command exceptions without a dialog. That
		// covers commands with no Runnable and the runs made inside the completion and cancel
		// callbacks.
		m_noExceptionMessage = true;
	}
	
	@Override
	public final void execute(final ICommand cmd, boolean disable) {

		this.m_cmd = cmd;
		IGetRunnable getRunnable = null;
		try {
			// A command that does not implement IGetRunnable makes this cast throw, which is
			// caught and leaves getRunnable null.
			getRunnable = (IGetRunnable)cmd;
		} catch (Exception e) {
			getRunnable=null;
		}

		try {
			Runnable r = null;
			
			if (getRunnable != null) {
				r = getRunnable.getRunnable();
			}
						
			// A null Runnable, either from no IGetRunnable or from getRunnable returning null,
			// falls back to running the command on the calling thread.
			if ( r == null){
				super.execute(cmd, disable);
			}
			else{
				// disable becomes the progress dialog's cancelable flag, so true lets the user
				// cancel it and reach OnProgressCancel.
				ProgressRunable rl = new ProgressRunable(m_message, r, m_context, this, this, true, disable);
				rl.execute();
			}

		} catch (Exception e) {
			MessageDialog.show(m_context, m_context.getString(m_resourceIdTitle), errorMessage() + e.getMessage(), null);
		}
	}

	@Override
	public void OnProgressComplete(Runnable runnable, boolean disable) {
        try {
    		super.execute(this.m_cmd, disable);
    		if ( m_OnExecCompleteListner != null ){
    			// A command that is not a Method makes this cast throw, and the catch below
    			// reports that in a message dialog.
    			Method meth = (Method)m_cmd; 
    			if (meth != null){
    				m_OnExecCompleteListner.onExecComplete((Method)m_cmd);
    			}
    			else{
    				m_OnExecCompleteListner.onExecComplete(null);
    			}
    		}
		} catch (Exception e) {
			MessageDialog.show(m_context, m_context.getString(m_resourceIdTitle), errorMessage() + e.getMessage(), null);
		}
	}

	@Override
	public void OnProgressCancel(Runnable runnable, boolean disable) {
        try {
    		// A cancelled run still executes the command on this thread before the cancel listener
    		// is told.
    		super.execute(this.m_cmd, disable);
    		if ( m_OnExecCancelListener != null ){
    			Method meth = (Method)m_cmd; 
    			if (meth != null){
    				m_OnExecCancelListener.onExecCancel((Method)m_cmd);
    			}
    			else{
    				m_OnExecCancelListener.onExecCancel(null);
    			}
    		}
		} catch (Exception e) {
			MessageDialog.show(m_context, m_context.getString(m_resourceIdTitle), errorMessage() + e.getMessage(), null);
		}
		
	}

	public void setOnExecCompleteListner(OnExecCompleteListner onExecCompleteListner) {
		this.m_OnExecCompleteListner = onExecCompleteListner;
	}

	public void setMessage(String message) {
		this.m_message = message;
	}

	public void setOnExecCancelListener(OnExecCancelListener OnExecCancelListener) {
		m_OnExecCancelListener = OnExecCancelListener;
	}
}
