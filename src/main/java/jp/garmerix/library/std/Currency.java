/*
 * Fixes the scale for monetary amounts held as long and forwards each conversion to MagLong with
 * it. The scale is a mutable static, so setMagnification changes the result of every later call
 * from any caller.
 */
package jp.garmerix.library.std;

public class Currency extends MagLong {
	private Currency(){};
	private static int m_magnification  = 100;
	//////////////////////////////////////////////////////////////////////////
	// 金額変換ユーティリティ関数
	//////////////////////////////////////////////////////////////////////////
	public static long cton(String str){
		return MagLong.cton(str, m_magnification);
	}
	public static String ntoa(long number,int decimals){
		return MagLong.ntoa(number, m_magnification, decimals);
	}
	public static String ntoc(long number,int decimals){
		return MagLong.ntoc(number, m_magnification, decimals);
	}
	public static double ntod(long number){
		return MagLong.ntod(number, m_magnification);
	}
	public static long cutDecimals(long num,int dec){
		return MagLong.cutDecimals(num,m_magnification, dec);
	}
	public static long cutDecimals(long num,int dec,int cutMethod){
		return MagLong.cutDecimals(num,m_magnification, dec,cutMethod);
	}
	/**
	 * Multiplies and then divides by Quantity's scale: with scales 100 and 10000, 1500 times 20000
	 * gives 3000. The product must fit in a long before dividing, and the division truncates
	 * toward zero.
	 */
	public static long mulCurQty(long cur,long qty){
		return (cur*qty)/Quantity.magnification();
	}
	public static int magnification(){
		return m_magnification;
	}
	public static void setMagnification(int mag){
		m_magnification = mag;
	}
}
