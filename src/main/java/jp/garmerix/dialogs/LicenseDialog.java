/*
 * Asks for a license string and hands a valid one to an AuthLicenseListener. OK is enabled only
 * while the text is 16 or 22 characters long. OK parses the text into a License and checks it
 * against m_validType; a failed parse or check reopens the dialog. Cancel reports a no-license
 * result and finishes the host activity. setlistener must be called before OK can succeed, and
 * show(int, Activity) is the entry point that records the type.
 */
package jp.garmerix.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import jp.garmerix.bizrails.ActivityResultHolder;
import jp.garmerix.bizrails.R;
import jp.garmerix.library.dialog.CustomDialogBase;
import jp.garmerix.model.License;

public class LicenseDialog extends CustomDialogBase implements TextWatcher {
	
	/**
	 * doOK calls this without a null check, so it must be set before a license can pass.
	 */
	AuthLicenseListener m_listener=null;
	int                m_validType;
	View  m_layout=null;
	
	public LicenseDialog()
	{
		setMakeOKBUtton(true);
	}
	
	@Override
	protected View getLayout(Activity ac) {
		LayoutInflater inflater = LayoutInflater.from(ac);
		// The inflated view is kept so doOK can find the license field again.
		m_layout=inflater.inflate(R.layout.license,null); 

		EditText text=(EditText)	m_layout.findViewById(R.id.editLicense);
		text.addTextChangedListener(this);

		return m_layout;
		
	}

	@Override
	protected void doOK() {
		EditText text=(EditText)	m_layout.findViewById(R.id.editLicense);
		String s=text.getText().toString();
		License license=new License();
		// Both a failed parse and a failed validity check lead to the same path: the dialog is
		// shown again and OK is disabled.
		if (license.fromString(s))
		{
			if (license.validCheck(m_validType))
				m_listener.onAuthLicense(this,license);
			else
				show(m_validType,m_activity);
		}
		else
			show(m_validType,m_activity);
		
	}

	@Override
	protected void onCancel() {
		Intent intent = new Intent();
		intent.putExtra("no_license",1); 
		// Cancelling still reports RESULT_OK, with the extra no_license=1 marking that no license
		// was entered.
		ActivityResultHolder.result.setResult(Activity.RESULT_OK, intent);
		m_activity.finish();
		
	}
	

	
	public void show(int validType,Activity ac)
	{
		m_validType=validType;
		show(ac);
		// AlertDialog buttons can be fetched only after the dialog is shown, so OK is disabled
		// right after show, as empty text is not an acceptable length.
		Button btn=m_dlg.getButton(AlertDialog.BUTTON_POSITIVE);
		btn.setEnabled(false);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    // フォーカスを受け取っているEditTextを取得する
	    EditText text = (EditText) m_dlg.getCurrentFocus();
	    Button btn=m_dlg.getButton(AlertDialog.BUTTON_POSITIVE);
	  
	    // 16桁または22桁のときだけOKを押せるようにする
	    btn.setEnabled( (text.getText().length()==16)|| (text.getText().length()==22) );
		
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	public void setlistener(AuthLicenseListener l)
	{
		m_listener=l;
	}
}
