package jp.garmerix.bizrails;

/**
 * Makes the address of a catalog page for a product code.
 */
abstract class CatalogSourceGetter {
	protected String m_productCode;

	CatalogSourceGetter(String productCode) {
		m_productCode = productCode;
	}

	public abstract String makeUrl();
}
