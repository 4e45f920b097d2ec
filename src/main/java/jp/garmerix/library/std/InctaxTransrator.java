/*
 * Converts amounts between tax treatments chosen by a calculation-period code, where code 4 marks
 * a tax-inclusive amount. taxTransrate first removes tax when the transaction's own period is 4,
 * then adds tax through m_mc when the instance's period is 4. Until setTaxType, or taxTransrate
 * with fixTaxVer, sets a rate, m_mc keeps the 0.0 it was built with.
 */
package jp.garmerix.library.std;

import java.sql.Date;

public class InctaxTransrator {
	private int m_taxType;
	private int m_taxVer;
	private char m_calcPeriod;
	private TaxCalc m_mc;
	private Date m_date;
	private boolean m_fixTaxVer;
	public InctaxTransrator(char calcPeriod,char cutType,char cutPlace,
			Date date,boolean fixTaxVer){
		m_taxType = 0;
		m_taxVer = 0;
		m_mc = new TaxCalc(0.0);
		
		m_date = date;
		m_fixTaxVer = fixTaxVer;
		m_calcPeriod = calcPeriod;
		m_mc.setCutType(cutType);
		m_mc.setCutPlace(cutPlace);
	}
	/**
	 * With a fixed tax version only a different period needs translating. Otherwise version 0 also
	 * needs it when TaxRate.defaultVer differs between the given date and the instance's date.
	 */
	public boolean isNeedTranslate(char calcPeriod,int taxType,int taxVer,Date date){
		if ( m_fixTaxVer ){
			if ( calcPeriod != m_calcPeriod )
				return true;
		}else{
			if( calcPeriod != m_calcPeriod || (taxVer == 0 && TaxRate.defaultVer(date) != TaxRate.defaultVer(m_date)))
				return true;
		}
		return false;
	}
	public void setTaxType(int taxType,int taxVer){
		m_taxType = taxType;
		m_taxVer = taxVer;
		m_mc.setPer(TaxRate.per(m_date, m_taxType, m_taxVer));
	}
	// 計算期間 4 は税込として扱う
	public long taxTransrate(long amount,char calcPeriod,
			char cutType,char cutPlace,
			int taxType,int taxVer,Date transDate){
		// This compares with the char whose code is 4, not the digit '4'.
		if( calcPeriod == 4){
			TaxCalc inc = new TaxCalc(TaxRate.per(transDate, taxType, taxVer));
			inc.setCutType(cutType);
			inc.setCutPlace(cutPlace);
			long curTax = inc.taxByInc(amount) ;
			amount -= curTax;
		}
		if( m_calcPeriod == 4){
			if ( m_fixTaxVer ){
				m_taxVer = taxVer;
				m_mc.setPer(TaxRate.per(transDate, taxType, taxVer));
			}
			amount = m_mc.incByNet(amount);
		}
		return amount;
	}
}
