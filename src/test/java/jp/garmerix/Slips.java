package jp.garmerix;

import java.io.File;

import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.Quantity;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisai;

/**
 * Slips and lines for the tests, made as the screens make them, and an empty app folder.
 */
public class Slips {
	public static void clearBizFolder() {
		AndroidSDCard.mdBiz();
		for (File f : new File(AndroidSDCard.BIZFOLDER).listFiles()) {
			f.delete();
		}
	}

	public static Invoice slip(int kindCode, int cstmId, String corp, String date, int denid) {
		Invoice inv = new Invoice();
		inv.setKindCode(kindCode);
		inv.setDate(date);
		inv.setDenid(denid);
		inv.cstm().setId(cstmId);
		inv.cstm().setCorp(corp);
		inv.cstm().setCorps(corp);
		return inv;
	}

	/** A sales line of qty units at yen each, taxed (taxType 2) at the given tax version. */
	public static Meisai sale(String code, String desc, long yen, int qty, int taxVer) {
		Meisai m = new Meisai();
		m.setKamoku(Meisai.KUBUNCODE_URIAGE);
		m.setCode(code);
		m.setDesc(desc);
		m.setTradePrice(yen * Currency.magnification());
		m.setShippedQty(qty * Quantity.magnification());
		m.setTaxType(2);
		m.setTaxVer(taxVer);
		return m;
	}

	/** A cash payment. */
	public static Meisai payment(long yen) {
		Meisai m = new Meisai();
		m.setKamoku(Meisai.KUBUNCODE_GENKIN);
		m.setCode("-01");
		m.setTradePrice(yen * Currency.magnification());
		m.setShippedQty(Quantity.magnification());
		return m;
	}
}
