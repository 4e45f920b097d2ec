package jp.garmerix.module;

import java.io.FileNotFoundException;

import jp.garmerix.library.std.Quantity;
import jp.garmerix.library.std.TaxCalc;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.MeisaiOptions;
import jp.garmerix.model.Meisais;
import jp.garmerix.model.Product;
import jp.garmerix.model.Stock;
import jp.garmerix.service.SrvProductList;

/**
 * New slip lines from the local product file (and its stock file), at the kind, price class and
 * tax settings of the slip they go into. The files stay open; reInit opens them again after a
 * product or stock sync has replaced them.
 */
public class InvoiceLineModule {
	public static final int ENTRYOPTION_NORMAL = 0;
	public static final int ENTRYOPTION_CS = 3;				// 単価固定 (Corp.isCs)
	// The sales tax code of taxed lines: the code slips default to (SrvTaxCalcInfo).
	private static final int TAXTYPE_SALES = 2;

	private SrvProductList m_srv = new SrvProductList(null);
	private int m_kindCode = 1;
	private char m_taxCalcPeriod = 3;
	private char m_taxCutPlace = 0;
	private char m_taxCutType = 1;
	private int m_entryOption = ENTRYOPTION_NORMAL;
	private int m_priceNum = 2;								// 1: 定価 (price1), 2: 現在価格 (price2)

	public InvoiceLineModule() throws Exception {
		m_srv.open(false);
	}

	public void reInit() {
		m_srv.close();
		try {
			m_srv.open(false);
		} catch (FileNotFoundException e) {
		}
	}

	/**
	 * followSede follows a discontinued product to its successor; in saikenMode a product about
	 * to be discontinued is kept.
	 */
	public boolean readProduct(Product p, boolean followSede, boolean saikenMode) {
		return m_srv.read(p, followSede, saikenMode);
	}

	/**
	 * Fills m as one unit of p. Purchase kinds (2, 5) buy at the product's cost, so its trade and
	 * net prices change places; in CS mode the price is the list price whatever the price class.
	 * Lines other than sales have no cost and no tax.
	 */
	public void makeNewInvoiceLine(Meisai m, Product p) {
		boolean isSales = p.kamokuType() == Meisai.KUBUNCODE_URIAGE;
		p.copyTo(m, m_entryOption == ENTRYOPTION_CS ? 1 : m_priceNum, !isSales);
		m.setListPrice(p.price1());
		if (m_kindCode == 2 || m_kindCode == 5) m.swapTradeNet();
		m.setShippedQty(Quantity.magnification());

		m.setTaxType(isSales ? TAXTYPE_SALES : 0);
		m.taxSetting().setCalcPeriod(m_taxCalcPeriod);
		m.taxSetting().setCutPlace(m_taxCutPlace);
		m.taxSetting().setCutType(m_taxCutType);
		m.taxSetting().setVersion((char)1);

		MeisaiOptions mo = new MeisaiOptions();
		mo.setStockQty(p.stockQty());
		mo.setCatalogPage(p.catalogPage());
		m.setAdditionalData(mo);

		TaxCalc mc = new TaxCalc(0.0);
		mc.setCutPlace(m_taxCutPlace);
		mc.setCutType(m_taxCutType);
		m.calcTotal();
		m.calcTax(mc, m_taxCalcPeriod);
	}

	/**
	 * Refuses to make sales of the selected orders when the stock of one of them would go below
	 * zero. Products without a stock record are not checked.
	 */
	public void stockMainusCheckSelected(Meisais orders) throws Exception {
		Stock stk = new Stock();
		for (int i = 0; i < orders.size(); i++) {
			Meisai order = orders.get(i);
			if (order.isSelected() && order.stockManage()) {
				long need = 0;
				for (int j = 0; j <= i; j++) {
					Meisai o = orders.get(j);
					if (o.isSelected() && o.stockManage()
							&& String.valueOf(o.code()).equals(String.valueOf(order.code()))) need += o.shippedQty();
				}
				stk.setCode(order.code());
				if (m_srv.srvStockList().read(stk) && stk.qty(0) - need < 0) {
					throw new Exception(order.code() + " の在庫が足りないため売上に転送できません。"
							+ "(在庫 " + Quantity.qtoc(stk.qty(0), 0) + ")");
				}
			}
		}
	}

	public int kindCode() {
		return m_kindCode;
	}
	public void setKindCode(int kindCode) {
		m_kindCode = kindCode;
	}
	public void setTaxCalcPeriod(char taxCalcPeriod) {
		m_taxCalcPeriod = taxCalcPeriod;
	}
	public void setTaxCutPlace(char taxCutPlace) {
		m_taxCutPlace = taxCutPlace;
	}
	public void setTaxCutType(char taxCutType) {
		m_taxCutType = taxCutType;
	}
	public void setEntryOption(int entryOption) {
		m_entryOption = entryOption;
	}
	public int priceNum() {
		return m_priceNum;
	}
	public void setPriceNum(int priceNum) {
		m_priceNum = priceNum;
	}
}
