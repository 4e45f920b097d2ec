package jp.garmerix.service;

import java.io.File;
import java.sql.Date;

import jp.garmerix.AndroidSDCard;
import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Invoices;
import jp.garmerix.model.TotalAmounts;

public class SrvInvFile {

	private File	m_dir;
	
	public static final int FILTER_OPTION_NONE = 0;
	public static final int FILTER_OPTION_SALES_SALESORDER = 1;
	public static final int FILTER_OPTION_SALES = 2;
	public static final int FILTER_OPTION_SPECIFY = 3;
	
	private static final int DENID_BASE = 0;
	private static final int KBN_COUNT = 4;
	private static boolean NEW_INVOICE_ONLY = true;

	public SrvInvFile() {
		m_dir = new File(AndroidSDCard.BIZFOLDER);
	}

	protected ProgressNotifyer	m_notifyer = null;

	public File getInvoiceFileObject(Invoice inv) {
		StringBuilder	b = new StringBuilder(AndroidSDCard.BIZFOLDER);
		b.append(makeInvoiceFileName(inv));
		File f = new File(b.toString());
		AndroidSDCard.mdBiz();
		return f;
	}

	private String makeInvoiceFileName(Invoice inv) {
		StringBuilder	b = new StringBuilder("Invoice_");
		b.append(Integer.toString(inv.kindCode()));
		b.append("_");
		b.append(Integer.toString(inv.cstm().id()));
		b.append("_");
		b.append(Integer.toString(inv.kbn()));
		b.append("_");
		b.append(inv.date().toString());
		b.append("_");
		b.append(inv.denid());
		b.append(".xml");
		return b.toString();
	}

	// Returns 3 when an existing file was overwritten, 2 for a new file, 0 when there are no items
	public int writeInvoice(Invoice inv) throws Exception {
		if (inv.items().size() > 0) {
			if (inv.cstm().id() == 0) throw new Exception("カスタマー番号が不正です。");
			if (inv.denid() == DENID_BASE && !NEW_INVOICE_ONLY) inv.setDenid(1);
			File	file = getInvoiceFileObject(inv);
			int newSt = 3;
			if (!file.exists()) {
				newSt = 2;
			}
			logger.append("WriteInv", "OPR:" + Integer.toString(newSt) + " " + file.toString());
			StringBuilder b = new StringBuilder("<?xml version='1.0' encoding='utf-8' ?>\n");
			b.append(inv.toXml(""));
			BasLib.saveStringToFileCrypt(file.getPath(), b.toString(), "SmartBiz");
			return newSt;
		}
		return 0;
	}
	public boolean readInvoice(Invoice	invoice) throws Exception {
		
		File	f = getInvoiceFileObject(invoice);
		if (f.exists()) { invoice.loadFromFileCrypt(f.getPath(), "SmartBiz"); }
		else return false;
		
		return true;
	}

	public void deleteInvoice(Invoice inv) {
		StringBuilder	b = new StringBuilder(AndroidSDCard.BIZFOLDER);
		b.append(makeInvoiceFileName(inv));
		File file = new File(b.toString());
		if (file.exists()) {
			file.delete();
			logger.append("deleteInvoice", file.toString());
		}
	}
	public int latestInvoiceNumber(int kndCode, int cstmId, int kbn, Date dt) {
		File d = new File(AndroidSDCard.BIZFOLDER);
		LatestInvnumFilter	f = new LatestInvnumFilter(kndCode, cstmId, kbn, dt);
		File[] files = d.listFiles(f);
		int r = -1;
		for (int i = 0; i < files.length; i++) {
			String sarray[] = files[i].getName().split("_");
			String ans = sarray[5];
			ans = ans.substring(0, ans.length() - 4);
			int num = BasLib.toInt(ans);
			if (num > r) r = num;
		}
		return r;
	}
	public int prevInvoiceNumber(int kndCode, int cstmId, int kbn, Date dt, int base) {
		File d = new File(AndroidSDCard.BIZFOLDER);
		LatestInvnumFilter	f = new LatestInvnumFilter(kndCode, cstmId, kbn, dt);
		File[] files = d.listFiles(f);
		int r = -1;
		for (int i = 0; i < files.length; i++) {
			String sarray[] = files[i].getName().split("_");
			String ans = sarray[5];
			ans = ans.substring(0, ans.length() - 4);
			int num = BasLib.toInt(ans);
			if (num < base) {
				if (num > r) r = num;
			}
		}
		return r;
	}
	public int nextInvoiceNumber(int kndCode, int cstmId, int kbn, Date dt, int base) {
		File d = new File(AndroidSDCard.BIZFOLDER);
		LatestInvnumFilter	f = new LatestInvnumFilter(kndCode, cstmId, kbn, dt);
		File[] files = d.listFiles(f);
		int r = Integer.MAX_VALUE;
		for (int i = 0; i < files.length; i++) {
			String sarray[] = files[i].getName().split("_");
			String ans = sarray[5];
			ans = ans.substring(0, ans.length() - 4);
			int num = BasLib.toInt(ans);
			if (num > base && num < r) r = num;
		}
		if (r == Integer.MAX_VALUE) r = -1;
		return r;
	}
	public int	firstExistsInvoiceKbun(int kndCode, int cstmId, Date dt) {
		for (int i = 0; i <= KBN_COUNT; i++) {
			if (latestInvoiceNumber(kndCode, cstmId, i, dt) >= 0) return i;
		}
		return -1;
	}
	
