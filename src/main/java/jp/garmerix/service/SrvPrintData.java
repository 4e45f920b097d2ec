/*
 * Builds EscpPrintLines for receipts by loading an XML template from the app assets and filling
 * its strings through a field handler. Invoice receipts share one helper that differs only in
 * template path, while the card payment receipt uses its own template and a handler that also
 * takes the charge and card number.
 */
package jp.garmerix.service;

import android.content.Context;

import jp.garmerix.model.EscpPrintLines;
import jp.garmerix.model.Invoice;
import jp.fentatra.android.token.model.Charge;

public class SrvPrintData {

	/**
	 * Each call loads the template afresh, so returned lines are never shared between receipts.
	 */
	private static EscpPrintLines reciptData(Invoice invoice, Context context, String filepath) throws Exception {
		EscpPrintLines eprnlines = new EscpPrintLines();
		eprnlines.loadFromAssetFile(filepath, context);
		eprnlines.resolvStrings(new InvoiceFieldHandler(invoice, context));
		return eprnlines;
	}

	public static EscpPrintLines receiptDataNormal(Invoice invoice, Context context) throws Exception {
		return reciptData(invoice, context, "res/ReciptData.xml");
	}

	public static EscpPrintLines receiptDataPayment(Invoice invoice, Context context) throws Exception {
		return reciptData(invoice, context, "res/ReciptPaymentData.xml");
	}

	public static EscpPrintLines receiptDataOrder(Invoice invoice, Context context) throws Exception {
		return reciptData(invoice, context, "res/ReciptOrderData.xml");
	}

	public static EscpPrintLines receiptDataCardPayment(Invoice invoice, Charge charge, String cardNo,  Context context) throws Exception {
		EscpPrintLines eprnlines = new EscpPrintLines();
		eprnlines.loadFromAssetFile("res/ReciptDataCardPayment.xml", context);
		eprnlines.resolvStrings(new CardPaymentHandler(invoice, charge, cardNo, context));
		return eprnlines;
	}
}
