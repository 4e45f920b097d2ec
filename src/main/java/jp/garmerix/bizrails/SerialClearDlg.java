/*
 * Confirmation dialog with an OK button; on OK it stores an empty string through
 * SrvLicense.saveValueToPre for the saved serial value.
 */
package jp.garmerix.bizrails;

import android.app.AlertDialog;

import jp.garmerix.library.dialog.CustomDialogBase;
import jp.garmerix.service.SrvLicense;

class SerialClearDlg extends CustomDialogBase {

	public SerialClearDlg(){
		super();
		setMakeOKBUtton(true);
	}
	
	protected void doBeforeCreate(AlertDialog.Builder builder) {
	    builder.setTitle(R.string.settingsString_clearSerialID);
	    builder.setMessage(R.string.settingsMsg_clearSerialID);	
	}

	protected void doOK(){
		 SrvLicense.saveValueToPre("",m_activity);
	}
}
