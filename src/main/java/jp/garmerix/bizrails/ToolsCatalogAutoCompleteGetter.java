/*
 * Builds the autocomplete lookup URL for a product code by appending the code as-is to a fixed
 * query on the store site.
 */
package jp.garmerix.bizrails;

class ToolsCatalogAutoCompleteGetter extends CatalogSourceGetter {
  protected static final String BASE_URL = "https://store.snapon.com/";
  private static final String SEARCH_URL = BASE_URL
      + "AutoComplete.aspx?departmentId=0&q=";
  
  ToolsCatalogAutoCompleteGetter(String scanStoreProductCode) {
    super(scanStoreProductCode);
  }

  public String makeUrl() {
    StringBuilder sb = new StringBuilder();
    sb.append(SEARCH_URL).append(m_productCode);
    return sb.toString();
  }
}
