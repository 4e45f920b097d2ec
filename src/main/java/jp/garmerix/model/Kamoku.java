/*
 * Holds one account row's running amount and tax total, kept beside the caption and id that
 * RefModel supplies.
 */
package jp.garmerix.model;

public class Kamoku extends RefModel{

	private long m_value = 0;
	private long m_tax = 0;

	@Override
	String doToXml(String prefix) {
		return null;
	}
	
	public void setTax(long m_tax) {
		this.m_tax = m_tax;
	}
	public void setValue(long m_value) {
		this.m_value = m_value;
	}
	public long tax() {
		return m_tax;
	}
	public long value() {
		return m_value;
	}
}
