package jp.garmerix.service;

import android.content.Context;

import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.Quantity;
import jp.garmerix.model.Bmon;
import jp.garmerix.model.Corp;
import jp.garmerix.model.IEscpFieldHandler;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisai;

/**
 * Fills the macros of the receipt templates (assets res/Recipt*.xml) from a slip.
 * Header: CORP, BMON, CSTM, DATE, TIME, DENID, KIND, KBN, BZAN, SUBTOTAL, TAX, TOTAL, PAY, ZAN,
 * PROVISO. Lines: CODE, DESC, QTY, PRICE, AMOUNT, NOTE. Named lines: "tax" (tax added),
 * "inctax" (tax included), "pay" (a payment was made), "bzan" (sales, with the balance).
 */
public class InvoiceFieldHandler implements IEscpFieldHandler {
	protected Invoice m_invoice;
	protected Context m_context;

	public InvoiceFieldHandler(Invoice invoice, Context context) {
		m_invoice = invoice;
		m_context = context;
	}

	@Override
	public String getData(String code) {
		Invoice inv = m_invoice;
		if (code.equals("CORP")) return Corp.instance().caption();
		if (code.equals("BMON")) return Bmon.instance().caption();
		if (code.equals("CSTM")) return inv.cstm().caption_s();
		if (code.equals("DATE")) return BasLib.toString(inv.date());
		if (code.equals("TIME")) return BasLib.getTimeStr();
		if (code.equals("DENID")) return Integer.toString(inv.kindCode() == 5 ? inv.denid() : inv.denid() + 1);
		if (code.equals("KIND")) return inv.kindCodeStr();
		if (code.equals("KBN")) return inv.kbnStr();
		if (code.equals("BZAN")) return Currency.ntoc(inv.total().bzan(), 0);
		if (code.equals("SUBTOTAL")) return Currency.ntoc(inv.total().subTotal(), 0);
		if (code.equals("TAX")) return Currency.ntoc(inv.taxCalcPeriod() == 4 ? inv.taxByIncTotal() : inv.total().tax(), 0);
		if (code.equals("TOTAL")) return Currency.ntoc(inv.total().incTotal(), 0);
		if (code.equals("PAY")) return Currency.ntoc(inv.total().pay(), 0);
		if (code.equals("ZAN")) return Currency.ntoc(inv.total().zan(), 0);
		if (code.equals("PROVISO")) return new SrvReceiptPrintPref(m_context).getProvisoOfReceipt();
		return "";
	}

	/**
	 * eof is set on the last line; with no lines, on index 0, which gives "".
	 */
	@Override
	public String getListData(int lineIndex, String fieldName, boolean[] eof) {
		if (lineIndex >= m_invoice.items().size() - 1) eof[0] = true;
		if (lineIndex >= m_invoice.items().size()) return "";
		Meisai m = m_invoice.items().get(lineIndex);
		if (fieldName.equals("CODE")) return m.code();
		if (fieldName.equals("DESC")) return m.desc();
		if (fieldName.equals("QTY")) return Quantity.qtoc(m.shippedQty(), 0);
		if (fieldName.equals("PRICE")) return Currency.ntoc(m.tradePrice(), 0);
		if (fieldName.equals("AMOUNT")) return Currency.ntoc(m.total(), 0);
		if (fieldName.equals("NOTE")) return m.note();
		return "";
	}

	@Override
	public boolean isEnable(String name) {
		if (name.equals("tax")) return m_invoice.taxCalcPeriod() < 4;
		if (name.equals("inctax")) return m_invoice.taxCalcPeriod() == 4;
		if (name.equals("pay")) return m_invoice.total().pay() != 0;
		if (name.equals("bzan")) return m_invoice.kindCode() == 1;
		return true;
	}
}
