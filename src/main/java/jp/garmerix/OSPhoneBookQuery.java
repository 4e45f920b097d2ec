/*
 * Builds queries for the Android contacts provider: setPram picks the content URI for phone
 * numbers, emails or general data rows, optionally filtered to one raw contact ID, and getCursor
 * runs the query with the stored parameters. Each setPram call clears the earlier parameters
 * first, so a cursor reflects only the last call.
 */
package jp.garmerix;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class OSPhoneBookQuery
{
	private Uri m_uri = null; 
	private String[] m_projection = null;
	private String m_selection = null;
	private String[] m_selectionArgs = null;
	private String m_sortOrder = null;
	private ContentResolver m_resolver;
	private void initPram()
	{
		m_uri = null;
		m_projection = null;
		m_selection = null;
		m_selectionArgs = null;
		m_sortOrder = null;
	}
	//コンストラクタ
	public OSPhoneBookQuery(Context context)
	{
		// Grants read access on the phone data URI to the contacts provider package before the
		// resolver is kept.
		context.grantUriPermission("com.android.providers.contacts.ContactsProvider2", Uri.parse("content://com.android.contacts/data/phones"), Intent.FLAG_GRANT_READ_URI_PERMISSION);
		m_resolver = context.getContentResolver();
	}
	//パラメータの設定 (type 0:電話番号 1:メール 2:表示名)
	public void setPram(int type, int id)
	{
		initPram();
		// Any type other than 0, 1 or 2 leaves the URI null.
		if (type == 0)
			m_uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		else if (type == 1)
			m_uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		else if (type == 2)
			m_uri = ContactsContract.Data.CONTENT_URI;

		//IDの指定がある場合
		if (id != -1) {
			if (type == 0)
			m_selection = ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = ? ";
			else if (type == 1)
				m_selection = ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID + " = ? ";
			else if (type == 2)
			m_selection = ContactsContract.Data.RAW_CONTACT_ID + " = ? ";
			m_selectionArgs = new String[]{String.valueOf(id)};
		}
	}
	//カーソル取得
	public Cursor getCursor()
	{
		return m_resolver.query(m_uri, m_projection, m_selection, m_selectionArgs, m_sortOrder);
	}
}