	public void readInvoices(Invoices invoices, int filterOpion) throws Exception {
		File d = new File(AndroidSDCard.BIZFOLDER);
		InvoiceFilter	f = new InvoiceFilter(filterOpion);
		File[] files = d.listFiles(f);
		invoices.clear();
		for (int i = 0; i < files.length; i++) {
			try {
				if (files[i].length() == 0) { files[i].delete(); }
				else {
					Invoice inv = new Invoice();
					logger.append("readInvoices", "IDX:" + Integer.toString(i) + " " + files[i].toString());
					inv.loadFromFileCrypt(files[i].getPath(), "SmartBiz");
					invoices.add(inv);
				}
			} catch (Exception e) {
				throw new Exception(files[i].getName() + "\r" + e.getMessage());
			}
		}
	}
	
	public void rewriteInvoicesAfterSrc(Invoice	srcInv, long srcNebiki) throws Exception {
		if (srcNebiki == 0) return;
		Invoices invs = getInvoices(srcInv, false);
		for (int i = 0; i < invs.size(); i++) {
			Invoice	inv = invs.get(i);
			inv.total().setBzan(inv.total().bzan() + srcNebiki);
			inv.total().setZan(inv.total().zan() + srcNebiki);
			File	file = getInvoiceFileObject(inv);
			StringBuilder	b = new StringBuilder("<?xml version='1.0' encoding='utf-8' ?>\n");
			b.append(inv.toXml(""));
			logger.append("rewriteInvoicesAfterSrc", "IDX:" + Integer.toString(i) + " " + file.toString());
			BasLib.saveStringToFileCrypt(file.getPath(), b.toString(), "SmartBiz");
		}
	}

	public Invoices getInvoices(Invoice iv, boolean isAll) throws Exception {
		StringBuilder	b = new StringBuilder("Invoice_");
		b.append(Integer.toString(iv.kindCode()));
		b.append("_");
		b.append(Integer.toString(iv.cstm().id()));
		b.append("_");
		b.append(Integer.toString(iv.kbn()));
		b.append("_");
		b.append(iv.date().toString());
		int	denid = iv.denid();
		InvoiceFilter	f = new InvoiceFilter(FILTER_OPTION_SPECIFY, b.toString(), denid, isAll);
		File[] files = m_dir.listFiles(f);
		Invoices invs = new Invoices();
		for (int i = 0; i < files.length; i++) {
			Invoice inv = new Invoice();
			inv.loadFromFileCrypt(files[i].getPath(), "SmartBiz");
			invs.add(inv);
		}
		return invs;
	}
	public TotalAmounts getTotalAmounts(Invoice iv) throws Exception {
		Invoices	invs = getInvoices(iv, true);
		TotalAmounts	ttl = new TotalAmounts();
		for (int i = 0; i < invs.size(); i++) {
			Invoice	inv = invs.get(i);
			ttl.addSubTotal(inv.total().subTotal());
			if (inv.taxCalcPeriod() != '\u0004') {
				ttl.addTax(inv.total().tax());
			}
			ttl.addPay(inv.total().pay());
		}
		return ttl;
	}
	
	public void setProgressNotifyer(ProgressNotifyer notifyer) {
		m_notifyer = notifyer;
	}	

}
