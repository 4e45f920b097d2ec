/*
 * One named rate entry that holds one rate for each count in CreditRateNumTimes and reads and
 * writes them as XML elements suffixed by that count.
 */
package jp.garmerix.model;

import jp.garmerix.library.std.BasLib;

import org.w3c.dom.Element;

public class CreditRate extends RefModel {
	public static final String NODENAME_CRRATE = "credit_rate";
	public static final String NODENAME_DESC = "desc";
	public static final String NODENAME_RATE = "rate";
	private String m_desc = "";
	/**
	 * Index i holds the rate for CreditRateNumTimes.get(i), so the array length must match that
	 * table.
	 */
	private double m_rates[] = new double[CreditRateNumTimes.length()];
	
	public void assign(CreditRate cr){
		super.assign(cr);
		m_desc = cr.m_desc;
		for(int i=0;i<cr.m_rates.length;i++)
			m_rates[i] = cr.m_rates[i];
	}
	
	public CreditRate(){
		m_rootNodeName = NODENAME_CRRATE;
	}
	
	@Override
	protected void loadFromNode(Element elm) throws Exception {
		if(elm!=null){
			super.loadFromNode(elm);
			m_desc = nodeValueString(elm, NODENAME_DESC);
			// Element names are "rate" followed by the count, such as rate1 and rate3, up to
			// rate60.
			for(int i=0;i<CreditRateNumTimes.length();i++)
				m_rates[i] = BasLib.toDouble(nodeValueString(elm, NODENAME_RATE+CreditRateNumTimes.get(i)));
		}
	}

	@Override
	protected String doToXml(String prefix) {
		String xml = prefix + "\t"+ BasLib.makeNodeStr(NODENAME_DESC, m_desc);
		for(int i=0;i<CreditRateNumTimes.length();i++)
			xml += prefix + "\t"+ BasLib.makeNodeStr(NODENAME_RATE+CreditRateNumTimes.get(i), Double.toString(m_rates[i]));
		return xml;
	}

	/**
	 * Looks num up among the counts rather than using it as an index: getRate(6) returns
	 * m_rates[2], while getRate(5) returns -1 because 5 is not in the table.
	 */
	public double getRate(int num){
		for(int i=0;i<m_rates.length;i++){
			if(num==CreditRateNumTimes.get(i))
				return m_rates[i];
		}
		return -1;
	}
	
	@Override
	public String toString() {
		return caption();
	}
	
	public String desc() {
		return m_desc;
	}

	public void setDesc(String desc) {
		m_desc = desc;
	}
}
