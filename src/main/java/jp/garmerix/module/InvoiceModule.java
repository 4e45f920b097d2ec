package jp.garmerix.module;

import android.content.Context;

import java.sql.Date;

import jp.garmerix.AndroidSDCard;
import jp.garmerix.bizrails.InvoiceActivityManager;
import jp.garmerix.bizrails.MailTextSettingDlg;
import jp.garmerix.library.model.IUpdateReceiver;
import jp.garmerix.library.std.DomUtility;
import jp.garmerix.model.Cstm;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Invoices;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.Meisais;
import jp.garmerix.model.PreList;
import jp.garmerix.model.PreLists;
import jp.garmerix.model.Product;
import jp.garmerix.service.SrvInvFile;
import jp.garmerix.service.SrvTaxCalcInfo;

/**
 * The slip screen's controller: one slip of a kind (1 売上, 4 受注; PurchaseOrderModule 5 発注)
 * at a time, stepped through by customer (in prelist order), kbn and slip number of the slip's
 * date. Slips live in the files of SrvInvFile. A sales slip starts from the balance of the slip
 * before it (the customer's balance of the prelist for the first), and a change of its balance
 * is carried into the slips after it.
 * Moves run between beginUpdate and endUpdate of the slip, so its views are told once at the end;
 * after an exception the caller resets the update count.
 */
public class InvoiceModule {
	protected PreLists m_preLists = new PreLists();
	protected Invoice m_invoice = new Invoice();
	private Context m_context;

	public InvoiceModule(IUpdateReceiver updater, Context context) {
		m_context = context;
		m_invoice.registerView(updater);
		AndroidSDCard.mdBiz();
	}

	/**
	 * The customers are those of the prelist screen.
	 */
	public void init() throws Exception {
		m_preLists = PreListModule.instance(m_context).preLists();
	}

	/**
	 * Empties the slip for its customer, kind, kbn and date: tax settings from the preferences,
	 * the company as issuer, no lines, no balance and a new slip number.
	 */
	public void initInvoice() {
		SrvTaxCalcInfo.readFromPref(m_invoice, m_context);
		m_invoice.initSendFrom();
		m_invoice.setPrinted(false);
		m_invoice.setShipTo(null);
		m_invoice.setArriveDate((Date)null);
		m_invoice.setDelayedBill((char)0);
		m_invoice.items().clear();
		m_invoice.total().zeroValues();
		m_invoice.total().setBzan(0);
		m_invoice.setDenid(doGetNewInvoiceNumber());
	}

	protected void doUpdateLatestInvoiceNumber() throws Exception {
	}

	/**
	 * The number after the last slip of the customer, kind, kbn and date; 0 for the first.
	 */
	protected int doGetNewInvoiceNumber() {
		return new SrvInvFile().latestInvoiceNumber(m_invoice.kindCode(), m_invoice.cstm().id(),
				m_invoice.kbn(), m_invoice.date()) + 1;
	}

	/**
	 * An empty slip carries no file; written, a sales slip carries its change of balance into
	 * the slips after it.
	 */
	public void writeInvoice() throws Exception {
		SrvInvFile srv = new SrvInvFile();
		if (srv.writeInvoice(m_invoice) != 0) {
			if (m_invoice.kindCode() == 1) {
				srv.rewriteInvoicesAfterSrc(m_invoice, m_invoice.total().zan() - m_invoice.total().cacheZan());
			}
			m_invoice.total().resetCacheZan();
			doUpdateLatestInvoiceNumber();
		}
	}

	/**
	 * Takes the slip's part out of the balance of the slips after it, then shows the slip before,
	 * else the one after, else a new one.
	 */
	public void deleteInvoice() throws Exception {
		SrvInvFile srv = new SrvInvFile();
		Invoice inv = m_invoice;
		inv.beginUpdate();
		srv.deleteInvoice(inv);
		if (inv.kindCode() == 1) {
			srv.rewriteInvoicesAfterSrc(inv, inv.total().bzan() - inv.total().cacheZan());
		}
		int denid = srv.prevInvoiceNumber(inv.kindCode(), inv.cstm().id(), inv.kbn(), inv.date(), inv.denid());
		if (denid < 0) {
			denid = srv.nextInvoiceNumber(inv.kindCode(), inv.cstm().id(), inv.kbn(), inv.date(), inv.denid());
		}
		loadInvoice(inv.cstm().id(), inv.kbn(), denid);
		inv.endUpdate();
	}

	/**
	 * A slip handed over as XML (a saved or sent one), to be looked at.
	 */
	public void loadFromXmlString(String xml) throws Exception {
		m_invoice.loadFromXmlString(xml);
		calc(false);
	}

	/**
	 * The customer selected on the prelist (the first when none is).
	 */
	public void moveToSelCstm() throws Exception {
		Cstm cstm = m_preLists.currentCstm();
		if (cstm == null && m_preLists.items().size() > 0) cstm = m_preLists.items().get(0).cstm();
		if (cstm == null || cstm.id() == m_invoice.cstm().id()) {
			m_invoice.notifyUpdate();
			return;
		}
		moveTo(cstm.id(), -1, true);
	}

