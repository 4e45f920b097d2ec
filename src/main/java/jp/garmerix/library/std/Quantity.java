/*
 * Holds the scale for quantities stored as long, 10000 by default, and forwards each conversion to
 * MagLong with it. The scale is a static changed for every caller by setMagnification, and
 * Currency.mulCurQty divides by it too.
 */
package jp.garmerix.library.std;

/** 
* Utility class for Quantity
*/ 
public class Quantity extends MagLong{
	private Quantity(){};
	private static int m_magnification = 10000;
	//////////////////////////////////////////////////////////////////////////
	// 数量変換ユーティリティ関数
	//////////////////////////////////////////////////////////////////////////
	public static long ctoq(String str){
		return MagLong.cton(str, m_magnification);
	}
	public static String qtoa(long qty,int decimals){
		return MagLong.ntoa(qty, m_magnification, decimals);
	}
	public static String qtoc(long qty,int decimals){
		return MagLong.ntoc(qty, m_magnification, decimals);
	}
	public static double qtod(long qty){
		return MagLong.ntod(qty, m_magnification);
	}
	public long cutDecimals(long qty,int decimals){
		return cutDecimals(qty,m_magnification,decimals);
	}
	/**
	 * Same arithmetic as Currency.mulCurQty: the product must fit in a long before the division
	 * truncates it.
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
