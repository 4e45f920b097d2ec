package jp.garmerix.library.std;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Consumption tax on Currency-scaled amounts at one rate, with its cut place (decimals of a yen
 * kept, 0 = whole yen) and cut type (MagLong.CUT_*).
 */
public class TaxCalc {
	private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);
	// 計算期間 (calc period) 0-7: 3 = per unit price, 4 = tax included.
	private static final String[] PERIOD_STR = {"計算なし","伝票単位","明細単位","単価単位","内税","請求単位","月次","その他"};
	private static final String[] PERIOD_SHORT_STR = {"無","伝","明","単","内","請","月","他"};
	private static final String[] CUT_PLACE_STR = {"1円未満","0.1円未満","0.01円未満","0.001円未満"};
	private static final String[] CUT_TYPE_STR = {"端数処理なし","切捨","四捨五入","切上"};

	private double m_per;
	private char m_cutType = MagLong.CUT_DOWN;
	private char m_cutPlace = 0;

	public TaxCalc(double per){
		m_per = per;
	}

	/**
	 * The tax on a net amount: 1000 at 10% gives 100.
	 */
	public long taxByNet(long net){
		return cut(BigDecimal.valueOf(net).multiply(BigDecimal.valueOf(m_per)).divide(HUNDRED));
	}
	/**
	 * The tax held in an amount that includes it: 1100 at 10% gives 100.
	 */
	public long taxByInc(long inc){
		BigDecimal per = BigDecimal.valueOf(m_per);
		return cut(BigDecimal.valueOf(inc).multiply(per).divide(per.add(HUNDRED), 10, RoundingMode.HALF_UP));
	}
	public long incByNet(long net){
		return net + taxByNet(net);
	}
	private long cut(BigDecimal tax){
		return MagLong.cut(tax, Currency.magnification() / (long)Math.pow(10, m_cutPlace), m_cutType);
	}

	public double per(){return m_per;}
	public void setPer(double per){m_per = per;}
	public char cutType(){return m_cutType;}
	public void setCutType(char cutType){m_cutType = cutType;}
	public char cutPlace(){return m_cutPlace;}
	public void setCutPlace(char cutPlace){m_cutPlace = cutPlace;}
	public String cutPlaseStr(){return CUT_PLACE_STR[m_cutPlace & 3];}
	public String cutTypeStr(){return CUT_TYPE_STR[m_cutType & 3];}

	public static String taxPeriodStr(char period){
		return PERIOD_STR[period & 7];
	}
	public static String taxPeriodShortStr(char period){
		return PERIOD_SHORT_STR[period & 7];
	}
	/**
	 * Reads the period back from a text that starts with its short form, such as "単10".
	 * An unknown text gives 0.
	 */
	public static char taxPeriodFromString(String str){
		for (int i = 0; i < PERIOD_SHORT_STR.length; i++) {
			if (str.startsWith(PERIOD_SHORT_STR[i])) return (char)i;
		}
		return 0;
	}
}