	/**
	 * The first customer of a prelist just read. The slip shown was written when its screen
	 * paused, and its file may have been sent since, so it is not written again.
	 */
	public void moveToFirst() throws Exception {
		if (m_preLists.items().size() == 0) {
			m_invoice.notifyUpdate();
			return;
		}
		moveTo(m_preLists.items().get(0).cstm().id(), -1, false);
	}

	/**
	 * The slip shown, as its file now is (changed or deleted by another screen).
	 */
	public void reloadInvoice() throws Exception {
		m_invoice.beginUpdate();
		loadInvoice(m_invoice.cstm().id(), m_invoice.kbn(), m_invoice.denid());
		m_invoice.endUpdate();
	}

	/**
	 * The last slip of the customer in kbn (-1: the first kbn with slips on the date, else the
	 * customer's default), or a new one; isWrite writes the slip shown first. The customer
	 * becomes the prelist's selected one.
	 */
	public void moveTo(int cstmId, int kbn, boolean isWrite) throws Exception {
		m_invoice.beginUpdate();
		if (isWrite) writeInvoice();
		m_preLists.setCurrentIndexByCstm(cstmId);
		kbn = resolveKbn(cstmId, kbn);
		int denid = new SrvInvFile().latestInvoiceNumber(m_invoice.kindCode(), cstmId, kbn, m_invoice.date());
		loadInvoice(cstmId, kbn, denid);
		m_invoice.endUpdate();
	}

	public void movePrev() throws Exception {
		moveInvoiceNumber(false);
	}

	public void moveNext() throws Exception {
		moveInvoiceNumber(true);
	}

	/**
	 * Writes the slip shown, then shows the slip after it (past the last, a new slip) or the one
	 * before it (the first slip stays).
	 */
	private void moveInvoiceNumber(boolean isNext) throws Exception {
		Invoice inv = m_invoice;
		SrvInvFile srv = new SrvInvFile();
		inv.beginUpdate();
		writeInvoice();
		if (isNext) {
			loadInvoice(inv.cstm().id(), inv.kbn(),
					srv.nextInvoiceNumber(inv.kindCode(), inv.cstm().id(), inv.kbn(), inv.date(), inv.denid()));
		} else {
			int denid = srv.prevInvoiceNumber(inv.kindCode(), inv.cstm().id(), inv.kbn(), inv.date(), inv.denid());
			if (denid >= 0) loadInvoice(inv.cstm().id(), inv.kbn(), denid);
		}
		inv.endUpdate();
	}

	/**
	 * The customer before in the prelist; the first stays.
	 */
	public void movePrevCstm() throws Exception {
		int cstmId = m_preLists.prevCstmId(m_invoice.cstm().id());
		if (cstmId != -1) moveTo(cstmId, -1, true);
	}

	public void moveNextCstm() throws Exception {
		int cstmId = m_preLists.nextCstmId(m_invoice.cstm().id());
		if (cstmId != -1) moveTo(cstmId, -1, true);
	}

	/**
	 * Sales slips have kbns, other kinds only kbn 1.
	 */
	private int resolveKbn(int cstmId, int kbn) {
		if (m_invoice.kindCode() != 1) return 1;
		if (kbn != -1) return kbn;
		kbn = new SrvInvFile().firstExistsInvoiceKbun(1, cstmId, m_invoice.date());
		if (kbn > 0) return kbn;
		int index = m_preLists.findByCstm(cstmId);
		return index >= 0 ? m_preLists.items().get(index).firstEnableKbn() : 1;
	}

	/**
	 * Slip denid of the customer and kbn on the slip's date from its file; when there is none
	 * (or denid is -1), a new slip for the customer of the prelist, starting a sales slip from
	 * the balance of the slip before it.
	 */
	private void loadInvoice(int cstmId, int kbn, int denid) throws Exception {
		SrvInvFile srv = new SrvInvFile();
		m_invoice.cstm().setId(cstmId);
		m_invoice.setKbn(kbn);
		m_invoice.setDenid(denid);
		boolean exists = denid >= 0 && srv.readInvoice(m_invoice);
		if (!exists) {
			m_invoice.cstm().assign(new Cstm());
			m_invoice.cstm().setId(cstmId);
			initInvoice();
			m_preLists.copyTo(m_invoice, kbn);
			if (m_invoice.kindCode() == 1) {
				Invoice prev = new Invoice();
				prev.assign(m_invoice);
				prev.setDenid(srv.prevInvoiceNumber(1, cstmId, kbn, m_invoice.date(), m_invoice.denid()));
				if (prev.denid() >= 0 && srv.readInvoice(prev)) m_invoice.total().setBzan(prev.total().zan());
			}
		}
		m_invoice.calc(true);
		if (!exists) m_invoice.total().resetCacheZan();
	}

