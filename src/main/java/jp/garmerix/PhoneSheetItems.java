/*
 * Keeps an ordered, duplicate-free list of one data kind, with a flag set when values were added
 * that must be written back. synchronizeType compares the list with one value from the other side
 * and returns a SyncPhoneBook sync type.
 */
package jp.garmerix;

import java.util.ArrayList;

public class PhoneSheetItems{

	private ArrayList<String> m_list;
	private boolean m_isNeedUpdate;
	private PhoneSheetParam m_param;
	private int m_type;

	public PhoneSheetItems(int type){
		m_list = new ArrayList<String>();
		m_isNeedUpdate = false;
		m_param = new PhoneSheetParam(type);
		m_type = type;
	}

	/**
	 * A duplicate returns false and leaves the update flag unchanged.
	 */
	public boolean add(String value, boolean isNeedUpdate){
		for(int i = 0; i < m_list.size(); i++){
			if(value.equals(m_list.get(i))){
				return false;
			}
		}
		m_list.add(value);
		if(isNeedUpdate){
			setNeedUpdate();
		}
		return true;
	}

	/**
	 * An index at or past the end returns "" instead of throwing.
	 */
	public String get(int index){
		if(index < m_list.size()){
			return m_list.get(index);
		}
		return "";
	}

	public int size(){
		return m_list.size();
	}

	/**
	 * An empty value gives NONE, TO_BIZRAILS or TO_BIZRAILS_ANY for zero, one or more items.
	 * Otherwise a match gives NONE and a mismatch gives COLLISION: ["A"] with "B" gives COLLISION,
	 * ["B","A"] with "A" gives NONE, and an empty list gives TO_PHONEBOOK.
	 */
	public int synchronizeType(String value){

		int syncType = SyncPhoneBook.SYNCTYPE_TO_PHONEBOOK;
		if(value.equals("")){
			if(m_list.size() == 0){
				syncType = SyncPhoneBook.SYNCTYPE_NONE;
			}else{
				syncType = m_list.size() == 1 ? SyncPhoneBook.SYNCTYPE_TO_BIZRAILS : SyncPhoneBook.SYNCTYPE_TO_BIZRAILS_ANY;
			}
		}else{
			for(int i = 0; i < m_list.size(); i++){
				if(value.equals(get(i))){
					syncType = SyncPhoneBook.SYNCTYPE_NONE;
					break;
				}
				syncType = Math.min(syncType, SyncPhoneBook.SYNCTYPE_COLLISION);
			}
		}
		return syncType;
	}

	public boolean isNeedUpdate() {
		return m_isNeedUpdate;
	}

	public PhoneSheetParam param() {
		return m_param;
	}

	public void setNeedUpdate() {
		m_isNeedUpdate = true;
	}

	public int type() {
		return m_type;
	}




}
