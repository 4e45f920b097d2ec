/*
 * Models one slip and converts it to and from XML: loadFromNode reads the header and stored
 * totals, then the customer, an optional ship-to, the issuer and the direct child records of
 * records, and toXml writes them back in that order. calc rebuilds the totals from the lines,
 * gives each line the running balance and gathers taxable amounts per rate into m_taxies.
 * taxByIncTotal reads m_taxies afterwards, so it needs a prior calc. The one TaxCalc m_mc keeps
 * the cut place and type between calls, and calc sets its rate each time from the date, tax code
 * and tax version.
 */
package jp.garmerix.model;

import java.sql.Date;

import jp.garmerix.SnaponConst;
import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.TaxCalc;
import jp.garmerix.library.std.TaxRate;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One slip (伝票): header, customer, ship-to, issuer, lines and totals. The header is written
 * before the nested elements, since nodeValueString takes the first match in document order.
 */
public class Invoice extends MdlBase {
	public static final String NODENAME_INVOICE = "invoice";
	public static final String NODENAME_SENDFROM = "sendFrom";
	/**
	 * Indexed by kind code; codes 0 and 3, and any code out of range, give an empty name through
	 * kindCodeStr.
	 */
	private static final String[] KINDCODE_STR = {"", "売上", "仕入", "", "受注", "発注"};

	private int m_kindCode = 1;
	private int m_denid = 0;
	private int m_kbn = 1;
	private Date m_date = BasLib.getDate();
	private short m_salesTaxCode = 2;
	private char m_taxCalcPeriod = 3;
	private int m_taxVer = 0;
	private boolean m_printed = false;
	private Date m_arriveDate = null;
	private char m_delayedBill = 0;
	/**
	 * Starts with rate 0.0; calc sets the rate, while assign, loadFromNode and the tax-setting
	 * methods change only its cut place and type.
	 */
	private TaxCalc m_mc = new TaxCalc(0.0);
	private Cstm m_cstm = new Cstm();
	/**
	 * null when the slip has no ship-to; toXml then writes no element, and loadFromNode gives null
	 * back.
	 */
	private Cstm m_shipTo = null;
	private Pson m_sendFrom = new Pson(NODENAME_SENDFROM);
	private Meisais m_items = new Meisais(this);
	private InvTotal m_total = new InvTotal();
	private TaxValues m_taxies = new TaxValues();

	public Invoice() {
		m_rootNodeName = NODENAME_INVOICE;
	}

	/** 受注 (4) and 発注 (5) */
	public static boolean isOrderType(int kindCode) {
		return kindCode == 4 || kindCode == 5;
	}
	public boolean isOrderType() {
		return isOrderType(m_kindCode);
	}
	/** 仕入 (2) and 発注 (5) */
	public boolean isPurchaseType() {
		return m_kindCode == 2 || m_kindCode == 5;
	}

	/**
	 * Copies the header, not the lines.
	 */
	public void assign(Invoice src) {
		super.assign(src);
		m_kindCode = src.m_kindCode;
		m_denid = src.m_denid;
		m_kbn = src.m_kbn;
		m_date = src.m_date;
		m_salesTaxCode = src.m_salesTaxCode;
		m_taxCalcPeriod = src.m_taxCalcPeriod;
		m_taxVer = src.m_taxVer;
		m_printed = src.m_printed;
		m_arriveDate = src.m_arriveDate;
		m_delayedBill = src.m_delayedBill;
		// Only the cut settings are copied; the rate follows from the date, tax code and version
		// at the next calc, and the lines and per-rate taxes stay as they were.
		m_mc.setCutPlace(src.m_mc.cutPlace());
		m_mc.setCutType(src.m_mc.cutType());
		m_cstm.assign(src.m_cstm);
		// Goes through setShipTo so this slip gets its own copy rather than sharing the source's
		// object.
		setShipTo(src.m_shipTo);
		m_sendFrom.assign(src.m_sendFrom);
		m_total.assign(src.m_total);
	}

