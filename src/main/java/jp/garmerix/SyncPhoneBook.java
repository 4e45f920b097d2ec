/*
 * Reconciles one Cstm record with its phone book entry and builds a readable report.
 * syncToPhoneBook fetches the matching entries, and only a single match reaches write, which runs
 * doSynchronize on the phone, mobile and e-mail lists and merges their sync types. Missing values
 * are added to the entry or copied into the Cstm, and getLog returns the collected text.
 */
package jp.garmerix;

import android.content.Context;

import java.util.ArrayList;

import jp.garmerix.model.Cstm;
import jp.garmerix.service.SrvMdl;
import jp.garmerix.service.SrvPhoneBook;

public class SyncPhoneBook {
	
	public static final int RESULT_NOT_EXIST = 0;
	public static final int RESULT_NOT_NEEDSYNC = 1;
	public static final int RESULT_MANY_EXIST = 2;
	public static final int RESULT_POSSIBLE = 3;
	public static final int RESULT_IMPOSSIBLE = 4;
	
	/**
	 * Bit flags, so write can OR the per-kind results and test each one afterwards.
	 */
	public static final int SYNCTYPE_NONE = 0;
	public static final int SYNCTYPE_COLLISION = 1;
	public static final int SYNCTYPE_TO_BIZRAILS = 2;
	public static final int SYNCTYPE_TO_PHONEBOOK = 4;
	public static final int SYNCTYPE_TO_BIZRAILS_ANY = 8;
	
	/**
	 * Indexed by PhoneSheetItems type, so only types 0 to 2 are valid.
	 */
	private static final String[] TXT_DATATYPE = {"TEL", "携帯電話", "E-Mail"};
	
	
	private Log m_log;
	
	private SrvPhoneBook m_srvPhoneBook;
		
	public SyncPhoneBook(Context context){
		m_srvPhoneBook = new SrvPhoneBook(context);
		m_log = new Log();
	}

	public int syncToPhoneBook(Cstm cstm, boolean bLogOnly) throws Exception{
		
		m_log.append(cstm.caption_s() + "\n\n");
		ArrayList<PhoneSheet> phones = m_srvPhoneBook.getPhonesheets(cstm);
		
		if(phones.size() > 1){
			//該当する電話帳エントリーが二つ以上ある。
			appendFailureLog(RESULT_MANY_EXIST, phones);
			return RESULT_MANY_EXIST;
		}
		
		if(phones.size() == 1){
			int ret = write(cstm, phones.get(0), bLogOnly);
			if(ret == RESULT_NOT_NEEDSYNC){
				appendFailureLog(RESULT_NOT_NEEDSYNC, phones);
			}
			return ret;
		}
		appendFailureLog(RESULT_NOT_EXIST, null);
		return RESULT_NOT_EXIST;
	}
	
	private int write(Cstm cstm, PhoneSheet phone, boolean bLogOnly) throws Exception {
		int syncType = 0;
		// The lists are compared even when bLogOnly is true, so the Cstm and entry still change in
		// memory; only the writes below are skipped.
		m_log.beginUpdate();
		syncType |= doSynchronize(cstm, phone.tels(), phone.displayName());
		syncType |= doSynchronize(cstm, phone.mPhones(), phone.displayName());
		syncType |= doSynchronize(cstm, phone.eMails(), phone.displayName());		
		if(!bLogOnly){
			m_srvPhoneBook.write(phone);
			new SrvMdl(null).write(10011, cstm);
		}
		m_log.commit();
		
		// Phone TO_PHONEBOOK (4), mobile COLLISION (1) and e-mail NONE give 5, which still counts
		// as POSSIBLE.
		if(syncType == 0) return RESULT_NOT_NEEDSYNC;
		if((syncType & SYNCTYPE_TO_BIZRAILS) > 0 || (syncType & SYNCTYPE_TO_PHONEBOOK) > 0){
			return RESULT_POSSIBLE;
		}
		return RESULT_IMPOSSIBLE;
	}
	
	private int doSynchronize(Cstm cstm, PhoneSheetItems items, String name){
		
		String value = cstm.typedValueCstm(items.type());
		int syncType = items.synchronizeType(value);
		// TO_PHONEBOOK adds the Cstm value with the update flag set, TO_BIZRAILS copies the
		// entry's single value into the Cstm, and the other types change nothing.
		if(syncType == SYNCTYPE_TO_PHONEBOOK && !value.equals("")){
			//C-MX → C-PB
			items.add(value, true);
		}else if(syncType == SYNCTYPE_TO_BIZRAILS){
			//C-PB →　C-MX
			cstm.setTypedValue(items.type(), items.get(0));
		}
		
		appendSyncTypeLog(syncType, TXT_DATATYPE[items.type()]);
		if(syncType != SYNCTYPE_NONE){
			appendNameAndValueLog(null, items, name);
		}
		return syncType;
	}	
	
	public String getLog(){
		return m_log.text();
	}
	
	private void appendSyncTypeLog(int syncType, String dataType){
		switch (syncType) {
		case SYNCTYPE_NONE:
			break;
		case SYNCTYPE_TO_BIZRAILS:
			m_log.append("◯同期内容\n  " + dataType + ": 電話帳→MX\n");
			break;
		case SYNCTYPE_TO_BIZRAILS_ANY:
			m_log.append("×同期不可\n  " + dataType + ": 複数のデータがあります。\n");
			break;
		case SYNCTYPE_TO_PHONEBOOK:
			m_log.append("◯同期内容\n  " + dataType + ": MX→電話帳\n");
			break;
		case SYNCTYPE_COLLISION:
			m_log.append("×同期不可\n  " + dataType + ": 競合があります。\n");			
			break;
		default:
			break;
		}		
	}

	/**
	 * A whole entry takes precedence over items; with both null only the name is logged.
	 */
	private void appendNameAndValueLog(PhoneSheet phone, PhoneSheetItems items, String name){
		String log = "  エントリー名: " + name + "\n  内容: ";
		if(phone != null){
			log += getItemsValue(phone.tels());
			log += getItemsValue(phone.mPhones());
			log += getItemsValue(phone.eMails());
		}else if(items != null){
			log += getItemsValue(items);
		}
		log = log + "\n";
		
		m_log.append(log);
	}
	
	private String getItemsValue(PhoneSheetItems items){
		String ret = "";
		for(int i = 0; i < items.size(); i++){
			// The break and indentation line each following value up under the first.
			ret += items.get(i) + "\n  　　  ";
		}
		return ret;
	}
	
	/**
	 * phones must hold an entry for MANY_EXIST and NOT_NEEDSYNC.
	 */
	private void appendFailureLog(int result, ArrayList<PhoneSheet> phones){
		switch (result) {
		case RESULT_MANY_EXIST:
			m_log.append("×同期不可\n  複数のユーザー登録があります。\n");
			for(int i = 0; i < phones.size(); i++){
				m_log.append("  --------------------\n");
				appendNameAndValueLog(phones.get(i), null, phones.get(i).displayName());
			}
			break;
		case RESULT_NOT_NEEDSYNC:
			m_log.append("×同期不可\n  既に同じ値のユーザーがいます。\n");
			appendNameAndValueLog(phones.get(0), null, phones.get(0).displayName());
			break;
		case RESULT_NOT_EXIST:
			m_log.append("電話帳に値が見つかりませんでした。新規にユーザーを作成します。\n");
		default:
			break;
		}
	}
	
}
