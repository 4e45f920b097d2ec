package jp.garmerix.model;

import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.TaxCalc;
import jp.garmerix.library.std.TaxRate;

public class CreditRateParams {
	private long m_amountWithoutTax = 0;
	private long m_amount = 0;
	private long m_downPay = 0;
	private long m_bonusPay = 0;
	private int m_currentKbnId = 0;
	private TaxCalc m_mc = new TaxCalc(TaxRate.per(BasLib.getDateStr(), 2, 0));
	
	public CreditRateParams(){
		m_mc.setCutType('\u0001');
	}
	
	public void setAmountWithoutTax(long amount){
		m_amountWithoutTax = amount;
		m_amount = amount+m_mc.taxByNet(amount*100)/100;
	}
	
	public void setAmount(long amount){
		m_amount = amount;
		m_amountWithoutTax = amount - m_mc.taxByInc(amount*100)/100;
	}
	
	public long amount(){
		return m_amount;
	}

	public long amountWithoutTax(){
		return m_amountWithoutTax;
	}

	public long bonusPay() {
		return m_bonusPay;
	}

	public int currentKbnId() {
		return m_currentKbnId;
	}

	public long downPay() {
		return m_downPay;
	}

	public void setBonusPay(long bonusPay) {
		m_bonusPay = bonusPay;
	}

	public void setCurrentKbnId(int currentKbnId) {
		m_currentKbnId = currentKbnId;
	}

	public void setDownPay(long downPay) {
		m_downPay = downPay;
	}
}
