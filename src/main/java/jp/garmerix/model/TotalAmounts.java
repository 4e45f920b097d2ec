/*
 * Accumulates subtotal, tax and payment amounts from zero; total is subtotal plus tax minus
 * payments, e.g. 1000 + 100 − 300 = 800.
 */
package jp.garmerix.model;

public class TotalAmounts {
	private long m_subTotal = 0;
	private long m_tax = 0;
	private long m_pay = 0;
	
	public void addPay(long value) {m_pay += value;}
	public void addSubTotal(long value) {m_subTotal += value;}
	public void addTax(long value) {m_tax += value;}
	public long pay() {return m_pay;}
	public long subTotal() {return m_subTotal;}
	public long tax() {return m_tax;}
	public long total() {return (m_subTotal + m_tax - m_pay);}
}
