/*
 * Reads and adds contacts for customers through a PhoneBookTable and the platform contacts
 * provider. Lookups collect matching sheets into a list; writes turn each changed item group of a
 * sheet into one insert in a single batch.
 */
package jp.garmerix.service;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import java.util.ArrayList;

import jp.garmerix.PhoneBookTable;
import jp.garmerix.PhoneSheet;
import jp.garmerix.PhoneSheetItems;
import jp.garmerix.PhoneSheetParam;
import jp.garmerix.model.Cstm;

public class SrvPhoneBook implements ISrvPhoneBook {
	public static final int FIELDTYPE_PHONE = 0;
	public static final int FIELDTYPE_MAIL = 1;
	public static final int FIELDTYPE_DISPLAYNAME = 2;
	private Context m_context;
	private PhoneBookTable m_table;
	public SrvPhoneBook(Context context) {
		m_context = context;
		m_table  = new PhoneBookTable(context);
	}

	@Override
	public PhoneSheet read(int fieldType, String value) {
		ArrayList<PhoneSheet> sheets = new ArrayList<PhoneSheet>();
		if (fieldType == FIELDTYPE_PHONE || fieldType == FIELDTYPE_MAIL) {
			m_table.reads(sheets, 0, value);
		} else
		if (fieldType == FIELDTYPE_DISPLAYNAME) {
			m_table.reads(sheets, 1, value);
		}
		return sheets.isEmpty() ? null : sheets.get(0);
	}
	/**
	 * Results of the three lookups are appended to one list, so the same sheet can appear more
	 * than once.
	 */
	public ArrayList<PhoneSheet> getPhonesheets(Cstm cstm) {
		ArrayList<PhoneSheet> allSheets = new ArrayList<PhoneSheet>();
		m_table.reads(allSheets, 0, cstm.typedValueCstm(0));
		m_table.reads(allSheets, 0, cstm.typedValueCstm(1));
		m_table.reads(allSheets, 1, cstm.typedValueCstm(2));
		return allSheets;
	}
	@Override
	public void write(PhoneSheet sheet) throws RemoteException, OperationApplicationException {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		if (sheet.tels().isNeedUpdate())
			operations.add(makeInsertPram(sheet.id(), sheet.tels()));
		if (sheet.mPhones().isNeedUpdate())
			operations.add(makeInsertPram(sheet.id(), sheet.mPhones()));
		if (sheet.eMails().isNeedUpdate())
			operations.add(makeInsertPram(sheet.id(), sheet.eMails()));
		m_context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
	}

	/**
	 * Adds a new data row under the raw contact id rather than updating one, and only the group's
	 * first value is written.
	 */
	private ContentProviderOperation makeInsertPram(int id, PhoneSheetItems phoneSheetItems) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
		builder.withValue( ContactsContract.Data.RAW_CONTACT_ID, id);
		PhoneSheetParam param = phoneSheetItems.param();
		builder.withValue(param.mimeType(), param.keyMimeType());
		builder.withValue(param.data(), phoneSheetItems.get(0));
		builder.withValue(param.type(), param.keyType());
		builder.withValue(param.label(), param.keyLabel());
        return builder.build();
	}

}
