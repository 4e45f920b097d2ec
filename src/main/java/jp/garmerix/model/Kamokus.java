/*
 * Builds a per-account summary list from a set of invoices. calc() rebuilds the rows from the
 * fixed name table, adds one breakdown row per tax rate, then adds each invoice line's total and
 * tax onto the row whose id matches the line's account id.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlsBase;

public class Kamokus extends MdlsBase<Kamoku>{

	/**
	 * Each entry's index becomes the row's id, so order matters; empty entries leave their ids
	 * unused.
	 */
	private static final String[] m_kamokuNameArray = {
		 "",
	     "売上/仕入",
	     "入出金(現金)",
	     "入出金(普通預金)",
	     "入出金(普通預金2)",
	     "入出金(普通預金3)",
	     "",
	     "",
	     "",
	     "",
	     "入出金(当座預金)",
	     "入出金(小切手)",
	     "入出金(手形)",
	     "相殺(売掛/仕入)",
	     "クレジット手数料",
	     "振込手数料",
	     "貸倒損失",
	     "債権買入",
	     "雑費",
	     "残高振替"
	};


	private void createItemList(TaxValues taxies){
		for (int i=0; i < m_kamokuNameArray.length; i++) {
			if ( !m_kamokuNameArray[i].equals("")){
				Kamoku kamoku = new Kamoku();
				kamoku.setCaption(m_kamokuNameArray[i]);
				kamoku.setId(i);
				this.add(kamoku);
			}
		}

		// Breakdown rows follow in the order sort() leaves the rates in.
		taxies.sort();

		// Per-rate breakdown rows are inserted right after the first item
		for (int j=0; j < taxies.size(); j++) {
			Kamoku kamoku = new Kamoku();
			TaxValue tax = taxies.get(j);
			String tmpName = String.format("  (うち %.1f%% 分)", tax.per());
			kamoku.setCaption(tmpName);
			// Ids start at 100, so they stay apart from the table ids 1 to 19.
			kamoku.setId(j+100);
			kamoku.setValue(tax.value());
			kamoku.setTax(tax.tax());
			// Inserting at j+1 keeps rates in order: the first goes to position 1, the next to 2,
			// and so on.
			this.add(j+1,kamoku);
		}

	}

	/**
	 * Linear search returning the first row with this id, or null.
	 */
	private Kamoku getByKamoku(int id){
		for (int i=0; i < size(); i++){
			if (id == get(i).id()){
				return get(i);
			}
		}
		return null;
	}

	private void add(Invoice invoice){
		for (int i=0; i < invoice.items().size(); i++){
			Meisai meisai = (Meisai) invoice.items().get(i);
			Kamoku kamoku = getByKamoku(meisai.kamoku());
			// Lines whose account id has no row are skipped.
			if (kamoku != null){
				kamoku.setValue(kamoku.value() + meisai.total());
				kamoku.setTax(kamoku.tax() + meisai.tax());
			}
		}
	}

	public void calc(Invoices invoices){
		invoices.calc();
		// Clearing first makes a repeated call start from zero rather than add onto old totals.
		this.clear();
		this.createItemList(invoices.taxies());
		for (int i=0 ; i < invoices.size(); i++ ){
			add(invoices.get(i));
		}
	}

}
