/*
 * Result codes returned by SrvMdl.write for a new or an overwritten record.
 */
package jp.garmerix.service;

public class SrvOperations {
	//オペレーションモード定数宣言
	public static final int  OPR_INSERT     = 2;      //マスター追加
	public static final int  OPR_UPDATE     = 3;      //マスター変更
}
