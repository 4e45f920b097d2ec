package jp.garmerix.module;

import android.content.Context;

import jp.garmerix.library.model.IUpdateReceiver;
import jp.garmerix.model.Bmon;
import jp.garmerix.model.PreList;
import jp.garmerix.model.PreLists;
import jp.garmerix.service.SrvNumbering;

/**
 * Specialises InvoiceModule for purchase orders. init() swaps in a pre-list that holds one
 * customer built in code, and new invoices take their sender name from the Bmon short name.
 * Invoice numbers are issued and recorded through SrvNumbering under the "PONum" key.
 */
public class PurchaseOrderModule extends InvoiceModule {

	public PurchaseOrderModule(IUpdateReceiver updater, Context context) {
		super(updater, context);
	}
	@Override
	public void init() throws Exception {
		// Replaces the inherited list with a single entry rather than reading one from a service.
		// The entry is customer id 1 with fixed tax-period, rounding-place and rounding-type
		// values.
		m_preLists = new PreLists();
		PreList preList1 = new PreList();
		preList1.cstm().setId(1);
		preList1.cstm().setCorp("サンプル商事株式会社");
		preList1.cstm().setCorps("サンプル商事");
		preList1.cstm().setTaxCalcPeriod(1);
		preList1.cstm().setTaxCutPlace(0);
		preList1.cstm().setTaxCutType(1);
		m_preLists.items().add(preList1);
	}
	@Override
	public void initInvoice() {
		super.initInvoice();
		// Runs after the base initialisation, so it overwrites any sender name set there.
		m_invoice.sendFrom().setName(Bmon.instance().shortName());
	}
	@Override
	protected void doUpdateLatestInvoiceNumber() throws Exception {
		// Built with the same arguments as in doGetNewInvoiceNumber, so both methods address the
		// same numbering key.
		SrvNumbering srvNum = new SrvNumbering("PONum", 1500, 1);
		srvNum.updateLatestNumber(m_invoice.denid());
	}
	@Override
	protected int doGetNewInvoiceNumber() {
		return new SrvNumbering("PONum", 1500, 1).getNewNumber();
	}
}
