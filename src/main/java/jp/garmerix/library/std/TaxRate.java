package jp.garmerix.library.std;

import java.sql.Date;

/**
 * Consumption tax rates by tax version: 1 = 3%, 2 = 5%, 3 = 8%, 4 = reduced 8% (軽8%),
 * 5 = 10%. Version 0 means the standard version of the date.
 */
public class TaxRate {
	private static final double[] PER = {0.0, 3.0, 5.0, 8.0, 8.0, 10.0};
	// The first day of each standard version.
	private static final Date[] START = {
		BasLib.createDate(89, 3, 1), BasLib.createDate(97, 3, 1),
		BasLib.createDate(114, 3, 1), BasLib.createDate(119, 9, 1)};
	private static final int[] START_VER = {1, 2, 3, 5};

	private TaxRate(){}

	/**
	 * @param date "yyyy/MM/dd" or "yyyy-MM-dd"; "0000-00-00" or "" means today
	 */
	public static double per(String date,int taxType,int taxVer){
		return per(BasLib.toDate(date), taxType, taxVer);
	}
	/**
	 * A tax type of 0 or less is not taxed.
	 */
	public static double per(Date date,int taxType,int taxVer){
		if (taxType <= 0) return 0.0;
		int ver = (taxVer == 0) ? defaultVer(date) : taxVer;
		return (ver > 0 && ver < PER.length) ? PER[ver] : 0.0;
	}
	/**
	 * The standard version on a date (null means today); 0 before 1989/04/01.
	 */
	public static int defaultVer(Date date){
		if (date == null) date = BasLib.getDate();
		for (int i = START.length - 1; i >= 0; i--) {
			if (!date.before(START[i])) return START_VER[i];
		}
		return 0;
	}
}
