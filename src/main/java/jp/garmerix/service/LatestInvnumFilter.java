package jp.garmerix.service;

import java.io.File;
import java.io.FileFilter;
import java.sql.Date;

/**
 * The slip files of one customer, kind, kbn and date: Invoice_<kind>_<cstm>_<kbn>_<date>_<denid>.xml.
 */
class LatestInvnumFilter implements FileFilter {
	private String m_prefix;

	LatestInvnumFilter(int kindCode, int cstmId, int kbn, Date date) {
		m_prefix = "Invoice_" + kindCode + "_" + cstmId + "_" + kbn + "_" + date.toString() + "_";
	}

	@Override
	public boolean accept(File pathname) {
		String name = pathname.getName();
		return name.startsWith(m_prefix) && name.endsWith(".xml");
	}
}
