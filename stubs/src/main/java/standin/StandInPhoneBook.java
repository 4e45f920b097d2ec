/*
 * Stand-in for the device's phone book (the contacts provider, authority com.android.contacts),
 * which Robolectric does not have: the data rows of the contacts in an in-memory SQLite table,
 * queried through data, data/phones and data/emails (each row with its raw contact id, MIME type,
 * data1-3 and the contact's display name) and added to by inserts into data. A test registers it
 * with Robolectric.setupContentProvider(StandInPhoneBook.class, ContactsContract.AUTHORITY).
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StandInPhoneBook extends ContentProvider {
	private SQLiteDatabase m_db;

	@Override
	public boolean onCreate() {
		m_db = SQLiteDatabase.create(null);
		m_db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
				+ " data1 TEXT, data2 TEXT, data3 TEXT, display_name TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> args = new ArrayList<String>();
		if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
		String where = selection == null ? "1" : "(" + selection + ")";
		String kind = uri.getLastPathSegment();
		if (kind.equals("phones") || kind.equals("emails")) {
			where += " AND mimetype = ?";
			args.add(kind.equals("phones") ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE);
		}
		return m_db.query("data", projection, where, args.toArray(new String[0]), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		if (!row.containsKey(ContactsContract.Data.DISPLAY_NAME)) {
			try (Cursor c = m_db.query("data", new String[] {"display_name"}, "raw_contact_id = ?",
					new String[] {row.getAsString(ContactsContract.Data.RAW_CONTACT_ID)}, null, null, null)) {
				if (c.moveToFirst()) row.put(ContactsContract.Data.DISPLAY_NAME, c.getString(0));
			}
		}
		return Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, String.valueOf(m_db.insert("data", null, row)));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
