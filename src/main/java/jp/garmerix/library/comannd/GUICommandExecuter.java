/*
 * Runs a command on the calling thread and, unless m_noExceptionMessage is set, shows any
 * exception in a message dialog. The dialog title comes from a string resource, and an optional
 * error-message resource is placed before the exception text. Subclasses reuse execute and the
 * resource ids through the protected fields.
 */
package jp.garmerix.library.comannd;

import android.content.Context;

import jp.garmerix.library.dialog.MessageDialog;

public class GUICommandExecuter {
	protected boolean m_noExceptionMessage = false;
	
	protected Context m_context;
	protected int m_resourceIdTitle;
	protected int m_resourceIdErrorMessage;

	public GUICommandExecuter(Context context, int resourceIdTitle, int resourceIdErrorMessage) {
		this.m_context = context;
		this.m_resourceIdTitle = resourceIdTitle;
		this.m_resourceIdErrorMessage = resourceIdErrorMessage;
	}
	
	/**
	 * An id of 0 means no prefix, so the dialog shows only the exception message.
	 */
	protected String errorMessage() {
		if (this.m_resourceIdErrorMessage !=0)
			return m_context.getString(m_resourceIdErrorMessage);
		else
			return "";
	}
	
	public void execute(final ICommand cmd, boolean disable) {
		try {
			cmd.execute();
		} catch (Exception e) {
			if (!m_noExceptionMessage){
				MessageDialog.show(m_context, m_context.getString(m_resourceIdTitle), errorMessage() + e.getMessage(), null);
			}
		}
	}

	public void setResourceIdTitle(int resourceIdTitle) {
		this.m_resourceIdTitle = resourceIdTitle;
	}

	public void setResourceIdErrorMessage(int resourceIdErrorMessage) {
		this.m_resourceIdErrorMessage = resourceIdErrorMessage;
	}
}
