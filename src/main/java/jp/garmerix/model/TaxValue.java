/*
 * Holds one tax bucket: a version, a rate, a net amount and its tax, where subTotal is net plus
 * tax. Amounts accumulate through the append methods, and reCalc recomputes the tax from the net.
 */
package jp.garmerix.model;

import jp.garmerix.library.std.TaxCalc;

public class TaxValue {
	private int m_ver;
	private double m_per;
	private long m_value;
	private long m_tax;
	
	public TaxValue(){
		m_per = 0;
		m_value = 0;
		m_tax = 0;
		m_ver = 0;
	}
	
	public TaxValue(int ver,double per,long value,long tax){
		super();
		m_ver = ver;
		m_per = per;
		m_value = value;
		m_tax = tax;
	}
	
	/**
	 * Sets the passed calculator's rate to this bucket's rate before computing tax on the net
	 * amount, so the calculator keeps this rate afterwards.
	 */
	public void reCalc(TaxCalc tax){
		tax.setPer(m_per);
		m_tax = tax.taxByNet(m_value);
	}
	
	public void appendTax(long value) {m_tax += value;}
	public void appendValue(long value) {m_value += value;}
	public double per() {return m_per;}
	public void setPer(double per) {m_per = per;}
	public void setTax(long tax) {m_tax = tax;}
	public void setValue(long value) {m_value = value;}
	public void setVer(int ver) {m_ver = ver;}
	public long subTotal() {return m_value + m_tax;}
	public long tax() {return m_tax;}
	public long value() {return m_value;}
	public int ver() {return m_ver;}
}
