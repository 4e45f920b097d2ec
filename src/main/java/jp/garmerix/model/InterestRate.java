/*
 * Computes an installment plan from an amount, a down payment and bonus payments. calc stores the
 * fee, the total, the first payment and the later payments. Invalid input sets those results and
 * the bonus count to -1, while keeping numTimes.
 */
package jp.garmerix.model;

public class InterestRate {
    private int m_numTimes=0;
    private long m_totalPay=0;	//合計支払額
    private long m_fee=0;		//手数料

    //ボーナス関係
    private int m_bonusNumTimes=0;
    private long m_firstPay=0;
    private long m_secondLaterPay=0;

    public void calc(CreditRateParams params,int numTimes,int bonusNumTimes ,double rate){
        m_numTimes=numTimes;
        m_bonusNumTimes=bonusNumTimes;
        if(rate<0.0 ){
            invalidRate();
            return;
        }
        // The percent rate is turned into an integer in thousandths, with a small offset against
        // floating error. For example, 3.5 gives 3500, and 100000 * 3500 / 100000 = a fee of 3500.
        int irate=(int)((rate+0.0001)*1000);
        long trgPrice=params.amount()-params.downPay();
        if(trgPrice<=0){
            invalidRate();
            return;
        }
        m_fee=(trgPrice*irate)/100000;
        m_totalPay=trgPrice    +m_fee         ;
        long bonusPayAll=params.bonusPay() * bonusNumTimes;
        // Bonus payments in total may not exceed half the financed amount.
        if(trgPrice/2-bonusPayAll<0){
            invalidRate();
            return;
        }
        long divPay=0;
        long firstPay=0;
        if(m_numTimes!=0){
            // Later payments are rounded down to hundreds, and the first payment absorbs the
            // remainder. For example, 100000 financed with a 3500 fee over 12 payments: 103500 /
            // 12 = 8625 becomes 8600, and the first payment is 103500 - 11 * 8600 = 8900.
            long caltotal=trgPrice-bonusPayAll+m_fee;
            divPay=caltotal / (numTimes)  ;
            divPay=(divPay/100)*100;// 破棄
            firstPay=caltotal -  (numTimes-1)*(divPay);
            // With one payment, firstPay holds the whole amount and the 3000 minimum below does
            // not apply.
            if(numTimes==1){
                divPay=0;
            }		
        }
        m_firstPay=firstPay;
        m_secondLaterPay=divPay;
        // With 0 payments divPay stays 0, so this also rejects a zero count.
        if(divPay<3000 && m_numTimes != 1){
            invalidRate();
            return;
        }
        
    }
    private void invalidRate(){
        m_totalPay=-1;
        m_fee=-1;
        m_bonusNumTimes=-1;
        m_firstPay=-1;
        m_secondLaterPay=-1;
    }
    public int bonusNumTimes() {
        return m_bonusNumTimes;
    }
    public long fee() {
        return m_fee;
    }
    public long firstPay() {
        return m_firstPay;
    }
    public int numTimes() {
        return m_numTimes;
    }
    public long secondLaterPay() {
        return m_secondLaterPay;
    }
    public void setBonusNumTimes(int bounsNumTimes) {
        this.m_bonusNumTimes = bounsNumTimes;
    }
    public void setFee(long fee) {
        this.m_fee = fee;
    }
    public void setFirstPay(long firstPay) {
        this.m_firstPay = firstPay;
    }
    public void setNumTimes(int numTimes) {
        this.m_numTimes = numTimes;
    }
    public void setSecondLaterPay(long secondLaterPay) {
        this.m_secondLaterPay = secondLaterPay;
    }
    public void setTotalPay(long totalPay) {
        this.m_totalPay = totalPay;
    }
    public long totalPay() {
        return m_totalPay;
    }
}
