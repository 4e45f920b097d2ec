package jp.garmerix.library.std;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Fixed-point numbers kept in a long and scaled by a magnification (a power of ten): with 100,
 * Currency keeps 12.34 as 1234; with 10000, Quantity keeps 1.5 as 15000.
 */
public class MagLong {
	// 端数処理 (cut methods): the same codes as TaxCalc's cut type.
	public static final int CUT_NONE = 0;
	public static final int CUT_DOWN = 1;		// 切捨
	public static final int CUT_HALF_UP = 2;	// 四捨五入
	public static final int CUT_UP = 3;			// 切上

	protected MagLong(){}

	/**
	 * "1,234.5" gives 1234.5 times mag; a sign may lead, commas are ignored, and an empty or
	 * unreadable text gives 0. Decimals finer than mag are dropped.
	 */
	public static long cton(String str,int mag){
		try{
			return new BigDecimal(str.replace(",", "").trim()).multiply(BigDecimal.valueOf(mag)).longValue();
		}catch(Exception e){
			return 0;
		}
	}
	public static String ntoa(long number,int mag,int decimals){
		return String.format(BasLib.decimalFomatString(decimals,false), toDecimal(number, mag));
	}
	/**
	 * Like ntoa, with thousands separators.
	 */
	public static String ntoc(long number,int mag,int decimals){
		return String.format(BasLib.decimalFomatString(decimals,true), toDecimal(number, mag));
	}
	public static double ntod(long number,int mag){
		return (double)number / mag;
	}
	/**
	 * Cuts off the decimals past the given count: cutDecimals(12345,100,0) gives 12300.
	 */
	public static long cutDecimals(long number,int mag,int decimals){
		return cutDecimals(number, mag, decimals, CUT_DOWN);
	}
	public static long cutDecimals(long number,int mag,int decimals,int cutMethod){
		return cut(BigDecimal.valueOf(number), mag / (long)Math.pow(10, decimals), cutMethod);
	}
	/**
	 * Rounds a scaled value to a whole multiple of unit by the cut method.
	 */
	static long cut(BigDecimal value,long unit,int cutMethod){
		if (unit < 1) unit = 1;
		RoundingMode mode;
		switch (cutMethod) {
		case CUT_DOWN:		mode = RoundingMode.DOWN; break;
		case CUT_HALF_UP:	mode = RoundingMode.HALF_UP; break;
		case CUT_UP:		mode = RoundingMode.UP; break;
		default:			unit = 1; mode = RoundingMode.DOWN; break;
		}
		return value.divide(BigDecimal.valueOf(unit), 0, mode).longValue() * unit;
	}
	private static BigDecimal toDecimal(long number,int mag){
		return BigDecimal.valueOf(number).divide(BigDecimal.valueOf(mag), MathContext.DECIMAL128);
	}
}
