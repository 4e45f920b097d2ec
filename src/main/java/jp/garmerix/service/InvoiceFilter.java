package jp.garmerix.service;

import java.io.File;
import java.io.FileFilter;

import jp.garmerix.library.std.BasLib;

/**
 * Slip files by the SrvInvFile.FILTER_OPTION_* of their kind, or (FILTER_OPTION_SPECIFY) those
 * of one name prefix "Invoice_<kind>_<cstm>_<kbn>_<date>", all of them or only the ones after a
 * slip number.
 */
class InvoiceFilter implements FileFilter {
	private int m_option;
	private String m_prefix = "Invoice_";
	private int m_denid = 0;
	private boolean m_all = true;

	InvoiceFilter(int option) {
		m_option = option;
	}

	InvoiceFilter(int option, String namePrefix, int denid, boolean all) {
		m_option = option;
		m_prefix = namePrefix + "_";
		m_denid = denid;
		m_all = all;
	}

	@Override
	public boolean accept(File pathname) {
		String name = pathname.getName();
		if (!name.startsWith(m_prefix) || !name.endsWith(".xml")) return false;
		String[] fields = name.substring(0, name.length() - 4).split("_");
		if (fields.length != 6) return false;
		int kindCode = BasLib.toInt(fields[1]);
		switch (m_option) {
		case SrvInvFile.FILTER_OPTION_SALES_SALESORDER:
			return kindCode == 1 || kindCode == 4;
		case SrvInvFile.FILTER_OPTION_SALES:
			return kindCode == 1;
		case SrvInvFile.FILTER_OPTION_SPECIFY:
			return m_all || BasLib.toInt(fields[5]) > m_denid;
		default:
			return true;
		}
	}
}
