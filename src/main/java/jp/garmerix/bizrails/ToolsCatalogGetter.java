/*
 * Builds the tool-catalog search results URL for a product code by appending the code as-is to the
 * fixed search query on the store site.
 */
package jp.garmerix.bizrails;

class ToolsCatalogGetter extends CatalogSourceGetter {
  protected static final String BASE_URL = "https://store.snapon.com/";
  private static final String SEARCH_URL = BASE_URL
      + "SearchResults.aspx?IsPartsSearch=0&departmentName=Tool%20Catalog&q=";

  ToolsCatalogGetter(String productCode) {
    super(productCode);
  }

  public String makeUrl() {
    StringBuilder sb = new StringBuilder();
    sb.append(SEARCH_URL).append(m_productCode);
    return sb.toString();
  }
}
