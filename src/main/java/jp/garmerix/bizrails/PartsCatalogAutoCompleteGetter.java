/*
 * Builds the parts-search URL for a product code. The code passed to the constructor goes to the
 * parent, and makeUrl appends m_productCode to the fixed auto-complete query.
 */
package jp.garmerix.bizrails;

/**
 * クラス名 : PartsCatalogAutoCompleteGetter 機能 : スナップオンのパーツを検索するGetterクラス
 *
 */
class PartsCatalogAutoCompleteGetter extends CatalogSourceGetter {
	// スナップオンのベースURL
	protected static final String BASE_URL = "https://store.snapon.com/";
	// スナップオンのパーツ検索で使うURL
	private final static String U_SEARCH = BASE_URL
			+ "AutoComplete.aspx?departmentId=1&q=";

	PartsCatalogAutoCompleteGetter(String code) {
		super(code);
	}

	/**
	 * メソッド名 : makeUrl 機能 : 商品コードから検索URLを作成する
	 */
	@Override
	public String makeUrl() {
		return U_SEARCH + m_productCode;
	}
}
