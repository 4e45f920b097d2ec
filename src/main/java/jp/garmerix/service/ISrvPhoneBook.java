/*
 * Contract for reading a PhoneSheet by id and lookup key, and for writing one back.
 */
package jp.garmerix.service;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import jp.garmerix.PhoneSheet;

public interface ISrvPhoneBook {
	PhoneSheet read(int id, String look_up_key);
	void write(PhoneSheet	sh) throws RemoteException, OperationApplicationException;
}
