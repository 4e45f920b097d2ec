/*
 * Stores a license code as five integer fields and converts them to and from a digit string in
 * which each field's digits are scattered. fromString fills the fields, and then validCheck tests
 * them. validCheck first calls parityCheck, which may rewrite a demo code's fields. toString
 * writes the fields back out as a 22-digit code.
 */
package jp.garmerix.model;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class License {
	private final static long SIXTYDAYS_TO_MILLI = (3600L * 24 * 60) * 1000;

	public static final int ERROR_INVALIDATECODE = 1;
	public static final int ERROR_NOTWRITEREGISTORY = 2;
	public static final int ERROR_DEMO_RETRY = 3;

	public static final int DEMO_DATE_ADDED = 1000000;

	public static final int BREGIST_DEMO = 0;
	public static final int BREGIST_STD = 0x01;
	public static final int BREGIST_SHARE = 0x02;
	public static final int BREGIST_SERVER = 0x04;
	public static final int BREGIST_TMS = 0x08;
	public static final int BREGIST_REP = 0x10;
	public static final int BREGIST_SAVER = 0x20;
	public static final int BREGIST_SMARTBIZ = 0x40;

	public static final int FCID_OFFSET = 12;
	public static final int SELIAL_OFFSET = 245892;

	public static final int SERIAL_BUF_SIZE = 23;

	public int parity;
	public int type;
	public int yy;
	public int fcid;
	public int serial;

	/**
	 * Passing fcid values are 1000 or below, 20000 to 20900, 100000000 to 100001000, and 100060000
	 * to 100080000.
	 */
	public boolean validCheck(int code) {
		parityCheck();

		if (fcid > 1000) {
			if (fcid < 20000)
				return false;

			if (fcid > 20900 && fcid < 100000000)
				return false;

			if (fcid < 100060000 && fcid > 100001000)
				return false;
			if (fcid > 100080000)
				return false;
		}
		// Example: type 1, yy 2, fcid 0 and serial 5 need parity 8.
		if (parity != ((type + yy + fcid + serial) % 100))
			return false;

		if (fcid == 0 && yy < 9)
			return false;

		// A nonzero code passes only if type has all its bits; type 1 with code 3 fails, type 3
		// with code 1 passes, and type 0 passes any code.
		if (code != 0) {
			if (type == 0)
				return true;
			if ((code & type) != code)
				return false;
		}
		return true;
	}

	// The digits of each field are scattered across the code; gather them back
	public boolean fromString(String scode) {
		// Clearing first means a short code leaves every field at zero.
		this.reset();
		char[] serial_buf = scode.toCharArray();
		// Codes shorter than 16 chars are refused; any non-digit makes parseInt throw.
		if (serial_buf.length < 16)
			return false;
		char[] buf = new char[SERIAL_BUF_SIZE - 8];
		buf[0] = serial_buf[12];
		buf[1] = serial_buf[15];
		// The zero char ends the digits, and trim() strips it along with the still-zero chars
		// after it.
		buf[2] = 0;
		parity = Integer.parseInt(new String(buf).trim());
		buf[0] = serial_buf[4];
		buf[1] = serial_buf[13];
		buf[2] = 0;
		type = Integer.parseInt(new String(buf).trim());
		buf[0] = serial_buf[2];
		buf[1] = serial_buf[3];
		buf[2] = 0;
		// The offsets subtracted here undo the ones toString adds.
		yy = Integer.parseInt(new String(buf).trim()) - 18;
		buf[0] = serial_buf[5];
		buf[1] = serial_buf[8];
		buf[2] = serial_buf[10];
		buf[3] = 0;
		fcid = Integer.parseInt(new String(buf).trim()) - FCID_OFFSET;

		buf[0] = serial_buf[0];
		buf[1] = serial_buf[1];
		buf[2] = serial_buf[6];
		buf[3] = serial_buf[7];
		buf[4] = serial_buf[9];
		buf[5] = serial_buf[11];
		buf[6] = serial_buf[14];
		buf[7] = 0;
		serial = Integer.parseInt(new String(buf).trim()) - SELIAL_OFFSET;

		// Long form carries extra fcid digits
		if (new String(serial_buf).length() == 22) {
			buf[0] = serial_buf[5];
			buf[1] = serial_buf[8];
			buf[2] = serial_buf[10];
			buf[3] = serial_buf[21];
			buf[4] = serial_buf[20];
			buf[5] = serial_buf[18];
			buf[6] = serial_buf[16];
			buf[7] = serial_buf[17];
			buf[8] = serial_buf[19];
			buf[9] = 0;
			fcid = Integer.parseInt(new String(buf).trim()) - FCID_OFFSET;
		}

		return true;
	}

	// A plain demo code (fcid 980) becomes valid until sixty days from now
	private void parityCheck() {
		// The SAVER and SMARTBIZ bits are ignored when testing for a demo type, but they still
		// count in the parity sum.
		int btype = this.type;
		if ((btype & BREGIST_SAVER) == BREGIST_SAVER)
			btype = btype - BREGIST_SAVER;
		if ((btype & BREGIST_SMARTBIZ) == BREGIST_SMARTBIZ)
			btype = btype - BREGIST_SMARTBIZ;

		if (btype == 0 && this.fcid == 980) {
			this.fcid = 0;
			String stmp = new SimpleDateFormat("yyMMdd")
					.format(new Date(System.currentTimeMillis()
							+ SIXTYDAYS_TO_MILLI));
			this.serial = Integer.parseInt(stmp);
			// The parity is recomputed so that the parity test in validCheck passes.
			this.parity = (this.type + this.yy + this.fcid + this.serial) % 100;
		}
	}

	@Override
	public String toString() {
		// The digits come in the order parity 0-1, yy 2-3, serial 4-10, type 11-12 and fcid 13-21,
		// provided each value fits its width.
		char[] serial_buf = String.format("%02d%02d%07d%02d%09d", parity,
				yy + 18, serial + SELIAL_OFFSET, type, fcid + FCID_OFFSET)
				.toCharArray();
		char[] buf = new char[SERIAL_BUF_SIZE];
		buf[0] = serial_buf[4];
		buf[1] = serial_buf[5];
		buf[2] = serial_buf[2];
		buf[3] = serial_buf[3];
		buf[4] = serial_buf[11];
		buf[5] = serial_buf[13];
		buf[6] = serial_buf[6];
		buf[7] = serial_buf[7];
		buf[8] = serial_buf[14];
		buf[9] = serial_buf[8];
		buf[10] = serial_buf[15];
		buf[11] = serial_buf[9];
		buf[12] = serial_buf[0];
		buf[13] = serial_buf[12];
		buf[14] = serial_buf[10];
		buf[15] = serial_buf[1];
		buf[16] = serial_buf[19];
		buf[17] = serial_buf[20];
		buf[18] = serial_buf[18];
		buf[19] = serial_buf[21];
		buf[20] = serial_buf[17];
		buf[21] = serial_buf[16];
		buf[22] = 0;
		return String.valueOf(buf);
	}

	public void reset() {
		yy = 0;
		serial = 0;
		type = 0;
		parity = 0;
		fcid = 0;
	}
}
