/*
 * Four numbered category codes; KBNS holds each name at index code minus 1.
 */
package jp.garmerix;

public class SnaponConst {
	public static final int KBN_RA = 1;
	public static final int KBN_CA = 2;
	public static final int KBN_EC = 3;
	public static final int KBN_OA = 4;
	
	public static final String[] KBNS = {"RA", "CA", "EC", "OA"};
	
}
