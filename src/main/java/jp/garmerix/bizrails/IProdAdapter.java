/*
 * Lets product list adapters look up the list position for a product code.
 */
package jp.garmerix.bizrails;

//プロダクトリストアダプターインタフェース
interface IProdAdapter{
	public int getPositionByCode(String code);
}
