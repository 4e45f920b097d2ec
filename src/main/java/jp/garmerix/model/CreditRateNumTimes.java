/*
 * Two parallel tables share the same index: one holds a count for each entry, the other a bonus
 * value that packs a number into its low four bits, with flag 0x10 set above them.
 */
package jp.garmerix.model;

public class CreditRateNumTimes {
	
	private static final int MASK_TWO_NUMS = 0x10;
	private static final int NUMTIMES[] = {
		1,3,6,10,12,15,18,20,24,30,36,42,48,54,60
	};

	private static final int NUMTIMES_BONUS[] = {
		0|0,1|MASK_TWO_NUMS,1,2|MASK_TWO_NUMS,2,
		3|MASK_TWO_NUMS,4|MASK_TWO_NUMS,4|MASK_TWO_NUMS,4|0,6|MASK_TWO_NUMS,
		6|0,8|MASK_TWO_NUMS,8|0,10|MASK_TWO_NUMS,10|0
	};
	
	public static int get(int i){
		return NUMTIMES[i];
	}

	public static int length(){
		return NUMTIMES.length;
	}
	
	public static int getBonusNumTimes(int i){
		// Index 3 holds 2|0x10, which gives 2 here and true from haveTwoNumsInBonus.
		return NUMTIMES_BONUS[i]&0x0f;
	}

	public static boolean haveTwoNumsInBonus(int i){
		return (NUMTIMES_BONUS[i]&MASK_TWO_NUMS)==MASK_TWO_NUMS;
	}
}
