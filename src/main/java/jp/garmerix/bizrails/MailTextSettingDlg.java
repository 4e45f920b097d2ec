/*
 * A dialog for the mail text kept under KEY_PREFERENCE_MAILTEXT: getLayout loads the saved text
 * into the edit field and doOK saves it back. getMailText reads the key from the private
 * "preferences" store without opening the dialog.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import jp.garmerix.library.dialog.CustomDialogBase;

public class MailTextSettingDlg extends CustomDialogBase{

	public static final String KEY_PREFERENCE_MAILTEXT = "MailText";
	private EditText edtTxt;
	
	public MailTextSettingDlg()
	{
	}

	@Override
	protected View getLayout(Activity act)
	{
		LayoutInflater factory = LayoutInflater.from(act);
		View dlg = factory.inflate(R.layout.mailtext_dialog, (ViewGroup)act.findViewById(R.id.layout_mailText));
	    edtTxt = (EditText)dlg.findViewById(R.id.set_mailText);

	    // Empty when nothing has been saved yet.
	    edtTxt.setText(readPreferences(KEY_PREFERENCE_MAILTEXT, ""));

		return dlg;
	}
 
	@Override
	protected Button getOKButton(View dlg)
	{
		Button OkButton = (Button)dlg.findViewById(R.id.btn_mailText_OK);
		return OkButton;
	}
	
	@Override
	protected void doOK() {
		// edtTxt is set in getLayout, so this relies on the layout having been built first.
		writePreferences(KEY_PREFERENCE_MAILTEXT, edtTxt.getText().toString());
	}

	public static String getMailText(Context context) {
		new String();
		SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// Returns an empty string when no text has been saved.
		return preferences.getString(KEY_PREFERENCE_MAILTEXT, "");
	}

}
