package jp.garmerix.model;

/**
 * Extra per-row values: stock quantity and catalog page.
 */
public class MeisaiOptions {
	// 明細オプションの値
	private long	m_stockQty	= 0;			// 在庫数
	private String	m_catPage	= "";			// カタログ

	public MeisaiOptions() {
		
	}
	/** @param mo コピー元 */
	public void assign(MeisaiOptions mo) {
		// Copies both values from mo, which must not be null.
		m_stockQty	= mo.m_stockQty;
		m_catPage	= mo.m_catPage;
	}
	/** @return カタログページ */
	public String catalogPage() {
		return(m_catPage);
	}

	/** @param s カタログページ */
	public void setCatalogPage(String s) {
		m_catPage = s;
	}

	/** @param reseiveStockQty 在庫数 */
	public void setStockQty(long reseiveStockQty) {
		m_stockQty = reseiveStockQty;
	}

	/** @return 在庫数 */
	public long stockQty() {
		return(m_stockQty);
	}
}
