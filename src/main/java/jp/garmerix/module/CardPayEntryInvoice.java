/*
 * Builds the sales line that records a card payment, and can post a matching negative line to an
 * agent customer's invoice. entryPaymetLine configures an InvoiceLineModule from the parent
 * invoice's tax settings, loads product "-01" and fills a new Meisai from it. It then sets the
 * price from the charge amount and a note from the charge id. When a customer id is given,
 * doEnrtyAgentInvoice reads that customer's invoice through SrvInvFile, appends a negated copy of
 * the line, recalculates the invoice and writes it back.
 */
package jp.garmerix.module;

import jp.garmerix.library.std.Currency;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.Product;
import jp.garmerix.service.SrvInvFile;
import jp.garmerix.service.logger;
import jp.fentatra.android.token.model.Charge;

public class CardPayEntryInvoice {

	/**
	 * Writes a negated copy of meisai onto customer cstmId's invoice that has the parent's kind
	 * code, date and kbn; the parent invoice is only read here.
	 */
	private static Invoice doEnrtyAgentInvoice(Invoice parentInvoice,int cstmId, String cstmName, Meisai meisai) throws Exception {
		Invoice invoice = new Invoice();
		invoice.cstm().setId(cstmId);
		invoice.cstm().setCaption(cstmName);
		invoice.cstm().setCorp(cstmName);
		invoice.cstm().setCorps(cstmName);
		invoice.setKindCode(parentInvoice.kindCode());
		invoice.setDate(parentInvoice.date());
		invoice.setKbn(parentInvoice.kbn());

		SrvInvFile invFile = new SrvInvFile();
		int maxNum = invFile.latestInvoiceNumber(invoice.kindCode() , cstmId, invoice.kbn() ,invoice.date());
		// A result of -1 becomes denid 0; any other result is kept, so the line goes onto the
		// invoice with the latest existing number.
		if (maxNum == -1) {
			maxNum++;
		}
		invoice.setDenid(maxNum);

		// Loads whatever is already stored under this key, so existing lines are written back
		// together with the new one.
		invFile.readInvoice(invoice);

		Meisai newMeisai = new Meisai();
		newMeisai.assign(meisai);
		// Copies every field, then flips the sign, e.g. a tradePrice of 150000 becomes -150000.
		newMeisai.setTradePrice(0L - meisai.tradePrice());
		invoice.items().add(newMeisai);

		// Recalculates after the line is added and before the write, so the stored invoice
		// reflects the new line.
		invoice.calc(true);

		invFile.writeInvoice(invoice);

		logger.append("CPA", "write credit payment line.");

		return invoice;

	}


	/**
	 * Always returns the new line, whether or not an agent invoice was written; throws before
	 * building anything if product "-01" cannot be read.
	 */
	public static Meisai entryPaymetLine(Invoice parentInvoice,
			                             final Charge charge,
			                              int cstmId, String cstmName) throws Exception {
		Meisai meisai = new Meisai();
		meisai.setDate(parentInvoice.date());
		InvoiceLineModule invLineModule = new InvoiceLineModule();
		invLineModule.setTaxCalcPeriod(parentInvoice.taxCalcPeriod());
		invLineModule.setTaxCutPlace((char)parentInvoice.mc().cutPlace());
		invLineModule.setTaxCutType((char)parentInvoice.mc().cutType());
		invLineModule.setKindCode(1);
		invLineModule.setEntryOption(0);
		Product product = new Product();
		product.setCode("-01");
		boolean readRes = invLineModule.readProduct(product, false, false);
		if (!readRes) {
			throw new Exception("Item master is invalid.");
		}

		invLineModule.makeNewInvoiceLine(meisai, product);

		// The price is the charge amount scaled by Currency.magnification(), e.g. an amount of
		// 1000 with a magnification of 100 gives 100000.
		meisai.setTradePrice(Currency.magnification() * charge.amount);
		meisai.setNote("CP:" + charge.id);

		// A cstmId of 0 means no agent customer, so no second invoice is touched.
		if (cstmId != 0) {
			doEnrtyAgentInvoice(parentInvoice, cstmId, cstmName, meisai);
		}
		return meisai;
	}
}