	/**
	 * Line totals and taxes (when recalcLines), tax per rate, the slip totals and the balance
	 * of each line, carried from the previous balance bzan.
	 */
	public void calc(boolean recalcLines) {
		m_mc.setPer(TaxRate.per(m_date, m_salesTaxCode, m_taxVer));
		// Totals and per-rate taxes are cleared first, so a repeated calc starts over instead of
		// adding to the last result.
		m_total.zeroValues();
		m_taxies.clear();
		// Running balance: with bzan 1000, a sales line of subTotal 500 gives 1500, then a payment
		// line of total 300 gives 1200, each stored on its line.
		long zan = m_total.bzan();
		long tax = 0;
		for (int i = 0; i < m_items.size(); i++) {
			Meisai m = m_items.get(i);
			if (recalcLines) {
				m.calcTotal();
				m.calcTax(m_mc, m_taxCalcPeriod);
			}
			// 1 counts the line as sales and -1 as payment; any other value adds to nothing, but
			// the line still gets the current balance.
			if (m.lineTypeSalesOrPayment() == 1) {
				m_total.setSubTotal(m_total.subTotal() + m.total());
				m_total.setMargin(m_total.margin() + m.margin());
				m_total.setNebiki(m_total.nebiki() + m.nebiki());
				m_taxies.add(m.taxVer(), m.per(), m.total(), m.tax());
				tax += m.tax();
				zan += m.subTotal();
			} else if (m.lineTypeSalesOrPayment() == -1) {
				m_total.setPay(m_total.pay() + m.total());
				zan -= m.total();
			}
			m.setZan(zan);
		}
		// 伝票単位: the tax is reckoned once per rate on the slip's totals.
		if (m_taxCalcPeriod == 1) {
			// reCalcForCalcPiriodDen is given m_mc and may set its rate, so the slip's rate is
			// saved and put back; the per-line tax sum is then replaced by the sum of the per-rate
			// taxes.
			double per = m_mc.per();
			m_taxies.reCalcForCalcPiriodDen(m_mc);
			m_mc.setPer(per);
			tax = 0;
			for (int i = 0; i < m_taxies.size(); i++) {
				tax += m_taxies.get(i).tax();
			}
		}
		m_total.setTax(tax);
		// For example, bzan 1000, subTotal 500, tax 50 and pay 300 give 1250.
		m_total.setZan(m_total.bzan() + m_total.subTotal() + tax - m_total.pay());
		// Adds one to the corporate or the personal count, depending on this slip's customer.
		if (m_cstm.isCorp()) m_total.incCorpCount(); else m_total.incPersonCount();
	}

	/**
	 * The tax held in the sales total when prices include it (calc period 4).
	 */
	public long taxByIncTotal() {
		// The loop sets m_mc to each rate in turn, so the slip's rate is kept here and restored
		// before returning; with no per-rate entries the result is 0.
		double per = m_mc.per();
		long tax = 0;
		for (int i = 0; i < m_taxies.size(); i++) {
			m_mc.setPer(m_taxies.get(i).per());
			tax += m_mc.taxByInc(m_taxies.get(i).value());
		}
		m_mc.setPer(per);
		return tax;
	}

	/**
	 * Takes the customer's own tax settings where it has them (-1 means none).
	 */
	public void setTaxSettings(Cstm cstm) {
		if (cstm.taxCalcPeriod() != -1) m_taxCalcPeriod = (char)cstm.taxCalcPeriod();
		if (cstm.taxCutPlace() != -1) m_mc.setCutPlace((char)cstm.taxCutPlace());
		if (cstm.taxCutType() != -1) m_mc.setCutType((char)cstm.taxCutType());
	}

	/**
	 * The defaults of SrvTaxCalcInfo: period 3, cut place 0, cut type 1.
	 */
	public void initTaxSettings() {
		m_taxCalcPeriod = 3;
		m_mc.setCutPlace((char)0);
		m_mc.setCutType((char)1);
	}

	/**
	 * The issuer: the company and department masters.
	 */
	public void initSendFrom() {
		m_sendFrom = new Pson(NODENAME_SENDFROM);
		m_sendFrom.setCorp(Corp.instance().caption());
		m_sendFrom.setBranch(Bmon.instance().caption());
	}

