package jp.garmerix.model;

import jp.garmerix.library.model.MdlsBase;

/**
 * Slips sorted by date, kind and customer; calc gathers their tax per rate.
 */
public class Invoices extends MdlsBase<Invoice> {
	private TaxValues m_taxies = new TaxValues();

	public Invoices() {
		m_comp = new InvCstmComparator();
	}

	/**
	 * The lines keep the totals they were saved with.
	 */
	public void calc() {
		m_taxies.clear();
		for (int i = 0; i < size(); i++) {
			get(i).calc(false);
			m_taxies.add(get(i).taxies());
		}
	}

	public TaxValues taxies() {
		return m_taxies;
	}
}
