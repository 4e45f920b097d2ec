/*
 * Searches the device contacts for rows whose phone number, email or display name equals a
 * keyword, and adds one PhoneSheet per matching raw contact to the caller's list. Each new match
 * runs three more queries through the shared OSPhoneBookQuery to fill the sheet's display name,
 * phone and email. These nested queries reset that query's parameters while the outer cursor stays
 * open, which works because the outer cursor was already obtained.
 */
package jp.garmerix;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class PhoneBookTable
{
	private OSPhoneBookQuery m_query;
	//コンストラクタ
	public PhoneBookTable(Context context)
	{
		m_query = new OSPhoneBookQuery(context);
	}
	//キーワードに一致する連絡先を読み込み (type 0:電話番号 1:メール 2:表示名)
	public void reads(ArrayList<PhoneSheet> items,  int type, String keyword)
	{
		m_query.setPram(type, -1);
		Cursor cu = m_query.getCursor();
		cu.moveToFirst();
		int cnstIndex;
		String fieldValue;
		while (!cu.isAfterLast()) {
			fieldValue = getFieldValue(type, cu);
			//一致するか？
			if (fieldValue.equals(keyword)) {
				// Only phone and email matches give a raw contact ID; a display-name match sets -1
				// and is skipped, so type 2 never adds sheets.
				if (type == 0)
					cnstIndex = cu.getInt(cu.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
				else if (type == 1)
					cnstIndex = cu.getInt(cu.getColumnIndex(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID));
				else
					cnstIndex = -1;
				//アイテムに対象IDが既に登録されてない場合にのみ
				if (cnstIndex != -1 && !isContainID(items, cnstIndex))
					//対象のアイテムを作成して追加
					items.add(createPhoneSheet(cnstIndex));
			}
			cu.moveToNext();
		}
		cu.close();
	}
	//カーソルからフィールド種別の値を取得
	private String getFieldValue(int type, Cursor cu)
	{
		// Phone numbers keep only their digits before comparison, so "03-1234-5678" matches the
		// keyword "0312345678"; an unknown type yields an empty string.
		if (type == 0)
			return cu.getString(cu.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA)).replaceAll("[^0-9]", "");
		else if (type == 1)
			return cu.getString(cu.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
		else if (type == 2)
			return cu.getString(cu.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
		return "";
	}
	//IDがあるか？
	private boolean isContainID(ArrayList<PhoneSheet> items, int id)
	{
		// A linear scan, so each raw contact is added at most once even if several of its rows
		// match.
		for (int i=0; i<items.size(); ++i) {
			if (id == items.get(i).id())
				return true;
		}
		return false;
	}
	//情報をシートを作成
	private PhoneSheet createPhoneSheet(int id)
	{
		PhoneSheet sheet = new PhoneSheet();
		sheet.setId(id);
		addFieldTypeValue (sheet, id, 2);
		addFieldTypeValue (sheet, id, 0);
		addFieldTypeValue (sheet, id, 1);
		return sheet;
	}
	//種別で対象カーソルからデータを取得
	private void addFieldTypeValue (PhoneSheet sheet, final int rawId, int fieldType)
	{
		m_query.setPram(fieldType, rawId);
		Cursor cu = m_query.getCursor();
		cu.moveToFirst();
		// Each row overwrites the previous value, so a contact with several numbers or emails
		// keeps the last row's value.
		while (!cu.isAfterLast()) {
			if (fieldType == 2)
				sheet.setDisplayName(getFieldValue(fieldType, cu));
			else if (fieldType == 0)
				sheet.setPhoneNumber(getFieldValue(fieldType, cu));
			else if (fieldType == 1)
				sheet.setEmail(getFieldValue(fieldType, cu));
			cu.moveToNext();
		}
		cu.close();
	}
}