	@Override
	protected void loadFromNode(Element node) throws Exception {
		// A null node leaves every field as it was.
		if (node == null) return;
		m_kindCode = BasLib.toInt(nodeValueString(node, "kindCode"));
		m_denid = BasLib.toInt(nodeValueString(node, "denid"));
		m_kbn = BasLib.toInt(nodeValueString(node, "kbn"));
		m_date = BasLib.toDate(nodeValueString(node, "date"));
		m_salesTaxCode = BasLib.toShort(nodeValueString(node, "salesTaxCode"));
		m_taxCalcPeriod = (char)BasLib.toInt(nodeValueString(node, "taxCalcPeriod"));
		m_mc.setCutPlace((char)BasLib.toInt(nodeValueString(node, "taxCutPlace")));
		m_mc.setCutType((char)BasLib.toInt(nodeValueString(node, "taxCutType")));
		m_taxVer = BasLib.toInt(nodeValueString(node, "taxVer"));
		m_printed = BasLib.toBoolean(nodeValueString(node, "printed"));
		m_arriveDate = BasLib.toDate(nodeValueString(node, "arriveDate"));
		m_delayedBill = (char)BasLib.toInt(nodeValueString(node, "delayedBill"));
		// The saved totals are taken as stored; calc sets subTotal, margin, nebiki, pay, tax and
		// zan again from the lines, while bzan is its starting balance.
		m_total.setZan(Currency.cton(nodeValueString(node, "zan")));
		m_total.setBzan(Currency.cton(nodeValueString(node, "bzan")));
		m_total.setSubTotal(Currency.cton(nodeValueString(node, "subTotal")));
		m_total.setTax(Currency.cton(nodeValueString(node, "tax")));
		m_total.setPay(Currency.cton(nodeValueString(node, "pay")));
		m_total.setMargin(Currency.cton(nodeValueString(node, "margin")));
		m_total.setNebiki(Currency.cton(nodeValueString(node, "nebiki")));

		m_cstm.loadFromNode(getFirstChild(node, Cstm.NODENAME_CSTM));
		Element elShipTo = getFirstChild(node, Cstm.NODENAME_SHIPTO);
		// Cleared first, so a slip read without a shipTo element does not keep the previous slip's
		// ship-to.
		m_shipTo = null;
		if (elShipTo != null) {
			m_shipTo = new Cstm(Cstm.NODENAME_SHIPTO);
			m_shipTo.loadFromNode(elShipTo);
		}
		m_sendFrom.loadFromNode(getFirstChild(node, NODENAME_SENDFROM));

		// The old lines are dropped, so reading into a used object does not append to them.
		m_items.clear();
		Element elRecords = getFirstChild(node, "records");
		if (elRecords != null) {
			NodeList nodes = elRecords.getElementsByTagName(Meisai.NODENAME_RECORD);
			for (int i = 0; i < nodes.getLength(); i++) {
				Element elItem = (Element)nodes.item(i);
				// getElementsByTagName returns record elements at any depth below records, so this
				// check keeps only its direct children as lines.
				if (elItem.getParentNode() == elRecords) {
					Meisai meisai = new Meisai();
					m_items.add(meisai);
					meisai.loadFromNode(elItem);
				}
			}
		}
	}

