/*
 * Holds a trade status (a kbn code, a zan amount, last sales and payment dates and the last paid
 * amount) and maps it to and from a "status" XML element. loadFromNode and toXml use the same tag
 * names, which differ from the field names: tradeDate holds the last sales date, payDate the last
 * payment date and lastPayCurrncy the last paid amount. Dates can be set directly or parsed from
 * strings with BasLib.toDate.
 */
package jp.garmerix.model;

import java.sql.Date;

import jp.garmerix.SnaponConst;
import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Currency;

import org.w3c.dom.Element;

public class TradeStatus extends MdlBase {
	private int m_kbn;
	private long m_zan;
	private long m_lastPayCureency;
	private Date m_lastSelesDate;
	private Date m_lastPayDate;

	/**
	 * kbn starts at 1 so kbnStr maps to the first KBNS entry; both dates start as null.
	 */
	public TradeStatus(){
		m_kbn = 1;
		m_zan = 0;
		m_lastPayCureency = 0;
		m_lastSelesDate = null;
		m_lastPayDate = null;
		m_rootNodeName = "status";		
	}

	@Override
	public void loadFromNode(Element nodeDomPart) throws Exception {
		// A null element leaves every field unchanged.
		if ( nodeDomPart != null){
			m_kbn =   BasLib.toInt(nodeValueString(nodeDomPart, "kbn"));
			m_zan = Currency.cton(nodeValueString(nodeDomPart, "zan"));
			m_lastSelesDate = BasLib.toDate(nodeValueString(nodeDomPart, "tradeDate"));
			m_lastPayDate = BasLib.toDate(nodeValueString(nodeDomPart, "payDate"));
			m_lastPayCureency = Currency.cton(nodeValueString(nodeDomPart, "lastPayCurrncy"));
		}
	}

	/**
	 * kbn is 1-based: kbn 1 returns KBNS[0], while 0 or a value past the table's length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String kbnStr() {
		return SnaponConst.KBNS[m_kbn - 1];	
	}
	
	public void setLastSelesDate(final String lastOrderDate) {
		this.m_lastSelesDate = BasLib.toDate(lastOrderDate);
	}

	public void setLastPayDate(final String lastPayDate) {
		this.m_lastPayDate = BasLib.toDate(lastPayDate);
	}
	
	@Override
	public String toXml(String tab) {
		// Uses the literal tag "status", the same value the constructor gives m_rootNodeName.
		String text = tab + "<status>\n";
		text += (tab + "\t<kbn>" + Integer.toString(m_kbn) + "</kbn>\n");
		text += (tab + "\t<zan>" + Currency.ntoc(m_zan,0) + "</zan>\n");
		text += (tab + "\t<tradeDate>" + BasLib.toString(m_lastSelesDate) + "</tradeDate>\n");
		text += (tab + "\t<payDate>" + BasLib.toString(m_lastPayDate) + "</payDate>\n");
		text += (tab + "\t<lastPayCurrncy>" + Currency.ntoc(m_lastPayCureency,0) + "</lastPayCurrncy>\n");
		text += tab + "</status>\n";
		return text;
	}

	public int kbn() {return m_kbn;}
	public long lastPayCureency() {return m_lastPayCureency;}
	public Date lastPayDate() {return m_lastPayDate;}
	public Date lastSelesDate() {return m_lastSelesDate;}
	public void setKbn(int kbn) {this.m_kbn = kbn;}
	public void setLastPayCureency(long lastPayCureency) {this.m_lastPayCureency = lastPayCureency;}
	public void setLastPayDate(Date lastPayDate) {this.m_lastPayDate = lastPayDate;}
	public void setLastSelesDate(Date lastSeles) {this.m_lastSelesDate = lastSeles;}
	public void setZan(long zan) {this.m_zan = zan;}
	public long zan() {return m_zan;}

}
