/*
 * Hands out sequence numbers that restart from a base value each day. The counter file holds one
 * "date,number" line; a read returns the stored number only when its date is today, and
 * getNewNumber adds the step without saving, so callers must pass the number they used to
 * updateLatestNumber or the same number comes back.
 */
package jp.garmerix.service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.garmerix.AndroidSDCard;
import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.library.std.BasLib;

/**ナンバリングサービスクラス
 ***/
public class SrvNumbering {
	protected ProgressNotifyer m_notifyer = null;
	private String  m_dbNaame;
	private int m_baseNumber;
	private int m_inc;
	public SrvNumbering(String dbNaame, int baseNumber, int inc) {
		m_dbNaame = dbNaame;
		m_baseNumber = baseNumber;
		m_inc = inc;
	}

	public File getFileObject() {
		File file = new File(AndroidSDCard.BIZFOLDER + m_dbNaame + ".db");
		AndroidSDCard.mdBiz();
		return file;
	}

	//現在の番号取得
	private int getCureentNumber() {
		// Missing file, empty file or any parse error all fall back to the base number.
		int ret = 0;
		File file = getFileObject();
		int baseNumber = getBaseNumber();
		try {
			// ファイルを読み込みオープンする
			BufferedReader buf = new BufferedReader(new FileReader(file.getPath()));
			String line = "";
			line = buf.readLine();
			String[] locktoks = line.split(",");
			buf.close();
			ret = baseNumber;
			// Only a line with exactly two comma-separated parts whose date equals today's is
			// used, otherwise the base is kept.
			if (locktoks.length == 2)
			{
				if (BasLib.toDate(locktoks[0]).equals(BasLib.getDate()))
					ret = BasLib.toInt(locktoks[1]);
			}
		} catch (Exception e) {
			ret = baseNumber;														//ファイルない時や異常時は基準値
		}
		return ret;
	}

	//次の番号取得
	public int getNewNumber() {
		// E.g. base 1000, step 1: file "today,1005" gives 1006; a file dated yesterday gives 1001.
		return getCureentNumber() + m_inc;
	}

	//番号更新
	public void updateLatestNumber(int number) throws InvalidKeyException, IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, NoSuchPaddingException, IOException {
		// Overwrites the whole file, unencrypted, with today's date and the given number.
		String newText = BasLib.getDateStr() + "," + Integer.toString(number);
		File f = getFileObject();
		BasLib.saveStringToFile(f.getPath(), newText);
	}

	/**
	 * Protected so a subclass can supply a different base.
	 */
	protected int getBaseNumber() {
		return m_baseNumber;
	}

	public void setProgressNotifyer(ProgressNotifyer notifyer) {
		m_notifyer = notifyer;
	}
}