	@Override
	public String toXml(String indent) {
		// Child elements are indented one tab deeper than the root tags.
		String in = indent + "\t";
		StringBuilder b = new StringBuilder(indent + "<" + m_rootNodeName + ">\n");
		b.append(in).append(BasLib.makeNodeStr("kindCode", Integer.toString(m_kindCode)));
		b.append(in).append(BasLib.makeNodeStr("denid", Integer.toString(m_denid)));
		b.append(in).append(BasLib.makeNodeStr("kbn", Integer.toString(m_kbn)));
		b.append(in).append(BasLib.makeNodeStr("date", BasLib.toString(m_date)));
		b.append(in).append(BasLib.makeNodeStr("salesTaxCode", Integer.toString(m_salesTaxCode)));
		b.append(in).append(BasLib.makeNodeStr("taxCalcPeriod", Integer.toString(m_taxCalcPeriod)));
		b.append(in).append(BasLib.makeNodeStr("taxCutPlace", Integer.toString(m_mc.cutPlace())));
		b.append(in).append(BasLib.makeNodeStr("taxCutType", Integer.toString(m_mc.cutType())));
		b.append(in).append(BasLib.makeNodeStr("taxVer", Integer.toString(m_taxVer)));
		b.append(in).append(BasLib.makeNodeStr("printed", Boolean.toString(m_printed)));
		b.append(in).append(BasLib.makeNodeStr("arriveDate", BasLib.toString(m_arriveDate)));
		b.append(in).append(BasLib.makeNodeStr("delayedBill", Integer.toString(m_delayedBill)));
		// Amounts are formatted by Currency.ntoc with 0 as its second argument, and loadFromNode
		// reads them back with Currency.cton.
		b.append(in).append(BasLib.makeNodeStr("bzan", Currency.ntoc(m_total.bzan(), 0)));
		b.append(in).append(BasLib.makeNodeStr("subTotal", Currency.ntoc(m_total.subTotal(), 0)));
		b.append(in).append(BasLib.makeNodeStr("tax", Currency.ntoc(m_total.tax(), 0)));
		b.append(in).append(BasLib.makeNodeStr("pay", Currency.ntoc(m_total.pay(), 0)));
		b.append(in).append(BasLib.makeNodeStr("zan", Currency.ntoc(m_total.zan(), 0)));
		b.append(in).append(BasLib.makeNodeStr("margin", Currency.ntoc(m_total.margin(), 0)));
		b.append(in).append(BasLib.makeNodeStr("nebiki", Currency.ntoc(m_total.nebiki(), 0)));
		b.append(m_cstm.toXml(in));
		if (m_shipTo != null) b.append(m_shipTo.toXml(in));
		b.append(m_sendFrom.toXml(in));
		b.append(m_items.toXml(in));
		b.append(indent).append("</" + m_rootNodeName + ">\n");
		return b.toString();
	}

	public int kindCode() { return m_kindCode; }
	public void setKindCode(int kindCode) { m_kindCode = kindCode; }
	public String kindCodeStr() {
		return (m_kindCode >= 0 && m_kindCode < KINDCODE_STR.length) ? KINDCODE_STR[m_kindCode] : "";
	}
	public int denid() { return m_denid; }
	public void setDenid(int denid) { m_denid = denid; }
	public int kbn() { return m_kbn; }
	public void setKbn(int kbn) { m_kbn = kbn; }
	/**
	 * kbn is 1-based: kbn 1 gives KBNS[0], and a kbn outside 1 to KBNS.length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String kbnStr() { return SnaponConst.KBNS[m_kbn - 1]; }
	public Date date() { return m_date; }
	public void setDate(Date date) { m_date = date; }
	public void setDate(String date) { m_date = BasLib.toDate(date); }
	/** Order lines are delivered on the slip's date. */
	public Date shipDate() { return m_date; }
	public void setSalesTaxCode(short salesTaxCode) { m_salesTaxCode = salesTaxCode; }
	public char taxCalcPeriod() { return m_taxCalcPeriod; }
	public void setTaxCalcPeriod(char taxCalcPeriod) { m_taxCalcPeriod = taxCalcPeriod; }
	public int taxVer() { return m_taxVer; }
	/**
	 * Returns the slip's own TaxCalc, so cut settings changed through it carry into later calc and
	 * toXml calls.
	 */
	public TaxCalc mc() { return m_mc; }
	public TaxValues taxies() { return m_taxies; }
	public boolean isPrinted() { return m_printed; }
	public void setPrinted(boolean printed) { m_printed = printed; }
	public Date arriveDate() { return m_arriveDate; }
	public void setArriveDate(Date arriveDate) { m_arriveDate = arriveDate; }
	public void setArriveDate(String arriveDate) { m_arriveDate = BasLib.toDate(arriveDate); }
	public char delayedBill() { return m_delayedBill; }
	public void setDelayedBill(char delayedBill) { m_delayedBill = delayedBill; }
	public Cstm cstm() { return m_cstm; }
	public Cstm shipTo() { return m_shipTo; }
	/**
	 * null means none. The ship-to is kept as a copy under the root "shipTo".
	 */
	public void setShipTo(Cstm shipTo) {
		// Cleared first, so that null removes any ship-to.
		m_shipTo = null;
		if (shipTo != null) {
			m_shipTo = new Cstm(Cstm.NODENAME_SHIPTO);
			m_shipTo.assign(shipTo);
		}
	}
	public Pson sendFrom() { return m_sendFrom; }
	public Meisais items() { return m_items; }
	public InvTotal total() { return m_total; }
}
