/*
 * Edits seven folder IDs, one per field from set_folderid_mon to set_folderid_sat plus
 * set_folderid_custom, stored together as comma text under "FolderID". getLayout loads that text
 * into a Folders_ and fills the fields; doOK parses the fields back into the same object and
 * writes its comma text. getFolderId reads the key straight from the "preferences" file for
 * callers outside the dialog.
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

/**
 * 曜日ごとのフォルダID設定ダイアログ
 * 
 */
public class FolderIdSettingDlg extends CustomDialogBase
{
	private EditText edtTxtArray[];
	public static final String KEY_PREFERENCE_FOLDER = "FolderID";

	/**
	 * Filled in getLayout, so doOK relies on it having run; blank fields keep the values loaded
	 * there.
	 */
	private Folders_ m_folders = new Folders_();

	@Override
	protected View getLayout(Activity _activity)
	{
		LayoutInflater inflater = LayoutInflater.from(_activity);
		View layout = inflater.inflate(R.layout.folderid_dialog, (ViewGroup) _activity.findViewById(R.id.set_folderid));

		edtTxtArray = new EditText[7];
		edtTxtArray[0] = (EditText)layout.findViewById(R.id.set_folderid_mon);
		edtTxtArray[1] = (EditText)layout.findViewById(R.id.set_folderid_tue);
		edtTxtArray[2] = (EditText)layout.findViewById(R.id.set_folderid_wed);
		edtTxtArray[3] = (EditText)layout.findViewById(R.id.set_folderid_thu);
		edtTxtArray[4] = (EditText)layout.findViewById(R.id.set_folderid_fri);
		edtTxtArray[5] = (EditText)layout.findViewById(R.id.set_folderid_sat);
		edtTxtArray[6] = (EditText)layout.findViewById(R.id.set_folderid_custom);

		String commaText = readPreferences(KEY_PREFERENCE_FOLDER, "");
		m_folders.setIds(commaText);

		for( int i = 0; i < 7; i++)
		{
			edtTxtArray[i].setText(Integer.toString(m_folders.getId(i)));
		}

		return layout;
	}

	@Override
	protected Button getOKButton(View layout)
	{
		Button btnOk = (Button) layout.findViewById(R.id.btn_folderID_OK);
		return btnOk;
	}

	/**
	 * SharedPreferencesにフォルダIDを保存します
	 * 
	 * 空欄のコントロールに対応するIDは変更しない
	 */
	private void writeFolderID()
	{
		for( int i = 0; i < 7; i++)
		{
			String text = edtTxtArray[i].getText().toString();
			// Blank fields are skipped; text that Integer.parseInt rejects, such as "12a", throws
			// NumberFormatException, which this method does not catch.
			if( text.length() > 0 )
				m_folders.setId( i, Integer.parseInt( text ) );
		}

		writePreferences( KEY_PREFERENCE_FOLDER, m_folders.commaText() );
	}

	@Override
	protected void doOK()
	{
		writeFolderID();
	}

	/**
	 * 曜日に対応したフォルダIDを返す
	 */
	public static int getFolderId(Context _context, int dayOfWeek )
	{
		Folders_ folders = new Folders_();
		SharedPreferences prefs = _context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		folders.setIds( prefs.getString(FolderIdSettingDlg.KEY_PREFERENCE_FOLDER, "") );

		// dayOfWeek indexes the same order as the fields: 0 is the set_folderid_mon field, 6 the
		// custom one.
		return folders.getId( dayOfWeek );
	}
}