	public void calc(boolean recalcLines) {
		m_invoice.calc(recalcLines);
		m_invoice.notifyUpdate();
	}

	/**
	 * index is 0-based; the lines after it move up a row.
	 */
	public void removeLine(int index) throws Exception {
		Meisais items = m_invoice.items();
		items.remove(index);
		for (int i = index; i < items.size(); i++) {
			items.get(i).setRowNum(i + 1);
		}
		calc(true);
	}

	/**
	 * 受注転送: moves sales line index into the customer's last sales-order slip of the date
	 * (a new one when there is none); the sales-order screens read it again.
	 */
	public void orderTransfar(int index) throws Exception {
		Invoice order = new Invoice();
		order.setKindCode(4);
		order.setDate(m_invoice.date());
		order.setKbn(1);
		order.cstm().assign(m_invoice.cstm());
		SrvInvFile srv = new SrvInvFile();
		int denid = srv.latestInvoiceNumber(4, order.cstm().id(), 1, order.date());
		order.setDenid(denid < 0 ? 0 : denid);
		if (!srv.readInvoice(order)) {
			SrvTaxCalcInfo.readFromPref(order, m_context);
			order.setTaxSettings(order.cstm());
			order.initSendFrom();
		}
		Meisai m = new Meisai();
		m.assign(m_invoice.items().get(index));
		order.items().add(m);
		order.calc(true);
		srv.writeInvoice(order);
		removeLine(index);
		InvoiceActivityManager.instance().update(InvoiceActivityManager.UPDATE_TRANSFARORDER);
	}

	/**
	 * 売上転送: the selected sales orders of the customer become lines of this sales slip, each
	 * pointing at its order line (date, slip number and kbn, row).
	 */
	public void transferOrders() throws Exception {
		Meisais orders = ccurrentPrelist().salesOrders();
		for (int i = 0; i < orders.size(); i++) {
			Meisai order = orders.get(i);
			if (order.isSelected()) {
				Meisai m = new Meisai();
				m.assign(order);
				m.setOrderDate(order.date());
				m.setOrderNumber((order.inv().denid() << 16) + order.inv().kbn());
				m.setOrderLineNumber(order.rowNum());
				m_invoice.items().add(m);
				order.setSelected(false);
			}
		}
		calc(true);
	}

	/**
	 * 発注読込: every line marked to order in the sales and sales-order slips becomes a line of
	 * this purchase order for supplier cstmId, at the cost of its product (followed to its
	 * successor when sede); the marks are cleared in those slips. The purchase order is written.
	 */
	public void loadTransfarOrder(int cstmId, boolean sede) throws Exception {
		SrvInvFile srv = new SrvInvFile();
		Invoices invs = new Invoices();
		srv.readInvoices(invs, SrvInvFile.FILTER_OPTION_SALES_SALESORDER);
		InvoiceLineModule lineModule = new InvoiceLineModule();
		lineModule.setKindCode(m_invoice.kindCode());
		lineModule.setTaxCalcPeriod(m_invoice.taxCalcPeriod());
		lineModule.setTaxCutPlace(m_invoice.mc().cutPlace());
		lineModule.setTaxCutType(m_invoice.mc().cutType());

		m_invoice.beginUpdate();
		m_invoice.cstm().setId(cstmId);
		m_preLists.copyCstmTo(m_invoice);
		for (int i = 0; i < invs.size(); i++) {
			Invoice inv = invs.get(i);
			boolean marked = false;
			for (int j = 0; j < inv.items().size(); j++) {
				Meisai line = inv.items().get(j);
				if (!line.needOrder()) continue;
				Meisai m = new Meisai();
				m.assign(line);
				m.setNeedOrder(false);
				Product p = new Product();
				p.setCode(line.code());
				if (lineModule.readProduct(p, sede, true)) {
					lineModule.makeNewInvoiceLine(m, p);
					m.setShippedQty(line.shippedQty());
				} else {
					m.swapTradeNet();
				}
				m_invoice.items().add(m);
				line.setNeedOrder(false);
				marked = true;
			}
			if (marked) srv.writeInvoice(inv);
		}
		m_invoice.calc(true);
		writeInvoice();
		m_invoice.endUpdate();
	}

	public String getReciptTxt(int rawXslId) throws Exception {
		// The saved mail text (MailTextSettingDlg) leads the mail, ahead of the slip's text.
		String mailText = MailTextSettingDlg.getMailText(m_context);
		String slip = DomUtility.transform(m_context, m_invoice.toXml(""), rawXslId);
		return mailText.isEmpty() ? slip : mailText + "\n\n" + slip;
	}

	public Invoice invoice() {
		return m_invoice;
	}

	public PreLists preLists() {
		return m_preLists;
	}

	/**
	 * The prelist entry of the slip's customer; an empty one when the customer is not in the
	 * prelist.
	 */
	public PreList ccurrentPrelist() {
		int index = m_preLists.findByCstm(m_invoice.cstm().id());
		return index >= 0 ? m_preLists.items().get(index) : new PreList();
	}
}
