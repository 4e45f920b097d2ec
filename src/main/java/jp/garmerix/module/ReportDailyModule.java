/*
 * Builds a daily report from stored invoices. readInvoices() loads them, keeps only those dated
 * m_date, sorts them and computes subject totals. It then merges neighbouring invoices of the same
 * customer and category and sums the totals per category. Callers set the date and tax flag first,
 * run readInvoices() (directly or through CmdReadInvoices) and then read invs(), kamokus() and
 * kubunTotals().
 */
package jp.garmerix.module;

import java.sql.Date;

import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.InvTotal;
import jp.garmerix.model.InvTotals;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Invoices;
import jp.garmerix.model.Kamokus;
import jp.garmerix.service.SrvInvFile;

public class ReportDailyModule {
	/**
	 * Category indexes into m_kubunTotals; KUBUN_ALL holds the sum over all invoices.
	 */
	public static final int KUBUN_ALL = 0;
	public static final int KUBUN_RA = 1;
	public static final int KUBUN_CASH = 2;
	public static final int KUBUN_EC = 3;
	public static final int KUBUN_OA = 4;
	private Invoices m_invs = new Invoices(); 
	private InvTotals m_kubunTotals = new InvTotals();
	private SrvInvFile m_srv = new SrvInvFile();
	private Kamokus m_kamokus = new Kamokus();
	private Date m_date = BasLib.getDate();
	private boolean m_isTaxInclude;
	
	public ReportDailyModule() {
		// Builds one total for each index from KUBUN_ALL (0) to KUBUN_OA (4), so a category index
		// outside 0 to 4 has no slot.
		for(int i = 0; i <= 4; i ++){
			m_kubunTotals. add(new InvTotal());
		}
	}
	public void readInvoice(Invoice inv) throws Exception {
		m_srv.readInvoice(inv);
	}
	/**
	 * Zeroes the slots and then adds each invoice's total twice: once to KUBUN_ALL and once to the
	 * slot picked by inv.kbn(). It runs after summaryInvoices(), so it sums the merged totals.
	 */
	private void calcKubunTotals() {
		m_kubunTotals.zeroValues();
		for(int i = 0; i < m_invs.size(); i ++){
			Invoice inv =  m_invs.get(i);
			m_kubunTotals.get(KUBUN_ALL).add(inv.total());
			m_kubunTotals.get(inv.kbn()).add(inv.total());
		}
	}
	public CmdReadInvoices getReadInvoicesCommand() {
		return new CmdReadInvoices(this);
	}
	public void readInvoices() throws Exception{
		m_srv.readInvoices(m_invs, 2);
		// Walks backwards so that remove(i) does not shift the indexes still to be visited.
		// compareTo keeps only invoices whose date equals m_date exactly.
		for(int i = m_invs.size() - 1 ; i >= 0; i --){
			if(m_date.compareTo(m_invs.get(i).date()) != 0){
				m_invs.remove(i);
			}
		}
		m_invs.sort();
		// Subject totals are computed from the filtered list before merging, so they still see
		// every single invoice.
		m_kamokus.calc(m_invs);
		summaryInvoices();
		calcKubunTotals();
	}
	/**
	 * Only adjacent invoices are compared, so merging depends on the order sort() leaves. Example:
	 * [A(customer 5, kbn 2, denid 10), B(customer 5, kbn 2, denid 11), C(customer 7)]. At i=2, C
	 * differs from B and gets its balance. At i=1, B is folded into A: A takes denid 11 and B's
	 * counts, B's total is added to A's, and B is removed. At i=0, A gets its balance, which
	 * leaves [A, C].
	 */
	private void summaryInvoices() {
		for(int i = m_invs.size() - 1 ; i >= 0; i --){
			Invoice inv1 = m_invs.get(i);
			if(i != 0) {
				if (inv1.cstm().id() == m_invs.get(i - 1).cstm().id() &&
					inv1.kbn() == m_invs.get(i - 1).kbn()) {
					Invoice inv0 = m_invs.get(i - 1);
					inv0.setDenid(inv1.denid());
					inv0.total().add(inv1.total());
					inv0.total().setPersonCount(inv1.total().personCount());
					inv0.total().setCorpCount(inv1.total().corpCount());
					m_invs.remove(i);
					continue;
				}
			}
			// Balance is the brought-forward amount plus subtotal plus tax minus payment. It is
			// computed only for invoices that survive merging, so it uses the combined total.
			long zan = inv1.total().bzan() + inv1.total().subTotal() + 
					 inv1.total().tax() - inv1.total().pay();
			inv1.total().setZan(zan);
		}
	}
	public Date date() {
		return m_date;
	}
	public Invoices invs() {
		return m_invs;
	}
	public boolean isTaxInclude() {
		return m_isTaxInclude;
	}
	public Kamokus kamokus() {
		return m_kamokus;
	}
	public InvTotals kubunTotals() {
		return m_kubunTotals;
	}
	public void setDate(Date date) {
		m_date = date;
	}
	public void setIsTaxInclude(boolean isTaxInclude) {
		m_isTaxInclude = isTaxInclude;
	}
}
