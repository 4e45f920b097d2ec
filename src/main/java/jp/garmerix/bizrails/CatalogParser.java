package jp.garmerix.bizrails;

/**
 * Finds a product code's page in a catalog's search result.
 */
abstract class CatalogParser {
	protected String m_productCode;

	CatalogParser(String productCode) {
		m_productCode = productCode;
	}

	public abstract String parse(String html);
}
