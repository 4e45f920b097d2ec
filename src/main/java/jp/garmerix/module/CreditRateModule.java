/*
 * Holds one CreditRates collection that SrvCreditRate fills, by downloading or by restoring, and
 * computes instalment interest rows from a rate set. Commands created here call back into this
 * module on a worker, so the collection returned by creditRates is the same object those commands
 * fill.
 */
package jp.garmerix.module;

import java.util.ArrayList;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.model.CreditRate;
import jp.garmerix.model.CreditRateNumTimes;
import jp.garmerix.model.CreditRateParams;
import jp.garmerix.model.CreditRates;
import jp.garmerix.model.InterestRate;
import jp.garmerix.service.SrvCreditRate;

public class CreditRateModule {
	/**
	 * Final, so the reference handed out by creditRates stays valid; restoreCreditRate clears it
	 * in place rather than replacing it.
	 */
	private final CreditRates m_creditRates = new CreditRates();
	private SrvCreditRate m_srv;
	
	public CreditRateModule(WebInfoModule webInfo){
		m_srv = new SrvCreditRate(webInfo);
	}
	
	/**
	 * Builds one InterestRate for each entry of CreditRateNumTimes, with an extra row placed
	 * before it for entries that have two bonus counts. Bonus counts are used only when
	 * params.bonusPay() is nonzero; otherwise bonusNum stays 0, and a two-bonus entry then gets -1
	 * for its extra row. For example, with bonus pay and a two-bonus entry whose bonus count is 2,
	 * rows with bonus 1 and then 2 are added, both using rates.getRate(num).
	 */
	public ArrayList<InterestRate> getCalcedInterestRates(CreditRateParams params,CreditRate rates){
		ArrayList<InterestRate> irates = new ArrayList<InterestRate>();
		boolean useBonusFlg = (params.bonusPay() != 0);
		for( int i=0; i< CreditRateNumTimes.length(); i++){
			int num =CreditRateNumTimes.get(i);
			int bonusNum = 0;
			if(useBonusFlg){
				bonusNum = CreditRateNumTimes.getBonusNumTimes(i);
			}
			if(CreditRateNumTimes.haveTwoNumsInBonus(i)){
				irates.add( getInterestRate(params, num, bonusNum - 1, rates.getRate(num)));
			}
			irates.add( getInterestRate(params, num, bonusNum, rates.getRate(num)));
		}
		return irates;
	}

	private InterestRate getInterestRate(CreditRateParams params,int num, int bonusNum,double rate){
		InterestRate irate = new InterestRate();
		irate.calc(params, num, bonusNum, rate);
		return irate;
	}
	
	public void restoreCreditRate() throws Exception{
		// Cleared before restoring so earlier rates do not survive; the service then fills the
		// same collection.
		m_creditRates.clear();
		m_srv.restoreCreditRate(m_creditRates);
	};
	
	public void setProgressNotifyer(ProgressNotifyer notifyer){
		m_srv.setProgressNotifyer(notifyer);
	}
	
	public void getCreditRateSoap(int typeNum, int option) throws Exception {
		m_srv.readCreditRate(m_creditRates,typeNum,option);
	}
	
	public ICommand getCmdReadCreditRate(int typeNum,int option){
		return new CmdReadCreditRate(this,typeNum,option);
	}
	
	public ICommand getCmdRestoreCreditRate(){
		return new CmdRestoreCreditRate(this);
	}
	public CreditRates creditRates(){
		return m_creditRates;
	}
}
