/*
 * Shows a confirmation dialog with an OK button that clears the saved account.
 */
package jp.garmerix.bizrails;

import android.app.AlertDialog;

import jp.garmerix.dialogs.AuthUser;
import jp.garmerix.library.dialog.CustomDialogBase;

class AccountClearDlg extends CustomDialogBase {

	public AccountClearDlg(){
		super();
		setMakeOKBUtton(true);
	}

	protected void doBeforeCreate(AlertDialog.Builder builder) {
	    // The title and message are set from string resources on the builder that the base passes
	    // in.
	    builder.setTitle(R.string.settingsString_clearAccount);
	    builder.setMessage(R.string.settingsMsg_clearAccount);
	}

	/**
	 * OK forgets the saved account.
	 */
	protected void doOK(){
		AuthUser.instance().resetAccount(m_activity);
	}
}
