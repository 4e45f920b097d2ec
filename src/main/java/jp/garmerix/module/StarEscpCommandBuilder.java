/*
 * Builds the printer byte stream for one ESCPData item. escposCommand emits the fixed setup and
 * the style commands for underline, bold, size and alignment. toByte then appends the text encoded
 * as Shift_JIS, and copyStringArray inserts character-set switch commands wherever the text moves
 * between single-byte and other bytes. The result is a plain byte array for PrintCommandBuilder
 * callers.
 */
package jp.garmerix.module;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jp.garmerix.model.ESCPData;

class StarEscpCommandBuilder implements PrintCommandBuilder {
	protected void copyArray(ArrayList<Byte> dest, byte[] src) {
		for (int i = 0; i < src.length; i ++){
			dest.add(Byte.valueOf(src[i]));
		}
	}
	protected void selectKanji(ArrayList<Byte> dest){
		copyArray(dest, new byte[]{0x1b, 0x74, 0x00});
		copyArray(dest, new byte[]{0x1c, 0x43, 0x31});
	}
	protected void selectKana(ArrayList<Byte> dest){
		copyArray(dest, new byte[]{0x1c, 0x43, 0x30});
		copyArray(dest, new byte[]{0x1b, 0x74, 0x01});
	}
	/**
	 * m_init is true while the kana set is selected. ASCII bytes, Shift_JIS lead bytes and the
	 * trail byte after a lead byte keep or restore the kanji set; any other byte switches to kana.
	 * Example: lead 0x82 followed by 0xa0 stays in kanji mode because escShift marks 0xa0 as a
	 * trail byte. A lone 0xb1 selects kana before the byte is written.
	 */
	protected void copyStringArray(ArrayList<Byte> dest, byte[] src) {
		boolean escShift = false;
		boolean init = false;
		for (int i = 0; i < src.length; i ++){
			int code = ((int)src[i]) & 0xff;
			if (escShift || isShiftCode(code) || code < 128) {
				if (init) {
					selectKanji(dest);
					init = false;
				}
			}
			else {
				if (!init) {
					selectKana(dest);
					init = true;
				}
			}
			dest.add(Byte.valueOf(src[i]));
			// the byte after a lead byte is a trail byte, never a lead byte itself
			escShift = !escShift && isShiftCode(code);
		}
	}
	protected String convertString(String org) {
		// Each replaced character is encoded by getBytes("Shift_JIS") as byte 0x5c.
		String ret = org.replace('\u00a5', '\\');	// 日本語変換
		return ret;
	}
	ArrayList<Byte> escposCommand(ESCPData esdata){
		ArrayList<Byte> dest = new ArrayList<Byte>();

		copyArray(dest, new byte[]{0x1b, '3', 1});
		copyArray(dest, new byte[]{0x1b, 0x6d});
		copyArray(dest, new byte[]{});

		byte[] cUnderline = new byte[]{0x1b, 0x2d, 0x00};
		if (esdata.styleUnderline()) {
			cUnderline[2] = 0x31;
		}
		copyArray(dest, cUnderline);

		byte[] cBold = new byte[]{0x1b, 0x45, 0x00};
		if (esdata.styleBold()) {
			cBold[2] = 1;
		}
		copyArray(dest, cBold);

		byte[] cSize = new byte[]{0x1d, 0x21, 0x00};
		// Horizontal size minus 1 goes in the high four bits and vertical size minus 1 in the low
		// four. Example: horzSize 2 and vertSize 1 give (1 << 4) | 0 = 0x10.
		cSize[2] = (byte)(((esdata.horzSize() - 1) << 4) | (esdata.vertSize() - 1));
		copyArray(dest, cSize);

		byte[] cAlign = new byte[]{0x1b, 0x1d, 0x61, 0x30};
		// An align value other than 0, 1 or 2 keeps the 0x30 default, the same as 0.
		switch (esdata.align()) {
		case 0:
			cAlign[3] = 0x30;
			break;
		case 1:
			cAlign[3] = 0x31;
			break;
		case 2:
			cAlign[3] = 0x32;
			break;
		}
		copyArray(dest, cAlign);
		return dest;
	}
	@Override
	public byte[] toByte(ESCPData esdata){
		ArrayList<Byte> dest = escposCommand(esdata);
		byte[] text = null;
		try {
			text = convertString(esdata.formatText()).getBytes("Shift_JIS");
		} catch (UnsupportedEncodingException e) { ; }
		if (text != null) {
			copyStringArray(dest, text);
		}
		// Unboxes the Byte list into the primitive array the interface returns.
		byte[] ret = new byte[dest.size()];
		for (int i = 0; i < dest.size(); i ++){
			ret[i] = dest.get(i);
		}
		return ret;
	}
	
	/**
	 * 引数の内コードが Shift_JIS の2バイト文字の第1バイトに該当する場合に true を返す
	 * @param code	Shift_JISの内コード
	 * @return 第1バイトに該当する場合は true
	 */
	protected boolean isShiftCode(int code) {
		// Covers 0x81 to 0x9f and 0xe0 to 0xfc.
		return (code > 0x80 && code <= 0x9f) || (code > 0xdf && code <= 0xfc);
	}
}
