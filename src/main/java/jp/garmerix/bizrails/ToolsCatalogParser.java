/*
 * Finds the catalog page link for an exact product code in search-result HTML. It cuts out the
 * first product box and walks it cell by cell at each closing td tag. In each cell it pairs the
 * boxtitle link with the boxtitle text. The first cell whose text equals the code yields the store
 * base URL plus that link; otherwise the result is empty.
 */
package jp.garmerix.bizrails;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ToolsCatalogParser extends CatalogParser {
  protected static final String BASE_URL = "https://store.snapon.com/";

  ToolsCatalogParser(String productCode) {
    super(productCode);
  }

  private static final Pattern m_linkPattern = Pattern.compile("<a class=\"boxtitle\" href='([^>]*?)'>");
  private static final Pattern m_stockPattern = Pattern.compile("<div class=\"boxtitle\">\\s*([^<^>]+?)\\s*</div>");
  /**
   * Without DOTALL, the product box and its closing table tag must lie on one line of the HTML.
   */
  private static final Pattern m_pickupPattern = Pattern
      .compile("(<div [^>]*class=\"product-box\"[^>]*>.*?)</table>");

  public String parse(String html) {
    Matcher m = m_pickupPattern.matcher(html);
    String strPickup = (m.find()) ? m.group(1) : "";

    if (strPickup.length() == 0) {
      return "";
    }
    String url = "";
    String stk = "";
    String key = "</td>";

    int pos;
    pos = strPickup.indexOf(key);
    String line = "";
    while (strPickup.length() > 0 && pos >= 0) {
      line = (pos >= 0) ? strPickup.substring(0, pos) : "";
      m = m_linkPattern.matcher(line);
      url = (m.find()) ? m.group(1) : "";
      m = m_stockPattern.matcher(line);
      stk = (m.find()) ? m.group(1) : "";
      if (url.length() > 0 && stk.length() > 0) {
        if (stk.equals(m_productCode))
          return BASE_URL + url;
      }
      // Drops the cell plus the '<' of its closing tag, so the next search finds the following
      // </td> rather than this one. Text after the last </td> is never examined.
      strPickup = strPickup.substring(line.length() + 1);
      pos = strPickup.indexOf(key);
    }
    return "";
  }
}
